package com.mireza.paint.artist.desktop;

import com.mireza.paint.artist.platform.Sharer;

import java.io.File;

/**
 * Stand-in for a phone's share service. A desktop asks no storage permission, so it goes straight
 * on; sharing only prints the file's path.
 */
public class DesktopSharer implements Sharer {
    @Override
    public void checkPermissions(Runnable canceler, Runnable continuer) {
        System.out.println("Sharer: permission granted");
        continuer.run();
    }

    @Override
    public void share(File file) {
        System.out.println("Sharer: share " + file.getAbsolutePath());
    }
}
