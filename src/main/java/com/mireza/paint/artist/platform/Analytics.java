/*
 * Declares analytics logging of a fixed set of event kinds, each with parameter values keyed by a
 * fixed set of names.
 */
package com.mireza.paint.artist.platform;

import java.util.HashMap;

public interface Analytics {
  void log(Event event, HashMap<Param, Object> params);
  enum Event
  {
    SELECT_CONTENT,
    SHARE,
    SEARCH
  }
  enum Param
  {
    ITEM_NAME,
    ITEM_ID,
    CONTENT_TYPE
  }
}
