package com.mireza.paint.artist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.mireza.paint.artist.brush.AbstractBrush;
import com.mireza.paint.artist.brush.DrawingColor;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;

import java.io.File;

/**
 * Holds the picture, a tinted background with the painting over it, and paints into it as the
 * canvas is touched.
 */
public class DrawingProcessController extends InputAdapter {

    private Sharer sharer;
    private Rater rater;
    private SpriteBatch batch = new SpriteBatch();
    // The size of the screen, and transparent where nothing is painted.
    private FrameBuffer painting = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
    private Texture canvasTexture;
    private Color canvasColor;
    private AbstractBrush currentBrush;
    private DrawingColor currentColor;
    private Vector2 lastPoint = new Vector2();
    private float strokeLength;

    public DrawingProcessController(Sharer sharer, Rater rater) {
        this.sharer = sharer;
        this.rater = rater;
        clearCanvas();
    }

    public void setCurrentCanvas(Texture texture, Color color) {
        canvasTexture = texture;
        canvasColor = color;
    }

    public void clearCanvas() {
        painting.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        painting.end();
    }

    public AbstractBrush getCurrentBrush() {
        return currentBrush;
    }

    public void setCurrentBrush(AbstractBrush brush) {
        currentBrush = brush;
    }

    public DrawingColor getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(DrawingColor color) {
        currentColor = color;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        lastPoint.set(screenX, Gdx.graphics.getHeight() - screenY);
        strokeLength = 0;
        painting.begin();
        batch.begin();
        currentBrush.stamp(batch, currentColor.getColor(0), lastPoint.x, lastPoint.y, 0);
        batch.end();
        painting.end();
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        float x = screenX;
        float y = Gdx.graphics.getHeight() - screenY;
        painting.begin();
        batch.begin();
        currentBrush.drawStroke(batch, currentColor, lastPoint.x, lastPoint.y, x, y, strokeLength);
        batch.end();
        painting.end();
        strokeLength += lastPoint.dst(x, y);
        lastPoint.set(x, y);
        return true;
    }

    /**
     * Draws the tinted background, then the painting over it.
     */
    public void draw() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        batch.begin();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(canvasColor);
        batch.draw(canvasTexture, 0, 0, width, height);
        // The painting's colours are already multiplied by their alpha.
        batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(Color.WHITE);
        batch.draw(painting.getColorBufferTexture(), 0, 0, width, height, 0, 0, width, height, false, true);
        batch.end();
    }

    /**
     * A phone stores the picture in external storage, which needs its permission first. When it is
     * refused, nothing is written.
     */
    public void share() {
        sharer.checkPermissions(new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The answer may come on another thread; GL works only on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        sharer.share(savePicture());
                    }
                });
            }
        });
    }

    public void rate() {
        rater.rate();
    }

    /**
     * Writes the picture as the canvas shows it, without the tools, to a PNG file.
     */
    private File savePicture() {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        FrameBuffer picture = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        picture.begin();
        draw();
        // GL reads rows from the bottom up, a Pixmap holds them from the top down.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        picture.end();
        picture.dispose();

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        FileHandle file = Gdx.files.external("painting.png");
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
        return file.file();
    }
}
