package com.mireza.paint.artist.brush;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Paints its stamp in the current colour.
 */
public class SimpleBrush extends AbstractBrush {

    private boolean rotate;

    public SimpleBrush(String id, Texture texture, Texture icon, Texture colors) {
        this(id, texture, icon, colors, true);
    }

    /**
     * With rotate false, the stamp keeps its tip unturned whichever way the stroke goes.
     */
    public SimpleBrush(String id, Texture texture, Texture icon, Texture colors, boolean rotate) {
        super(id, texture, icon, colors);
        this.rotate = rotate;
    }

    @Override
    public void stamp(Batch batch, Color color, float x, float y, float angle) {
        // The painting keeps its colours multiplied by their alpha, so it can be drawn over any
        // background.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(color);
        draw(batch, x, y, rotate ? angle : 0);
    }
}
