/*
 * Starts the app. create sets up the singleton managers in a fixed order and shows the loading
 * screen. After that, each render call polls asset loading until it reports done, then switches
 * once to the menu and hands it the sharer and rater. Game's own render draws whichever screen is
 * current on each frame. dispose releases the screen manager first, then the assets.
 */
package com.mireza.paint.artist;

import com.badlogic.gdx.Game;
import com.mireza.paint.artist.manager.AdvertisingManager;
import com.mireza.paint.artist.manager.AssetManager;
import com.mireza.paint.artist.manager.LocaleManager;
import com.mireza.paint.artist.manager.ScreenManager;
import com.mireza.paint.artist.manager.SizeManager;
import com.mireza.paint.artist.platform.Advertiser;
import com.mireza.paint.artist.platform.Analytics;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;

import java.util.Locale;

/**
 * The game: the platform's launcher hands in its sharer, rater, advertiser and analytics.
 */
public class PaintGame extends Game {

    private Sharer sharer;
    private Rater rater;
    private Advertiser advertiser;
    private Analytics analytics;
    /**
     * True from create until the first frame on which AssetManager.update returns true.
     */
    private boolean loading;

    public PaintGame(Sharer sharer, Rater rater, Advertiser advertiser, Analytics analytics) {
        this.sharer = sharer;
        this.rater = rater;
        this.advertiser = advertiser;
        this.analytics = analytics;
    }

    @Override
    public void create() {
        LocaleManager.getInstance().init(Locale.getDefault().getLanguage());
        // Font sizes are taken from SizeManager, so it runs before the assets are queued.
        SizeManager.getInstance().init();
        // AssetManager takes the locale's characters, so LocaleManager must be initialised before
        // this line.
        AssetManager.getInstance().init(LocaleManager.getInstance().getCharacters());
        AdvertisingManager.getInstance().init(advertiser);
        AnalyticsLogger.getInstance().init(analytics);
        ScreenManager.getInstance().init(this);
        ScreenManager.getInstance().show(ScreenManager.CustomScreen.LOADING_SCREEN);
        loading = true;
    }

    @Override
    public void render() {
        // The && short-circuits, so update is not called again once loading is false and the menu
        // is shown only once. Example: if update returns false for 30 frames, the loading screen
        // draws those frames and the 31st switches to the menu.
        if (loading && AssetManager.getInstance().update()) {
            loading = false;
            ScreenManager.getInstance().show(ScreenManager.CustomScreen.MENU_SCREEN, sharer, rater);
        }
        // Runs on every frame, including the one that just switched, so the menu draws on that
        // same frame.
        super.render();
    }

    @Override
    public void dispose() {
        ScreenManager.getInstance().dispose();
        AssetManager.getInstance().dispose();
    }
}
