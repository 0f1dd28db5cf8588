package com.mireza.paint.artist.brush;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Where its stamp goes, the painting becomes transparent again, so the background shows.
 */
public class EraserBrush extends AbstractBrush {

    /**
     * The eraser has no swatch of its own; its icon stands in for one.
     */
    public EraserBrush(String id, Texture texture, Texture icon) {
        super(id, texture, icon, icon);
    }

    @Override
    public void stamp(Batch batch, Color color, float x, float y, float angle) {
        // Keeps of the painting only what the stamp's alpha leaves of it.
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(Color.WHITE);
        draw(batch, x, y, angle);
    }
}
