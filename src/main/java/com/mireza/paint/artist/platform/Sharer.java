/*
 * Declares a permission check that takes cancel and continue callbacks, plus sharing a file.
 */
package com.mireza.paint.artist.platform;

import java.io.File;

public interface Sharer {
  void checkPermissions(Runnable canceler, Runnable continuer);
  void share(File file);
}
