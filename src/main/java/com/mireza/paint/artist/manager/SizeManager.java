/*
 * Static screen-size units taken from the current display. init fills them, and getMultipliedSize
 * scales design sizes by screen width relative to 960 px.
 */
package com.mireza.paint.artist.manager;

import com.badlogic.gdx.Gdx;

public class SizeManager {

    public static int W_UNIT_100;
    public static int H_UNIT_100;

    public static int W_UNIT_10;
    public static int H_UNIT_10;

    public static int W_UNIT_1;
    public static int H_UNIT_1;

    public static float BRUSH_SIZE_MULTIPLIER;

    private static SizeManager ourInstance = new SizeManager();

    public static SizeManager getInstance() {
        return ourInstance;
    }

    private SizeManager() {
    }

    public void init(){
        W_UNIT_100 = Gdx.graphics.getWidth();
        H_UNIT_100 = Gdx.graphics.getHeight();

        // Integer division: a 1280x720 screen gives W_UNIT_1 = 12 and H_UNIT_1 = 7.
        W_UNIT_1 = W_UNIT_100 / 100;
        H_UNIT_1 = H_UNIT_100 / 100;

        W_UNIT_10 = W_UNIT_100 / 10;
        H_UNIT_10 = H_UNIT_100 / 10;

        // For example 1280 / 960 gives about 1.333; the value stays 0 until init runs.
        BRUSH_SIZE_MULTIPLIER = W_UNIT_100 / 960.0f;
    }

    public static int getMultipliedSize(int sourceSize){
        // Truncates toward zero, so 24 on a 1280 px screen gives 32, and 8 gives 10.
        return (int) (sourceSize * BRUSH_SIZE_MULTIPLIER);
    }
}
