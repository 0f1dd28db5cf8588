/*
 * Draws a loading bar on each frame: a 20-pixel-high dark grey track across the middle 80% of the
 * window, with a white fill sized by AssetManager's progress. The renderer is made in show and
 * released in dispose.
 */
package com.mireza.paint.artist.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.mireza.paint.artist.manager.AssetManager;

/**
 * Shown while AssetManager loads; draws its progress as a bar, since nothing else is loaded yet.
 */
public class LoadingScreen extends ScreenAdapter {
    private ShapeRenderer shapeRenderer;

    @Override
    public void show() {
        shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float width = Gdx.graphics.getWidth() * 0.8f;
        float x = Gdx.graphics.getWidth() * 0.1f;
        float y = Gdx.graphics.getHeight() / 2f;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.rect(x, y, width, 20);
        shapeRenderer.setColor(Color.WHITE);
        // Example: progress 0.5 in a 960-wide window gives a track 768 wide starting at x 96, with
        // a 384-wide fill.
        shapeRenderer.rect(x, y, width * AssetManager.getInstance().getProgress(), 20);
        shapeRenderer.end();
    }

    @Override
    public void dispose() {
        shapeRenderer.dispose();
    }
}
