/*
 * Plays world and level selection from the menu, where sideways swipes move the engine's cameraY.
 * Each world is WORLD apart along that axis and each level page is PAGE apart, so the tests check
 * position by comparing cameraY with multiples of them. swipe times its moves on the main looper's
 * clock, which lets a test choose between quick swipes that snap and short, slow ones that return.
 * worlds saves preferences and enters world selection, and settle waits for a screen and lets it
 * come to rest.
 */
package com.rallevex.Parkgasm;

import static com.rallevex.Parkgasm.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWSpriteAnimation;
import com.bradaza.CYWEngine.Core.CYWSpriteFrameCache;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.Level;
import com.rallevex.Parkgasm.data.World;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/** World and level selection as a player reaches them from the menu's play button. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    /**
     * The next world moves cameraY by −550, and the next level page by −650.
     */
    private static final int WORLD = 550, PAGE = 650;
    private Game game;
    /**
     * Texts shown from just before world selection is entered.
     */
    private List<String> texts;

    @Test
    public void worldSelectionShowsTheWorldsAndOpensAnOpenOne() {
        worlds("TotalStars", 4);
        // The star counter shows the saved 4 out of 240.
        assertTrue(texts.contains("4 / 240"));
        World[] worlds = field(screen(), "_worlds");
        assertFalse(worlds[0].IsLocked());
        assertTrue(worlds[1].IsLocked());
        assertTrue(worlds[2].IsLocked());

        // A quick 440 swipe leftward moves to world 2 and plays the scroll sound.
        swipe(600, 300, 160, 5, 1);
        assertEquals(-WORLD, camera(), 0);
        assertEquals(sound(R.raw.screenscroll), shadowOf(EngineUtils.getInstance().soundPlayer).getDataSource());
        // World 2 is locked without a save, so tapping it stays on this screen.
        game.tap(400, 265).frames(30);
        assertEquals("WorldSelectionScreen", game.top());

        swipe(300, 600, 160, 5, 1);
        assertEquals(0, camera(), 0);
        // The back button at (400, 420) and the back key both return to the menu.
        game.tap(400, 420);
        game.waitFor("MenuScreen", 100);
        enterWorlds();
        game.back();
        game.waitFor("MenuScreen", 100);
        enterWorlds();
        game.tap(400, 265);
        settle("LevelSelectionScreen");
        // worldSelected counts from 1.
        assertEquals(1, GameUtils.GetInstance().worldSelected);
    }

    @Test
    public void levelSelectionShowsSavedLevelsOnFourPagesAndStartsLevelOne() {
        worlds("world1level2locked", false, "world1level1stars", 3, "world1level2stars", 1,
                "world2locked", false, "world2level1locked", false);
        openWorld(400);
        Level[] levels = field(screen(), "_levels");
        CYWSpriteAnimation numbers = CYWSpriteFrameCache.GetSharedSpriteFrameCache().SpriteAnimationByName("level/numbers");
        assertEquals(40, levels.length);
        for (int i = 0; i < 40; i++) {
            // Each level's number frame is looked up by the name of its level number in the
            // numbers animation.
            assertEquals(numbers.FrameIndexWithName("" + (i + 1)), ((CYWBasicObject) field(levels[i], "_number")).GetFrame());
            // Level 1 is open without a saved key and level 2 is opened by the save; the rest stay
            // locked. Stars are 0 where none are saved.
            assertEquals("level " + (i + 1), i >= 2, levels[i].IsLocked());
            assertEquals("level " + (i + 1), i == 0 ? 3 : i == 1 ? 1 : 0, (int) field(levels[i], "_starsObtained"));
        }

        swipe(600, 300, 240, 5, 1);
        assertEquals(-PAGE, camera(), 0);
        // Page 2's level at (400, 175) is past the free ten, so the unlock popup opens; the back
        // key then closes it.
        game.tap(400, 175).frames(5);
        assertEquals("UnlockPopUp", game.top());
        game.back().frames(40);
        assertEquals("LevelSelectionScreen", game.top());
        swipe(300, 600, 240, 5, 1);
        assertEquals(0, camera(), 0);
        // On page 1 the same spot is a locked free level and opens nothing.
        game.tap(400, 175).frames(30);
        assertEquals("LevelSelectionScreen", game.top());
        game.tap(400, 420);
        // Returning to world selection from world 1's levels puts the camera back at 0.
        settle("WorldSelectionScreen");
        assertEquals(0, camera(), 0);

        swipe(600, 300, 160, 5, 1);
        game.tap(400, 265);
        settle("LevelSelectionScreen");
        // World 2 was unlocked by the save, and its level 1 is open.
        assertFalse(((Level[]) field(screen(), "_levels"))[0].IsLocked());
        game.back();
        settle("WorldSelectionScreen");
        // Back from world 2's levels lands the camera on world 2.
        assertEquals(-WORLD, camera(), 0);

        swipe(300, 600, 160, 5, 1);
        openWorld(400);
        game.tap(200, 175);
        game.waitFor("GamePlayScreen", 200);
        assertEquals(1, GameUtils.GetInstance().levelSelected);
    }

    @Test
    public void returningFromALevelLandsOnItsPageWhereAShortSlowSwipeStays() {
        worlds("world1level12locked", false);
        openWorld(400);
        swipe(600, 300, 240, 5, 1);
        game.tap(300, 175);
        game.waitFor("GamePlayScreen", 200).frames(10);
        assertEquals(12, GameUtils.GetInstance().levelSelected);
        game.back();
        settle("LevelSelectionScreen");
        assertEquals(-PAGE, camera(), 0);
        // A 100 swipe in 20 steps of 20 ms is too short and too slow to change page.
        swipe(500, 400, 240, 20, 20);
        assertEquals(-PAGE, camera(), 0);
    }

    @Test
    public void worldSwipesSnapSpringBackAtBothEndsAndReturnWhenShortAndSlow() {
        worlds("world2locked", false);
        // A rightward swipe on the first world springs back to 0.
        swipe(500, 700, 160, 5, 1);
        assertEquals(0, camera(), 0);
        swipe(500, 400, 160, 20, 20);
        assertEquals(0, camera(), 0);
        swipe(700, 400, 160, 5, 1);
        assertEquals(-WORLD, camera(), 0);
        swipe(700, 400, 160, 5, 1);
        assertEquals(-2 * WORLD, camera(), 0);
        // Past the third world the camera springs back to it.
        swipe(500, 300, 160, 5, 1);
        assertEquals(-2 * WORLD, camera(), 0);
        swipe(400, 700, 160, 5, 1);
        assertEquals(-WORLD, camera(), 0);

        // Back from world 2's levels lands on world 2, and a short slow swipe there stays on it.
        game.tap(400, 265);
        settle("LevelSelectionScreen");
        game.back();
        settle("WorldSelectionScreen");
        swipe(500, 400, 160, 20, 20);
        assertEquals(-WORLD, camera(), 0);
    }

    @Test
    public void levelPageSwipesSnapSpringBackAtBothEndsAndReturnWhenShortAndSlow() {
        worlds();
        openWorld(400);
        swipe(500, 700, 240, 5, 1);
        assertEquals(0, camera(), 0);
        swipe(500, 400, 240, 20, 20);
        assertEquals(0, camera(), 0);
        // Four level pages, from 0 to −1950.
        for (int page = 1; page <= 3; page++) {
            swipe(700, 400, 240, 5, 1);
            assertEquals(-page * PAGE, camera(), 0);
        }
        swipe(500, 300, 240, 5, 1);
        assertEquals(-3 * PAGE, camera(), 0);
        swipe(300, 400, 240, 20, 20);
        assertEquals(-3 * PAGE, camera(), 0);
        swipe(300, 700, 240, 5, 1);
        assertEquals(-2 * PAGE, camera(), 0);
    }

    @Test
    public void aSwipeOrAPressReleasedOffAButtonLeavesTheNextTapItsOwn() {
        worlds();
        // A swipe along the world row must leave no button pressed, so the back tap that follows
        // still works.
        swipe(480, 200, 265, 5, 1);
        game.tap(400, 420);
        game.waitFor("MenuScreen", 100);

        enterWorlds();
        openWorld(400);
        swipe(240, 20, 175, 5, 1);
        game.tap(400, 420);
        settle("WorldSelectionScreen");

        // Pressed, then released below the world without moving along the row.
        game.down(400, 300).up(400, 380);
        // The press on the world is dropped when released off it, so no world opens and the back
        // tap reaches the menu.
        game.tap(400, 420);
        game.waitFor("MenuScreen", 100);
    }

    /** Launches to the menu, saves the given key-value pairs and plays into world selection. */
    private void worlds(Object... saved) {
        game = Game.start().waitFor("MenuScreen", 700).frames(15);
        SharedPreferences.Editor editor = game.prefs().edit();
        // Only Boolean and Integer values are handled here; any other value fails the Integer
        // cast.
        for (int i = 0; i < saved.length; i += 2)
            if (saved[i + 1] instanceof Boolean)
                editor.putBoolean((String) saved[i], (Boolean) saved[i + 1]);
            else
                editor.putInt((String) saved[i], (Integer) saved[i + 1]);
        editor.commit();
        // Recording starts before the world screen is entered, so its star counter's text is in
        // texts.
        texts = game.recordTexts();
        enterWorlds();
    }

    private void enterWorlds() {
        game.frames(15).tap(400, 190);
        settle("WorldSelectionScreen");
    }

    private void openWorld(int x) {
        game.tap(x, 265);
        settle("LevelSelectionScreen");
    }

    private void settle(String screen) {
        game.waitFor(screen, 300).frames(15);
    }

    /** A drag along view row y; each step waits ms on the game's clock. */
    private void swipe(int fromX, int toX, int y, int steps, int ms) {
        game.down(fromX, y);
        for (int i = 1; i <= steps; i++) {
            sleep(ms);
            // Integer division spreads the steps evenly, and the last step lands exactly on toX.
            game.move(fromX + (toX - fromX) * i / steps, y);
        }
        sleep(ms);
        // Sixty frames let the camera finish snapping or springing back.
        game.up(toX, y).frames(60);
    }

    private static void sleep(int ms) {
        // Advances the main looper's clock, so the game sees ms pass between moves; swipe speed
        // comes from this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private float camera() {
        return EngineUtils.getInstance().cameraY;
    }

    private Object screen() {
        return game.screens().get(game.screens().size() - 1);
    }

    private DataSource sound(int id) {
        // The expected data source is the android.resource URI of the raw sound in the app's
        // package.
        return DataSource.toDataSource("android.resource://" + game.activity.getPackageName() + "/" + id);
    }
}
