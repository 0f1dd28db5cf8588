/*
 * Shows the painting with the tool UI over it. The constructor builds one DrawingProcessController
 * and gives it to CanvasUI, so tools and touches act on the same painting. show routes input to
 * the stage first, then to a handler for popups and back keys, then to the controller. render
 * draws the picture before the stage, so the tools stay on top.
 */
package com.mireza.paint.artist.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.mireza.paint.artist.DrawingProcessController;
import com.mireza.paint.artist.manager.AdvertisingManager;
import com.mireza.paint.artist.manager.ScreenManager;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;
import com.mireza.paint.artist.stage.ui.CanvasUI;

/**
 * ScreenManager builds this once and keeps it, so the painting stays while the menu shows.
 */
public class CanvasScreen extends ScreenAdapter {
    private DrawingProcessController controller;
    private Stage stage;
    private CanvasUI canvasUI;

    public CanvasScreen(Sharer sharer, Rater rater) {
        controller = new DrawingProcessController(sharer, rater);
        stage = new Stage();
        canvasUI = new CanvasUI(controller);
        stage.addActor(canvasUI);
    }

    @Override
    public void show() {
        // Catching BACK keeps the system from acting on it, so keyDown below can return to the
        // menu instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // The tools take a touch first. A touch they leave closes the popups and still paints.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // The multiplexer stops at the first processor that returns true. When hidePopups
                // returns true, the controller never sees the touch and paints nothing; only false
                // lets it through.
                return canvasUI.hidePopups();
            }

            @Override
            public boolean keyDown(int keycode) {
                // Escape serves the desktop and BACK serves phones; both lead to the same menu.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    ScreenManager.getInstance().show(ScreenManager.CustomScreen.MENU_SCREEN);
                    return true;
                }
                return false;
            }
        }, controller));
        // The banner is hidden while painting; the tests show the menu shows it again when Escape
        // leads there.
        AdvertisingManager.getInstance().hideInGameAd();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        controller.draw();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
