/*
 * Test harness that launches the game activity under Robolectric, clears the static singletons
 * that hold game state between launches, and drives the Director by hand with a proxy GL10. A test
 * calls start, then moves time on with frames, each of which draws one frame and advances the main
 * looper's clock by FRAME so timers and posted tasks keep step. Input helpers dispatch real
 * MotionEvents and KeyEvents, and each draws one frame afterward so the game has handled the event
 * before the next check. top, screens and field read private state by reflection.
 */
package com.rallevex.Parkgasm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWFontManager;
import com.bradaza.CYWEngine.Core.CYWGameScreen;
import com.bradaza.CYWEngine.Core.CYWLoadingScreen;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.CYWTweener;
import com.facebook.android.Facebook;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.Director;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: launches the game as a player does on a landscape 800x480 device, draws frames
 * through the Director with a GL10 that hands out texture names, and delivers touches (in view
 * pixels) and the back and home keys.
 */
public class Game {
    /**
     * Classes cleared by reset; Class.forName also initialises each one, and a name missing from
     * the classpath fails reset.
     */
    private static final String[] SINGLETONS = {
        "com.bradaza.CYWEngine.Core.EngineUtils", "com.bradaza.CYWEngine.Core.CYWLoadingScreen",
        "com.bradaza.CYWEngine.Core.CYWTextureCache", "com.bradaza.CYWEngine.Core.CYWSpriteFrameCache",
        "com.bradaza.CYWEngine.Core.CYWMotionTweenCache", "com.bradaza.CYWEngine.DebugManager.DebugManager",
        "com.bradaza.GameSpecificFiles.GlobalsUtil", "com.rallevex.Parkgasm.utils.GameUtils",
        "com.rallevex.Parkgasm.managers.ScreenDataManager", "com.rallevex.Parkgasm.managers.LevelDataManager",
        "com.rallevex.Parkgasm.datareaders.AchievementDataReader", "com.flurry.android.FlurryAgent",
        "com.facebook.android.Facebook", "net.robotmedia.billing.BillingController"};

    /** A frame's time on the looper's clock, which System.currentTimeMillis and nanoTime read too. */
    public static final Duration FRAME = Duration.ofMillis(17);

    public final ActivityController<Parkgasm> controller;
    public final Parkgasm activity;
    public final GL10 gl;
    /**
     * Counter behind glGenTextures: each generated name is the next integer from 1, so every
     * texture gets a distinct nonzero name.
     */
    private int textureNames;
    /**
     * Time of the last ACTION_DOWN, reused as the down time of the MOVE and UP events of the same
     * gesture.
     */
    private long downTime;

    /** A first launch on a fresh install. */
    public static Game start() {
        // true also empties static collections and resets the stubbed login counter, as on a fresh
        // install.
        reset(true);
        return launch();
    }

    /** The player leaves this game and launches it again: preferences stay, the process is new. */
    public Game relaunch() {
        // The old activity is torn down fully before its singletons are cleared, so nothing of it
        // runs against the new state.
        controller.pause().stop().destroy();
        // false nulls the singletons but keeps static collections and the login counter, so only
        // per-process state starts again.
        reset(false);
        return launch();
    }

    private static Game launch() {
        // Every media source reports a 1000 ms duration with no preparation delay, so the shadow
        // players can prepare and play any sound or music resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Qualifiers must be set before the activity is built so it gets an 800 by 480 landscape
        // configuration; at mdpi one dp is one pixel.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
        // setup runs create, start, postCreate, resume and visible, as a real launch does.
        Game game = new Game(Robolectric.buildActivity(Parkgasm.class).setup());
        // The surface callbacks a GL view would send are made by hand with the proxy GL, created
        // and then sized to 800 by 480, before any frame is drawn.
        Director.sharedDirector().onSurfaceCreated(game.gl, null);
        Director.sharedDirector().onSurfaceChanged(game.gl, 800, 480);
        return game;
    }

