package com.mireza.paint.artist.brush;

import com.badlogic.gdx.graphics.Color;

/**
 * A plain colour, or a gradient whose colour changes along a stroke.
 */
public class DrawingColor {

    /**
     * Pixels of stroke that a gradient takes to run its whole way once.
     */
    private static final float GRADIENT_LENGTH = 600;

    private Color color = new Color(Color.WHITE);
    private Gradient gradient;

    public DrawingColor(int rgba8888) {
        color.set(rgba8888);
    }

    public DrawingColor(Gradient gradient) {
        this.gradient = gradient;
    }

    /**
     * The colour at the given distance along a stroke. A plain colour is the same all along; the
     * returned Color is reused by the next call.
     */
    public Color getColor(float distance) {
        if (gradient == null)
            return color;
        float phase = distance / GRADIENT_LENGTH % 1;
        if (gradient == Gradient.Rainbow)
            return color.fromHsv(phase * 360, 1, 1);
        // From the light shade to the dark one and back.
        return color.set(gradient.light).lerp(gradient.dark, 1 - Math.abs(1 - 2 * phase));
    }

    public String getName() {
        return gradient == null ? color.toString() : gradient.name();
    }

    public enum Gradient {
        Rainbow(0, 0),
        Yellow(0xFFF59DFF, 0xC9A800FF),
        Green(0xB9F6CAFF, 0x1B7F2AFF),
        Blue(0xA8D8FFFF, 0x0D3C9EFF);

        private Color light;
        private Color dark;

        Gradient(int light, int dark) {
            this.light = new Color(light);
            this.dark = new Color(dark);
        }
    }
}
