package com.mireza.paint.artist.brush;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public abstract class AbstractBrush {

    private String id;
    private Texture texture;
    private Texture icon;
    private Texture colors;
    private int size;

    /**
     * texture is the stamp, icon the brush's button and colors its swatch, tinted for each colour.
     */
    public AbstractBrush(String id, Texture texture, Texture icon, Texture colors) {
        this.id = id;
        this.texture = texture;
        this.icon = icon;
        this.colors = colors;
    }

    public String getId() {
        return id;
    }

    public Drawable getIcon() {
        return new TextureRegionDrawable(icon);
    }

    /**
     * The stamp's width and height in pixels.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * A gradient's swatch shows the colour its stroke starts with.
     */
    public Drawable getColorIcon(DrawingColor color) {
        return new TextureRegionDrawable(colors).tint(color.getColor(0));
    }

    /**
     * Stamps the brush along the segment, one stamp every eighth of its size so that a fast drag
     * leaves no gap. length is how far the stroke had gone before the segment: the stamps keep
     * their spacing across segments, and a gradient takes its colour from it.
     */
    public void drawStroke(Batch batch, DrawingColor color, float fromX, float fromY, float toX, float toY, float length) {
        float distance = Vector2.dst(fromX, fromY, toX, toY);
        float spacing = Math.max(1, size / 8f);
        float angle = MathUtils.atan2(toY - fromY, toX - fromX) * MathUtils.radiansToDegrees;
        for (float d = spacing - length % spacing; d <= distance; d += spacing) {
            stamp(batch, color.getColor(length + d), fromX + (toX - fromX) * d / distance, fromY + (toY - fromY) * d / distance, angle);
        }
    }

    /**
     * Draws one stamp centred on (x, y) into the painting, turned by angle degrees.
     */
    public abstract void stamp(Batch batch, Color color, float x, float y, float angle);

    protected void draw(Batch batch, float x, float y, float angle) {
        batch.draw(texture, x - size / 2f, y - size / 2f, size / 2f, size / 2f, size, size, 1, 1, angle, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
    }
}
