/*
 * Every step that reaches the game is posted to the render thread and waited for, so the test
 * thread sees GL and scene state only between frames. start launches the window and waits through
 * loading to the menu. tap and tapAt turn an actor's own coordinates into screen points. touch
 * feeds those to the current input processor as a down, drags and an up, and painting reads the
 * controller's framebuffer back. As platform, each callback appends a line to calls for tests to
 * search or count.
 */
package com.mireza.paint.artist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.mireza.paint.artist.platform.Advertiser;
import com.mireza.paint.artist.platform.Analytics;
import com.mireza.paint.artist.platform.Rater;
import com.mireza.paint.artist.platform.Sharer;
import com.mireza.paint.artist.screen.LoadingScreen;
import com.mireza.paint.artist.screen.MenuScreen;
import com.mireza.paint.artist.stage.ui.CanvasUI;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game in a window, with this recording double as the whole platform, and touches
 * it through the input processor as a user's touches arrive. The managers are singletons, so one
 * game a JVM.
 */
public class GameHarness implements Sharer, Rater, Advertiser, Analytics {

    /**
     * The render thread writes here while the test thread reads, so the list must be one that
     * tolerates that.
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    /**
     * Chooses which of the two runnables checkPermissions runs.
     */
    public volatile boolean grantPermission = true;
    public volatile File shared;
    public final PaintGame game = new PaintGame(this, this, this, this);

    public static GameHarness start() throws Exception {
        final GameHarness harness = new GameHarness();
        // Lwjgl3Application's constructor runs the main loop and returns only when the app ends,
        // so it needs its own thread. Making that thread a daemon lets the JVM exit after the
        // tests.
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(960, 540);
            config.disableAudio(true);
            new Lwjgl3Application(harness.game, config);
        });
        thread.setDaemon(true);
        thread.start();
        // Gdx.app is set once the application starts. The loop waits up to about 30 seconds for it
        // (601 tries 50 ms apart), since run posts through Gdx.app.
        for (int i = 0; Gdx.app == null; i++) {
            if (i > 600) throw new AssertionError("the application did not start");
            Thread.sleep(50);
        }
        harness.await(() -> harness.game.getScreen() instanceof LoadingScreen);
        harness.await(() -> harness.game.getScreen() instanceof MenuScreen);
        return harness;
    }

    /** Starts the game and taps Painting on its menu. */
    public static GameHarness startOnCanvas() throws Exception {
        GameHarness harness = start();
        harness.tap(harness.label("Painting"));
        return harness;
    }

    /** Runs the task on the render thread and returns its result. */
    public <T> T run(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        // Waits at most 30 seconds. An exception thrown by the task comes back wrapped in an
        // ExecutionException.
        return future.get(30, TimeUnit.SECONDS);
    }

    public void await(Callable<Boolean> condition) throws Exception {
        // Each check runs on the render thread, up to about 30 seconds in all.
        for (int i = 0; !run(condition); i++) {
            if (i > 600) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    public Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        // On the menu the processor is a Stage itself. On the canvas it is a multiplexer with the
        // stage first, as CanvasScreen sets it up.
        return processor instanceof Stage ? (Stage) processor : (Stage) ((InputMultiplexer) processor).getProcessors().first();
    }

    public CanvasUI canvasUI() {
        return (CanvasUI) stage().getActors().first();
    }

    /** The label showing this text on the current stage, or null. */
    public Label label(final String text) throws Exception {
        return run(() -> findLabel(stage().getRoot(), text));
    }

    private static Label findLabel(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // Searches depth first and returns the first match in child order.
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            Label found = actor instanceof Group ? findLabel((Group) actor, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the middle of the actor, or of its part on screen where it reaches past the bottom. */
    public void tap(final Actor actor) throws Exception {
        // bottom is how far the actor reaches below the stage. Example: an actor 100 high with its
        // bottom at -40 gives bottom 40 and a tap at local y 70. That is stage y 30, the middle of
        // its 60 visible pixels.
        float bottom = run(() -> Math.max(0, -actor.localToStageCoordinates(new Vector2()).y));
        tapAt(actor, actor.getWidth() / 2, (bottom + actor.getHeight()) / 2);
    }

    /** Taps the actor at a point of its own, y up from its bottom. */
    public void tapAt(final Actor actor, final float x, final float y) throws Exception {
        // stageToScreenCoordinates returns y measured down from the top, which is the form touch
        // expects.
        Vector2 point = run(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y))));
        touch(point.x, point.y);
    }

    /** A touch at the first screen point (y down), dragged through the others, let go at the last. */
    public void touch(final float... points) throws Exception {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // The points come in x,y pairs, and last indexes the final pair. With a single pair,
            // the down and the up fall on the same point with no drag.
            int last = points.length - 2;
            input.touchDown((int) points[0], (int) points[1], 0, Input.Buttons.LEFT);
            for (int i = 2; i < points.length; i += 2) {
                input.touchDragged((int) points[i], (int) points[i + 1], 0);
            }
            input.touchUp((int) points[last], (int) points[last + 1], 0, Input.Buttons.LEFT);
            return null;
        });
    }

    public void key(final int keycode) throws Exception {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            return null;
        });
    }

    /** The painting read back, its rows from the top as on screen. */
    public Pixmap painting() throws Exception {
        return run(() -> {
            FrameBuffer painting = field(field(canvasUI(), "controller"), "painting");
            painting.begin();
            // Passing true flips the rows top-down, so getPixel's y matches screen y measured
            // down.
            byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, painting.getWidth(), painting.getHeight(), true);
            painting.end();
            Pixmap pixmap = new Pixmap(painting.getWidth(), painting.getHeight(), Pixmap.Format.RGBA8888);
            BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
            return pixmap;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself; a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    public int count(String call) {
        int count = 0;
        for (String c : calls) if (c.equals(call)) count++;
        return count;
    }

    /**
     * Runs the chosen runnable at once, on the caller's thread.
     */
    @Override
    public void checkPermissions(Runnable canceler, Runnable continuer) {
        calls.add("checkPermissions");
        (grantPermission ? continuer : canceler).run();
    }

    @Override
    public void share(File file) {
        shared = file;
        calls.add("share");
    }

    @Override
    public void rate() {
        calls.add("rate");
    }

    @Override
    public void moreGames() {
        calls.add("moreGames");
    }

    @Override
    public void showInterstitial() {
        calls.add("showInterstitial");
    }

    @Override
    public void showInGameAd() {
        calls.add("showInGameAd");
    }

    @Override
    public void hideInGameAd() {
        calls.add("hideInGameAd");
    }

    @Override
    public void log(Event event, HashMap<Param, Object> params) {
        // A TreeMap orders the params by enum declaration order, so the text is stable, e.g.
        // "SELECT_CONTENT {ITEM_NAME=ff0000ff, CONTENT_TYPE=color}".
        calls.add(event + " " + new TreeMap<Param, Object>(params));
    }
}
