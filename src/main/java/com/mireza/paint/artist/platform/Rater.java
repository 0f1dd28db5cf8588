/*
 * Declares two parameterless platform actions; the menu's more-games button calls moreGames.
 */
package com.mireza.paint.artist.platform;

public interface Rater {
  void rate();
  void moreGames();
}