    /** The game's state lives in singletons for the life of its process: a new launch starts them again. */
    private static void reset(boolean stubs) {
        try {
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod))
                        continue;
                    field.setAccessible(true);
                    // A non-final static field of the class's own type holds the singleton
                    // instance and is nulled; final static collections cannot be reassigned, so on
                    // a fresh install they are emptied in place instead.
                    if (!Modifier.isFinal(mod) && field.getType() == type)
                        field.set(null, null);
                    else if (stubs && field.get(null) instanceof Collection)
                        ((Collection<?>) field.get(null)).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            // A listed class or field that cannot be reached fails the test at once rather than
            // leaving state from an earlier launch.
            throw new IllegalStateException(e);
        }
        if (stubs)
            Facebook.logins = 0;
        // Drops any GL context an earlier test left behind, such as a recording proxy.
        CYWEngineGlobals.openGLContext = null;
        // Tweens are reset along with the singletons, so none carries over into the new launch.
        CYWTweener.Initialize();
    }

    private Game(ActivityController<Parkgasm> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // glGenTextures(n, names, offset) writes n fresh names starting at offset, as
                    // the real call would; the instanceof check skips the IntBuffer overload.
                    if (method.getName().equals("glGenTextures") && args[1] instanceof int[])
                        for (int i = 0; i < (Integer) args[0]; i++)
                            ((int[]) args[1])[(Integer) args[2] + i] = ++textureNames;
                    Class<?> type = method.getReturnType();
                    // Every other call is a no-op; primitive results are 0 or false because
                    // returning null for them would throw.
                    return type == int.class ? 0 : type == boolean.class ? false : null;
                });
    }

    public Game frames(int count) {
        for (int i = 0; i < count; i++) {
            Director.sharedDirector().onDrawFrame(gl);
            // After each draw the looper's clock moves on by FRAME and the tasks due by then run,
            // so anything the game posted during the frame has run before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        }
        return this;
    }

    /** Draws frames until the named screen is on top and no screen is loading; fails after the limit. */
    public Game waitFor(String screen, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            // top appends " (loading)" while loading, so the name only matches once loading has
            // ended.
            if (screen.equals(top()))
                return this;
            frames(1);
        }
        // The message shows what was on top instead, with its loading suffix if any.
        throw new AssertionError("expected " + screen + " on top, found " + top());
    }

    public View view() {
        // The first child of the content frame is the view the activity set as its content, and it
        // is the one that receives touches.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void touch(int action, float x, float y) {
        // Event times come from the looper's uptime clock, the same clock frames advances.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN)
            downTime = now;
        // Coordinates are view pixels; the meta state is 0.
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        // Obtained events go back to the pool once dispatched.
        event.recycle();
    }

    public Game down(float x, float y) {
        // Each step of a gesture draws a frame, so the game handles the event before the next one
        // arrives.
        touch(MotionEvent.ACTION_DOWN, x, y);
        return frames(1);
    }

    public Game move(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        return frames(1);
    }

    public Game up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    public Game tap(float x, float y) {
        // Down and up at one point, one frame apart.
        return down(x, y).up(x, y);
    }

    /** A drag in steps of a frame each, from (x1, y1) to (x2, y2), lifted at the end. */
    public Game drag(float x1, float y1, float x2, float y2, int steps) {
        down(x1, y1);
        // Step i lies i / steps of the way, so the last move lands on (x2, y2); for example, 4
        // steps from 0 to 100 give 25, 50, 75 and 100.
        for (int i = 1; i <= steps; i++)
            move(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        return up(x2, y2);
    }

    public Game back() {
        // Down and then up, as a key press delivers them, followed by a frame for the game to act
        // on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return frames(1);
    }

    /** The home key and back to the game: the activity stops and starts again, its GL surface kept. */
    public Game home() {
        // The activity is stopped, restarted and resumed without being destroyed, so the
        // Director's surface is kept and no surface callbacks are made again.
        controller.pause().stop();
        controller.restart().resume();
        return frames(1);
    }

    /** The simple name of the screen on top, followed by " (loading)" while the loading screen runs. */
    public String top() {
        List<CYWGameScreen> screens = screens();
        // The last entry of the screen list counts as the top; an empty list reads "none".
        String top = screens.isEmpty() ? "none" : screens.get(screens.size() - 1).getClass().getSimpleName();
        return CYWLoadingScreen.GetInstance().IsLoadingSomething() ? top + " (loading)" : top;
    }

    public List<CYWGameScreen> screens() {
        // Returns the screen manager's own list, so later changes the game makes are visible
        // through it.
        return field(EngineUtils.getInstance().screenManager, "_screens");
    }

    /** A field of the game's own objects, which tests read as the screens hold them. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // Walks up from the runtime class so fields declared in superclasses are found too; the
        // nearest declaration wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        // No class in the chain declares this name.
        throw new IllegalArgumentException(name);
    }

    /** From now on, every text the game draws is added to the returned list. */
    public List<String> recordTexts() {
        List<String> texts = new ArrayList<String>();
        // Replaces the shared font manager with a subclass that logs each string before drawing it
        // as usual; code that reads fontManager after this point draws through it.
        GameUtils.GetInstance().fontManager = new CYWFontManager() {
            @Override
            public void DrawString(float px, float py, String text, int align) {
                texts.add(text);
                super.DrawString(px, py, text, align);
            }
        };
        // The replacement is set up with the texture font, the .fnt file and scale 2, so the text
        // it draws still renders.
        GameUtils.GetInstance().fontManager.InitializeWithFontTextureoffsetXoffsetY(
                GameUtils.GetInstance().textureFont, 0f, 0f, "fonts/bandwidthbandless25.fnt", 2.0f, 1);
        return texts;
    }

    public SharedPreferences prefs() {
        return GameUtils.GetInstance().sharedPreferences;
    }

    /** The next activity the game started (a browser page, say), or null. */
    public Intent startedIntent() {
        // Each call takes the next intent from the shadow's queue, so a second call returns the
        // intent after it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
