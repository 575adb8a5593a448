/*
 * Plays the menu screens from a fresh launch by tapping and dragging at view coordinates, then
 * reads private fields of the top screen, the engine and GameUtils singletons, and the saved
 * preferences. Each test calls launch first, which replaces game and waits for the menu. press
 * then drives every button: it checks the button's click animation and waits for the next screen.
 * The game's y axis runs along the view's width, mirrored: a slider knob at view x 430 has a
 * center y of 800 − 430 = 370. Volumes are checked both as stored values and on the engine's media
 * players.
 */
package com.rallevex.Parkgasm;

import static com.rallevex.Parkgasm.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.Achievement;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The menu's options, settings, credits, controls and achievement screens, and its two page links. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Set by launch; every helper below reads it, so launch must run before any of them.
     */
    private Game game;

    @Test
    public void optionsOpensFromTheMenuAndItsBackButtonAndTheBackKeyReturn() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, including the engine's current sound and
        // music players, so the check below can leave those two out.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        launch();
        // The options button sits at view (215, 300), and the back button at (80, 432).
        press(215, 300, "optionbtn", "OptionsScreen");
        press(80, 432, "backbtn", "MenuScreen");
        press(215, 300, "optionbtn", "OptionsScreen");
        // The back key returns to the menu just as the back button does.
        game.back().waitFor("MenuScreen", 200);
        // Each click, and the menu's music, let go of the player that played before them.
        players.removeAll(List.of(EngineUtils.getInstance().soundPlayer, EngineUtils.getInstance().musicPlayer));
        assertTrue(players.stream().allMatch(player -> shadowOf(player).getState() == ShadowMediaPlayer.State.END));
    }

    @Test
    public void settingsSlidersSetTheMusicAndSoundVolumesAndKeepTheirPlaces() {
        toSettings();
        // The asserted volumes fit volume = 0.012 + 0.988 × (500 − y) / 260 on the knob's game y.
        // Here view x 430 is y 370, and (500 − 370) / 260 = 0.5 gives 0.506.
        game.drag(560, 205, 430, 205, 5);
        // The sound knob ends at view x 365, which is y 435. (500 − 435) / 260 = 0.25 gives 0.012
        // + 0.247 = 0.259.
        game.drag(560, 315, 365, 315, 5);
        assertEquals(0.506f, EngineUtils.getInstance().musicVolume, 0.001f);
        // The music player's own volume changes at once, not only the stored value.
        assertEquals(0.506f, shadowOf(EngineUtils.getInstance().musicPlayer).getLeftVolume(), 0.001f);
        assertEquals(0.259f, EngineUtils.getInstance().soundVolume, 0.001f);
        press(80, 432, "backbtn", "OptionsScreen");
        // the back button's click already plays at the new sound volume
        assertEquals(0.259f, shadowOf(EngineUtils.getInstance().soundPlayer).getLeftVolume(), 0.001f);
        press(400, 205, "settings", "SettingsScreen");
        // the knobs are back where they were left: view x 430 and 365
        assertEquals(800 - 430, sliders().get(0).GetCenterY(), 0.01f);
        assertEquals(800 - 365, sliders().get(1).GetCenterY(), 0.01f);
        game.back().waitFor("OptionsScreen", 200);
    }

    @Test
    public void creditsRollByThemselvesScrollByHandOnTheBoardAndEarnTheirAchievementOnce() {
        toCredits();
        // The credits strip is the credits screen's _credits object; the x of its draw rect is
        // what scrolls.
        CYWBasicObject strip = field(top(), "_credits");
        float x = strip.GetDrawRect()._x;
        game.frames(10);
        // Left alone, it rolls 2 per frame: 10 frames take 20 off x.
        assertEquals(x - 20, strip.GetDrawRect()._x, 0.01f);
        // A press on the board stops the roll, so ten more frames leave x where it was.
        game.down(400, 258);
        float held = strip.GetDrawRect()._x;
        game.frames(10);
        assertEquals(held, strip.GetDrawRect()._x, 0.01f);
        // Moving the finger 30 down the view moves the strip 30 back, one for one.
        game.move(400, 228);
        assertEquals(held - 30, strip.GetDrawRect()._x, 0.01f);
        game.move(400, 420);
        // x is taken after the last move, so the 12 checked next counts only the five held frames
        // and the release.
        float left = strip.GetDrawRect()._x;
        game.frames(5).up(400, 420);
        assertEquals(left - 12, strip.GetDrawRect()._x, 0.01f);
        // Opening the credits earns that achievement and saves it as a true preference.
        assertTrue(game.prefs().getBoolean("Visited credits", false));
        press(80, 432, "backbtn", "OptionsScreen");
        press(400, 315, "creditsbtn", "CreditsScreen");
        // After the second visit the list still holds one entry, so the achievement is earned only
        // once.
        assertEquals(Arrays.asList("Visited credits"), GameUtils.GetInstance().achievementList);
        press(80, 432, "backbtn", "OptionsScreen");
    }

    @Test
    public void helpOpensTheControlsOverTheirBackgroundAndEarnsReadingTheInstructions() {
        launch();
        press(400, 300, "helpbtn", "ControlsScreen");
        // The controls screen records that help opened it and earns its achievement on arrival.
        assertTrue(GameUtils.GetInstance().previousScreenIsHelp);
        assertTrue(game.prefs().getBoolean("Read the instructions", false));
        assertEquals(Arrays.asList("Read the instructions"), GameUtils.GetInstance().achievementList);
        press(80, 432, "backbtn", "MenuScreen");
    }

    @Test
    public void achievementsListEveryEntryAsSavedAndScrollByADragOnTheBoard() throws Exception {
        launch();
        // The logo tap earns one achievement first, so exactly that entry is marked achieved
        // below.
        press(40, 425, "fblogo", "MenuScreen");
        press(585, 300, "achievementbtn", "AchievementScreen");
        List<Achievement> list = field(top(), "_achievements");
        // The expected list is the app's own achievements asset, in its order; the screen must
        // show the same count and the same names.
        JSONArray data = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/configdata/achievements.json"))));
        assertEquals(data.length(), list.size());
        for (int i = 0; i < list.size(); i++) {
            String name = data.getJSONObject(i).getString("achievement");
            assertEquals(name, field(list.get(i), "_achievement"));
            // The entry is achieved only for the one earned above; the assertion message carries
            // the entry's name.
            assertEquals(name, name.equals("Visited facebook page"), field(list.get(i), "_achieved"));
        }
        float first = list.get(0).GetPosition();
        // A 100 upward drag in view y raises every entry's position by 100.
        game.drag(400, 300, 400, 200, 5);
        assertEquals(first + 100, list.get(0).GetPosition(), 0.01f);
        // On this screen the back button sits lower, at (80, 446).
        press(80, 446, "backbtn", "MenuScreen");
    }

    @Test
    public void theLogosOpenTheSocialAndStorePagesAndEarnTheirAchievementsOnlyOnce() {
        launch();
        press(40, 425, "fblogo", "MenuScreen");
        // assertPage also checks that no second activity was started.
        assertPage("http://www.facebook.com/examplegame");
        press(196, 425, "gplogo", "MenuScreen");
        assertPage("https://play.google.com/store/apps/details?id=com.rallevex.Parkgasm");
        // A second tap on the same logo opens the page again but adds nothing to the achievement
        // list.
        press(40, 425, "fblogo", "MenuScreen");
        assertPage("http://www.facebook.com/examplegame");
        assertTrue(game.prefs().getBoolean("Visited facebook page", false));
        assertTrue(game.prefs().getBoolean("Visited google play", false));
        assertEquals(Arrays.asList("Visited facebook page", "Visited google play"), GameUtils.GetInstance().achievementList);
    }

    @Test
    public void aSliderStopsAtItsEndsAtTheLoudestAndQuietestVolumes() {
        toSettings();
        // A drag past the right end stops the knob at y 240, the loudest end, where volume is 1.
        game.drag(560, 205, 700, 205, 5);
        assertEquals(240, sliders().get(0).GetCenterY(), 0.01f);
        assertEquals(1f, EngineUtils.getInstance().musicVolume, 0.001f);
        // A long leftward drag stops at y 500, which is saved in musicSliderPosY. The quietest
        // volume there is 0.012, not 0.
        game.drag(560, 205, 200, 205, 12);
        assertEquals(500, sliders().get(0).GetCenterY(), 0.01f);
        assertEquals(500, GameUtils.GetInstance().musicSliderPosY, 0.01f);
        assertEquals(0.012f, EngineUtils.getInstance().musicVolume, 0.001f);
        // The sound slider has the same floor.
        game.drag(560, 315, 200, 315, 12);
        assertEquals(0.012f, EngineUtils.getInstance().soundVolume, 0.001f);
    }

    @Test
    public void theCreditsWrapToTheirStartAtTheEndAndToTheirEndWhenDraggedBackPastTheStart() {
        toCredits();
        CYWBasicObject strip = field(top(), "_credits");
        float last;
        int frames = 0;
        // Steps one frame at a time until x stops falling, which marks the wrap. The 800-frame cap
        // ends the loop if no wrap ever comes.
        do {
            last = strip.GetDrawRect()._x;
            game.frames(1);
        } while (strip.GetDrawRect()._x <= last && ++frames < 800);
        assertEquals(1764, strip.GetDrawRect()._x, 0.01f);
        assertEquals(125, strip.GetX(), 0.01f);
        // Dragging 40 down moves the strip back past its start, so it wraps the other way: draw x
        // 570 and x 320.
        game.down(400, 258).move(400, 298);
        assertEquals(570, strip.GetDrawRect()._x, 0.01f);
        assertEquals(320, strip.GetX(), 0.01f);
        game.move(400, 318);
        assertEquals(20, strip.GetDrawRect()._width, 0.01f);
        assertEquals(300, strip.GetX(), 0.01f);
    }

    @Test
    public void theAchievementListScrollsNoFurtherThanItsFirstAndLastEntries() {
        launch();
        press(585, 300, "achievementbtn", "AchievementScreen");
        List<Achievement> list = field(top(), "_achievements");
        // A 180 downward drag is clamped, so the first entry stops at 360.
        game.drag(400, 200, 400, 380, 6);
        assertEquals(360, list.get(0).GetPosition(), 0.01f);
        for (int i = 0; i < 4; i++)
            game.drag(400, 380, 400, 70, 10);
        assertEquals(150, list.get(list.size() - 1).GetPosition(), 0.01f);
        // Entries sit 60 apart, which puts the first at 150 + 60 × (count − 1).
        assertEquals(150 + 60 * (list.size() - 1), list.get(0).GetPosition(), 0.01f);
    }

    private void launch() {
        game = Game.start();
        // Waits up to 700 for the menu, then 15 frames more, so the first tap lands on a menu that
        // has come to rest.
        game.waitFor("MenuScreen", 700).frames(15);
    }

    private void toSettings() {
        launch();
        press(215, 300, "optionbtn", "OptionsScreen");
        press(400, 205, "settings", "SettingsScreen");
    }

    private void toCredits() {
        launch();
        press(215, 300, "optionbtn", "OptionsScreen");
        press(400, 315, "creditsbtn", "CreditsScreen");
    }

    /** Taps a button, which shrinks, grows and turns back before its screen acts, then waits for the next screen. */
    private void press(float x, float y, String button, String next) {
        String screen = game.top();
        // The button is found by ID on the current top screen before the tap, so its scale and
        // rotation can be watched. get() fails the test if no object has that ID.
        ScreenObject object = objects().stream().filter(o -> o.GetObjectID().equals(button)).findFirst().get();
        float rotation = object.GetRotation();
        List<Float> scales = new ArrayList<>();
        game.tap(x, y);
        // For six frames the screen must not change while the button's scale is sampled. The
        // samples must reach both 0.86 and 1.14.
        for (int i = 0; i < 6; i++) {
            assertEquals(screen, game.top());
            scales.add(object.GetScale());
            game.frames(1);
        }
        assertEquals(0.86f, Collections.min(scales), 0.001f);
        assertEquals(1.14f, Collections.max(scales), 0.001f);
        // Two more frames bring the scale back to 1 and the rotation back to where it started.
        game.frames(2);
        assertEquals(1f, object.GetScale(), 0.001f);
        assertEquals(rotation, object.GetRotation(), 0.001f);
        // The 15 frames after the next screen appears let the next press find its button at rest.
        game.waitFor(next, 200).frames(15);
    }

    private void assertPage(String page) {
        // startedIntent gives back the started activities one at a time, and null once none
        // remain.
        Intent intent = game.startedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
        // A null here means the tap started exactly one activity.
        assertNull(game.startedIntent());
    }

    private Object top() {
        // The top screen is the last one in the game's screen list.
        return game.screens().get(game.screens().size() - 1);
    }

    private List<ScreenObject> objects() {
        return field(top(), "_screenObjects");
    }

    private List<ScreenObject> sliders() {
        // Keeps the slider objects in screen order, so index 0 is music and index 1 is sound.
        List<ScreenObject> sliders = new ArrayList<>();
        for (ScreenObject object : objects())
            if (object.GetObjectID().equals("slider"))
                sliders.add(object);
        return sliders;
    }
}
