/*
 * Runs the game in a 960 by 540 desktop window. It passes desktop versions of the sharer, rater,
 * advertiser and analytics in the order the PaintGame constructor takes them.
 */
package com.mireza.paint.artist.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mireza.paint.artist.PaintGame;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Paint Artist");
        config.setWindowedMode(960, 540);
        new Lwjgl3Application(new PaintGame(new DesktopSharer(), new DesktopRater(), new DesktopAdvertiser(), new DesktopAnalytics()), config);
    }
}
