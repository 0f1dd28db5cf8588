/*
 * Singleton that builds screens on demand and hands them to the libGDX Game. Each screen type is
 * created once, cached by its enum ordinal and reused by later show calls. dispose removes one
 * screen or all of them; the full dispose also drops the singleton.
 */
package com.mireza.paint.artist.manager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;
import com.mireza.paint.artist.screen.CanvasScreen;
import com.mireza.paint.artist.screen.LoadingScreen;
import com.mireza.paint.artist.screen.MenuScreen;

public class ScreenManager {

    private static ScreenManager instance;
    private Game game;
    private IntMap<Screen> screens;

    private ScreenManager(){
        screens = new IntMap<Screen>();
    }

    public static ScreenManager getInstance(){
        if(instance == null){
            instance = new ScreenManager();
        }
        return instance;
    }

    public void init(Game game){
        this.game = game;
    }

    /**
     * Does nothing until init has supplied a Game. args are used only when the screen is first
     * created, and later calls reuse the cached screen and ignore them.
     */
    public void show(ScreenManager.CustomScreen screenType, Object...args){
        if(game != null) {
            // Screens are created once and cached by their ordinal
            if (!screens.containsKey(screenType.ordinal())) {
                screens.put(screenType.ordinal(), screenType.getScreenInstance(args));
            }
            game.setScreen(screens.get(screenType.ordinal()));
        }
    }

    public void dispose(ScreenManager.CustomScreen screenType){
        // Removing the screen from the cache means the next show creates a fresh instance.
        if (screens.containsKey(screenType.ordinal())) {
            screens.remove(screenType.ordinal()).dispose();
        }
    }

    public void dispose(){
        for(Screen screen : screens.values()){
            screen.dispose();
        }
        screens.clear();
        // After this, getInstance builds a new manager whose Game is null, so init has to be
        // called again before show has any effect.
        instance = null;
    }

    public enum CustomScreen {
        CANVAS_SCREEN {
            @Override
            protected Screen getScreenInstance(Object...args) {
                // Expects a Sharer at args[0] and a Rater at args[1]; fewer arguments or other
                // types throw at creation time.
                return new CanvasScreen((Sharer) args[0], (Rater)args[1]);
            }
        },
        LOADING_SCREEN {
            @Override
            protected Screen getScreenInstance(Object...args) {
                return new LoadingScreen();
            }
        },
        MENU_SCREEN {
            @Override
            protected Screen getScreenInstance(Object...args) {
                return new MenuScreen((Sharer) args[0], (Rater)args[1]);
            }
        };

        protected abstract Screen getScreenInstance(Object...args);
    }

}
