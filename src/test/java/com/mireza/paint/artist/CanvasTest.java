/*
 * Drives the running game on the canvas screen through GameHarness with real taps and drags. It
 * checks the painting, read back pixel by pixel, and the calls the game makes to the recording
 * platform. One game serves the whole class, opened on the canvas before the first test. Before
 * each test the painting is cleared, but the chosen brush, colour, size and background carry over
 * between tests, so tests that check a colour pick it first.
 */
package com.mireza.paint.artist;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mireza.paint.artist.manager.AssetManager;
import com.mireza.paint.artist.screen.CanvasScreen;
import com.mireza.paint.artist.screen.MenuScreen;
import com.mireza.paint.artist.stage.ui.CanvasUI;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.mireza.paint.artist.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CanvasTest {

    /**
     * The RGBA8888 ints that getPixel returns for fully opaque red and black paint.
     */
    private static final int RED = 0xFF0000FF;
    private static final int BLACK = 0x000000FF;

    private static GameHarness harness;
    private static CanvasUI ui;

    @BeforeClass
    public static void start() throws Exception {
        harness = GameHarness.startOnCanvas();
        ui = harness.canvasUI();
    }

    @Before
    public void cleanCanvas() throws Exception {
        harness.run(() -> {
            ((DrawingProcessController) field(ui, "controller")).clearCanvas();
            return null;
        });
    }

    /**
     * An index into CanvasUI's colour buttons; the checks below show index 0 paints black, 3 red
     * and 10 Rainbow.
     */
    private static ImageButton color(int index) throws Exception {
        return GameHarness.<List<ImageButton>>field(ui, "colorButtons").get(index);
    }

    private static int alpha(Pixmap pixmap, int x, int y) {
        // RGBA8888 keeps alpha in the lowest byte, so 0 means nothing is painted there.
        return pixmap.getPixel(x, y) & 0xFF;
    }

    @Test
    public void paintingOpensTheCanvasAndHidesTheBanner() {
        assertTrue(harness.game.getScreen() instanceof CanvasScreen);
        assertTrue(harness.calls.contains("hideInGameAd"));
    }

    @Test
    public void aFastDragPaintsTheChosenColourAllAlongItsPath() throws Exception {
        harness.tap(color(3));
        assertTrue(harness.calls.contains("SELECT_CONTENT {ITEM_NAME=ff0000ff, CONTENT_TYPE=color}"));
        // The whole 400 pixels arrive as a single drag event, so only drawStroke's stamp spacing
        // can fill the line. A sample every 5 pixels must be red.
        harness.touch(300, 260, 700, 260);
        Pixmap painting = harness.painting();
        for (int x = 300; x <= 700; x += 5) {
            assertEquals(RED, painting.getPixel(x, 260));
        }
        // Ninety pixels below the stroke must stay transparent.
        assertEquals(0, alpha(painting, 500, 350));
    }

    @Test
    public void theEraserRubsPaintOut() throws Exception {
        harness.tap(color(0));
        harness.touch(300, 320, 700, 320);
        assertEquals(BLACK, harness.painting().getPixel(500, 320));
        harness.tap(field(ui, "eraserButton"));
        harness.touch(300, 320, 700, 320);
        // The eraser brings alpha at that same point back to 0.
        assertEquals(0, alpha(harness.painting(), 500, 320));
    }

    @Test
    public void theSizeSliderSetsTheStrokeWidth() throws Exception {
        Slider slider = field(ui, "sizeSlider");
        harness.tap(color(0));
        harness.tap(field(ui, "sizeButton"));
        assertTrue(slider.isVisible());
        // A tap at the slider's far left picks its smallest size.
        harness.tapAt(slider, 1, slider.getHeight() / 2);
        harness.touch(300, 300, 400, 300);
        // Touching the canvas closed the slider, so the size button must open it again.
        assertFalse(slider.isVisible());
        harness.tap(field(ui, "sizeButton"));
        harness.tapAt(slider, slider.getWidth() - 1, slider.getHeight() / 2);
        assertTrue(harness.calls.contains("SELECT_CONTENT {ITEM_NAME=100.0, CONTENT_TYPE=size}"));
        harness.touch(500, 300, 600, 300);

        Pixmap painting = harness.painting();
        // The column at x 350 crosses only the small stroke and x 550 only the large one. The
        // number of painted rows in each column is that stroke's height.
        int small = 0, large = 0;
        for (int y = 0; y < painting.getHeight(); y++) {
            small += alpha(painting, 350, y) > 0 ? 1 : 0;
            large += alpha(painting, 550, y) > 0 ? 1 : 0;
        }
        // A delta of 1 allows for edge pixels that the blending leaves partly painted.
        assertEquals(24, small, 1);
        assertEquals(100, large, 1);
    }

    @Test
    public void aGradientStrokeChangesColourAlongIt() throws Exception {
        harness.tap(color(10));
        assertTrue(harness.calls.contains("SELECT_CONTENT {ITEM_NAME=Rainbow, CONTENT_TYPE=color}"));
        // Rainbow runs its whole hue circle every 600 pixels. The 11 samples taken 50 pixels apart
        // are therefore about 30 degrees of hue apart, and should give more than five distinct
        // pixels.
        harness.touch(300, 300, 800, 300);
        Pixmap painting = harness.painting();
        Set<Integer> colors = new HashSet<Integer>();
        for (int x = 300; x <= 800; x += 50) {
            colors.add(painting.getPixel(x, 300));
        }
        assertTrue(colors.size() > 5);
    }

    @Test
    public void pickingAnotherBrushPutsItOnTopAndKeepsAllFive() throws Exception {
        List<ImageButton> brushes = field(ui, "brushButtons");
        ImageButton third = brushes.get(2);
        // Tapping the top brush opens the full list of five.
        harness.tap(shownBrushes().get(0));
        assertEquals(5, shownBrushes().size());
        harness.tap(third);
        assertTrue(harness.calls.contains("SELECT_CONTENT {ITEM_NAME=brush, CONTENT_TYPE=brush}"));
        // Picking a brush collapses the list to just that brush, placed in the first cell of its
        // table.
        assertEquals(1, shownBrushes().size());
        assertSame(third, ((Table) third.getParent()).getCells().first().getActor());
        harness.tap(third);
        assertEquals(5, shownBrushes().size());
    }

    private List<ImageButton> shownBrushes() throws Exception {
        return harness.run(() -> {
            List<ImageButton> shown = new ArrayList<ImageButton>();
            for (ImageButton button : GameHarness.<List<ImageButton>>field(ui, "brushButtons")) {
                // A button counts as shown only when it is visible and still on a stage.
                if (button.isVisible() && button.getStage() != null) shown.add(button);
            }
            return shown;
        });
    }

    @Test
    public void aBackgroundNotYetLoadedShowsAnAdThenClearsThePainting() throws Exception {
        harness.tap(color(0));
        harness.touch(300, 300, 700, 300);
        // Counts are taken before the action, so calls recorded by earlier tests don't affect the
        // checks.
        int ads = harness.count("showInterstitial");
        harness.tap(field(ui, "backgroundButton"));
        final Table grid = field(ui, "backgroundPopup");
        assertTrue(grid.isVisible());
        // The label takes the first cell; picture_back is the second background.
        harness.tap(grid.getCells().get(2).getActor());
        assertEquals(ads + 1, harness.count("showInterstitial"));
        assertFalse(grid.isVisible());
        // Right after the tap, while the texture is still loading, the painting is still there.
        assertEquals(BLACK, harness.painting().getPixel(500, 300));
        // Polls on the render thread until the background is loaded and the controller is drawing
        // it. Only then is the painting expected to be clear.
        harness.await(() -> {
            AssetManager assets = AssetManager.getInstance();
            return assets.isLoaded("backgrounds/picture_back.png")
                    && field(field(ui, "controller"), "canvasTexture") == assets.get("backgrounds/picture_back.png", Texture.class);
        });
        assertEquals(0, alpha(harness.painting(), 500, 300));
        assertTrue(harness.calls.contains("SELECT_CONTENT {ITEM_NAME=backgrounds/picture_back.png, CONTENT_TYPE=background}"));
    }

    @Test
    public void aTouchOnTheCanvasClosesTheOpenPopupAndPaints() throws Exception {
        harness.tap(field(ui, "menuButton"));
        Table menu = field(ui, "menuPopup");
        assertTrue(menu.isVisible());
        // A single point outside the popup gives a down and an up with no drag, which is enough to
        // stamp once.
        harness.touch(850, 420);
        assertFalse(menu.isVisible());
        assertNotEquals(0, alpha(harness.painting(), 850, 420));
    }

    @Test
    public void escapeShowsTheMenuAndPaintingAgainKeepsThePicture() throws Exception {
        harness.tap(color(3));
        harness.touch(300, 300, 700, 300);
        int banners = harness.count("showInGameAd");
        int hides = harness.count("hideInGameAd");
        harness.key(Input.Keys.ESCAPE);
        assertTrue(harness.game.getScreen() instanceof MenuScreen);
        assertEquals(banners + 1, harness.count("showInGameAd"));
        harness.tap(harness.label("Painting"));
        // The same CanvasUI returns, so the red stroke painted before Escape must still be there.
        assertSame(ui, harness.canvasUI());
        assertEquals(hides + 1, harness.count("hideInGameAd"));
        assertEquals(RED, harness.painting().getPixel(500, 300));
    }
}
