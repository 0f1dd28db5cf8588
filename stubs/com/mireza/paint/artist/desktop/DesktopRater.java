package com.mireza.paint.artist.desktop;

import com.mireza.paint.artist.platform.Rater;

/**
 * Stand-in for a phone's app store: opens no store page, only prints what was asked.
 */
public class DesktopRater implements Rater {
    @Override
    public void rate() {
        System.out.println("Rater: rate the game");
    }

    @Override
    public void moreGames() {
        System.out.println("Rater: more games");
    }
}
