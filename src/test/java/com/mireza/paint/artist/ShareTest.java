/*
 * Tests the share and rate entries of the canvas menu popup. One harness starts on the canvas for
 * the whole class, so its call log, counters and painting carry over between tests. The share path
 * first asks for permission, then writes a PNG of the painting and hands the file to the sharer.
 * The tests check the pixels of that PNG, or check that no file is written and nothing is shared
 * when permission is refused.
 */
package com.mireza.paint.artist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.mireza.paint.artist.stage.ui.CanvasUI;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.List;

import static com.mireza.paint.artist.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShareTest {

    private static GameHarness harness;
    private static CanvasUI ui;

    @BeforeClass
    public static void start() throws Exception {
        harness = GameHarness.startOnCanvas();
        ui = harness.canvasUI();
    }

    /** A touch on the canvas closes the menu popup, so each test opens it afresh. */
    private void openMenuAndTap(String button) throws Exception {
        harness.touch(900, 100);
        harness.tap(field(ui, "menuButton"));
        harness.tap(harness.label(button));
    }

    @Test
    public void shareHandsOverAPngOfThePaintingOverItsBackground() throws Exception {
        harness.tap(GameHarness.<List<ImageButton>>field(ui, "colorButtons").get(3));
        // Drags a horizontal stroke from x 300 to x 700 at y 300, so x 500 lies in its middle.
        harness.touch(300, 300, 700, 300);
        openMenuAndTap("Share");
        // Sharing finishes later, so the test waits until the harness records the shared file.
        harness.await(() -> harness.shared != null);
        assertTrue(harness.calls.contains("SHARE {CONTENT_TYPE=share}"));
        Pixmap picture = new Pixmap(new FileHandle(harness.shared));
        // Pixmap pixels are RGBA8888, so 0xFF0000FF is opaque red from the chosen color.
        assertEquals(0xFF0000FF, picture.getPixel(500, 300));
        // Under the menu popup on screen: the picture holds the white background, not the tools.
        assertEquals(0xFFFFFFFF, picture.getPixel(400, 100));
    }

    @Test
    public void aRefusedPermissionWritesAndSharesNothing() throws Exception {
        File file = Gdx.files.external("painting.png").file();
        // Deleting any earlier file lets the final existence check prove this test wrote nothing.
        file.delete();
        harness.grantPermission = false;
        // Baseline counts are needed because the harness log keeps calls from earlier tests.
        int shares = harness.count("share");
        int asked = harness.count("checkPermissions");
        openMenuAndTap("Share");
        harness.run(() -> null);
        // Permission is restored before the asserts, so a failure here does not leave later tests
        // refused.
        harness.grantPermission = true;
        assertEquals(asked + 1, harness.count("checkPermissions"));
        assertEquals(shares, harness.count("share"));
        assertFalse(file.exists());
    }

    @Test
    public void rateAsksTheRater() throws Exception {
        openMenuAndTap("Rate");
        assertEquals(1, harness.count("rate"));
        assertTrue(harness.calls.contains("SHARE {CONTENT_TYPE=rate}"));
    }
}
