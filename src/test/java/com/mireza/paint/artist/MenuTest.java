/*
 * Tests the menu screen, its sizing, the More games button, the locale strings and the icon path
 * resolution. The first three tests read labels and call counts from one GameHarness started once
 * for the class, so counts build up across tests. The last two call LocaleManager and
 * ScreenResolutionResolver directly.
 */
package com.mireza.paint.artist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.mireza.paint.artist.manager.LocaleManager;
import com.mireza.paint.artist.manager.ScreenResolutionResolver;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MenuTest {

    private static GameHarness harness;

    @BeforeClass
    public static void start() throws Exception {
        harness = GameHarness.start();
    }

    @Test
    public void loadsThenShowsTheEnglishMenuWithTheBanner() throws Exception {
        assertNotNull(harness.label("Painting"));
        assertNotNull(harness.label("More games"));
        // Exactly one banner request is expected once the menu shows.
        assertEquals(1, harness.count("showInGameAd"));
    }

    @Test
    public void buttonHeightsFollowTheScreenHeight() throws Exception {
        // A tenth and a hundredth of the 540 pixel high window, not of its 960 pixel width.
        assertEquals(54 + 5, harness.label("Painting").getParent().getHeight(), 0);
    }

    @Test
    public void moreGamesAsksTheRaterAndLogsSearch() throws Exception {
        harness.tap(harness.label("More games"));
        // The tap reaches the rater once and logs a SEARCH event with no params.
        assertEquals(1, harness.count("moreGames"));
        assertEquals(1, harness.count("SEARCH {}"));
    }

    @Test
    public void russianForRuAndEnglishOtherwise() {
        LocaleManager locale = LocaleManager.getInstance();
        locale.init("ru");
        assertEquals("Рисование", locale.t("painting"));
        assertTrue(locale.getCharacters().contains("Ж"));
        locale.init("de");
        assertEquals("Painting", locale.t("painting"));
        // LocaleManager is a shared singleton, so it is reset to English here to keep the other
        // tests' labels in English.
        locale.init("en");
    }

    @Test
    public void iconsResolveUnderTheQualityFolder() {
        // The resolver returns file handles, so Gdx.files needs a desktop implementation first.
        Gdx.files = new Lwjgl3Files();
        ScreenResolutionResolver resolver = new ScreenResolutionResolver();
        // Paths under icons gain the quality folder, here 128, after the first segment, while
        // backgrounds paths pass through unchanged.
        assertEquals("icons/128/frame.png", resolver.resolve("icons/frame.png").path());
        assertEquals("backgrounds/frame.png", resolver.resolve("backgrounds/frame.png").path());
    }
}
