/*
 * Plays levels end to end through Game. level() launches, unlocks a level in preferences and taps
 * through world and level selection into GamePlayScreen. Tests then drive the pedal and wheel with
 * touches, crash, park or pause, and check private fields, drawn texts, saved preferences and the
 * media players created. The helpers share state through fields: game, the current play screen,
 * the recorded texts, and the shadows of every MediaPlayer created after level() installed its
 * listener. A few tests skip the screens and call LevelDataManager, Car and LevelCompletePopUp
 * directly on a fresh game to check level data, collisions and scores.
 */
package com.rallevex.Parkgasm;

import static com.rallevex.Parkgasm.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWPolygon;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.rallevex.Parkgasm.data.CarData;
import com.rallevex.Parkgasm.data.LevelObject;
import com.rallevex.Parkgasm.gameobjects.Car;
import com.rallevex.Parkgasm.gameobjects.HUD;
import com.rallevex.Parkgasm.gameobjects.Pedal;
import com.rallevex.Parkgasm.gameobjects.Screen;
import com.rallevex.Parkgasm.gameobjects.Steering;
import com.rallevex.Parkgasm.gamescreens.GamePlayScreen;
import com.rallevex.Parkgasm.managers.LevelDataManager;
import com.rallevex.Parkgasm.popups.LevelCompletePopUp;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playing a level chosen in level selection: drive, crash, park, pause, help and achievements. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    private Game game;
    private GamePlayScreen play;
    private List<String> texts;
    /**
     * Filled by the create listener that level() installs; played searches it, and a test clears
     * it to check only the sounds played after that point.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Test
    public void levelOneLoadsItsCarObjectsHudControlsAndTutorial() {
        level(1, 0);
        // The car starts at virtual x 240, the value a retry restores later.
        assertEquals(240, ((Car) field(play, "_car")).GetVirtualX(), 0);
        Screen road = field(play, "_road");
        // Level 1's road holds five objects, the lot among them.
        assertEquals(5, road.GetObjects().size());
        assertEquals("parking/lot", road.GetParkinglotObject().GetObject().id);
        // Texts were recorded from before the level was chosen, so the HUD's first draws are
        // captured.
        assertTrue(texts.containsAll(List.of("Level 1", "Time 0:0")));
        assertEquals(0, (int) field(field(play, "_HUD"), "_crashCount"));
        assertTrue(played(R.raw.carstart));
        // Music has stopped once play begins; the car start sound plays instead.
        assertFalse(music());
        // Both controls must be display children of the play screen.
        assertTrue(play.GetIndexOfDisplayChild(field(play, "_pedal")) >= 0 && play.GetIndexOfDisplayChild(field(play, "_steering")) >= 0);
        assertTrue(active("_tutorialPopUp"));
        // A tap at the centre of the 800 by 480 view dismisses the tutorial.
        game.tap(400, 240);
        assertFalse(active("_tutorialPopUp"));
    }

    @Test
    public void pedalDrivesAndReversesBelowTwoAndWheelSteersBelowOneAndAHalfTurns() {
        level(3, 0);
        Car car = field(play, "_car");
        Pedal pedal = field(play, "_pedal");
        // Pushed past either end, the pedal stays where it was; the engine sound follows the speed.
        game.down(80, 280).move(80, 230).move(80, 170).frames(30);
        // The first move, 50 up from 280, sets the pedal at 250 with velocity 1; the second, to
        // 170, would pass the end.
        assertEquals(250, pedal.GetCenterX(), 0);
        assertEquals(1, pedal.CalculateVelocity(), 0.05);
        assertTrue(car.GetVirtualX() > 300);
        // At velocity 1 the engine sound's left volume is half the game's sound volume.
        assertEquals(0.5f * EngineUtils.getInstance().soundVolume, shadowOf(EngineUtils.getInstance().secondSoundPlayer).getLeftVolume(), 0.05);
        game.up(80, 230).frames(40);
        // Released, the pedal goes back to 200 and the engine sound stops.
        assertEquals(200, pedal.GetCenterX(), 0);
        assertFalse(EngineUtils.getInstance().secondSoundPlayer.isPlaying());

        float x = car.GetVirtualX();
        // In reverse, the move to 390 (110 down) is past the end, while 378 is 98 down; at 1 per
        // 50 pixels that gives velocity -1.96.
        game.down(80, 280).move(80, 390).move(80, 378).frames(60);
        assertEquals(-1.96, pedal.CalculateVelocity(), 0.01);
        game.up(80, 378).frames(40);
        // Reversing for 60 frames plus the coasting afterward moves the car back more than 200.
        assertTrue(car.GetVirtualX() < x - 200);

        // Anticlockwise turns the wheel left, up to just short of one and a half turns.
        Steering steering = field(play, "_steering");
        // The touch starts 60 right of the wheel centre (690, 370), and each move goes 10 degrees
        // further anticlockwise on that circle; sin is subtracted because view y grows downward.
        game.down(750, 370);
        for (int a = 10; a <= 720; a += 10) {
            game.move(690 + 60 * (float) Math.cos(Math.toRadians(a)), 370 - 60 * (float) Math.sin(Math.toRadians(a)));
            if (a == 90)
                assertEquals(90, steering.GetRotation(), 1);
        }
        // Two full turns of the finger, 720 degrees, leave the wheel between 520 and 540, held
        // short of 540.
        assertTrue(steering.GetRotation() > 520 && steering.GetRotation() < 540);
        // Driving forward with the wheel turned left, the front wheels stay under 27 degrees while
        // the body turns more than 20.
        game.down(80, 280).move(80, 230).frames(30);
        assertTrue((float) field(car, "_wheelRotation") < 27);
        assertTrue((float) field(car, "_carRotation") > 20);
    }

    @Test
    public void theWheelTurnsFromWhereItIsFirstTouchedOnALargerScreen() {
        level(3, 0);
        // As a 768 x 1280 screen sets it: the wheel's centre, engine (110, 110), lies at view (624, 304).
        EngineUtils.ResolutionHandler = 1.6f;
        Steering steering = field(play, "_steering");
        // The first touch is 96 right of the centre, which is 60 engine units times 1.6, and the
        // wheel turns from this point.
        game.down(720, 304);
        for (int a = 10; a <= 90; a += 10)
            game.move(624 + 96 * (float) Math.cos(Math.toRadians(a)), 304 - 96 * (float) Math.sin(Math.toRadians(a)));
        // A quarter turn of the finger about the scaled centre gives 90 degrees.
        assertEquals(90, steering.GetRotation(), 1);
    }

    @Test
    public void parkingCompletesLevelOneSavesItAndNextLoadsLevelTwo() {
        // Level 1 with 9 stars saved, so the three earned bring the total to 12, past the 10 the
        // achievement needs.
        level(1, 9);
        // The tap closes the tutorial; then 60 frames at full forward carry the car into the lot.
        game.tap(400, 240).down(80, 280).move(80, 230).frames(60).up(80, 230);
        // Up to 40 more frames for the car to come to rest and the popup to open.
        for (int i = 0; i < 40 && !active("_levelCompletePopUp"); i++)
            game.frames(1);
        assertTrue(active("_levelCompletePopUp") && played(R.raw.levelcomplete));
        LevelCompletePopUp complete = field(play, "_levelCompletePopUp");
        int score = game.prefs().getInt("world1level1score", 0);
        // Saved: 3 stars for the level, a total of 9 + 3 = 12, level 2 unlocked, and two
        // achievement flags.
        assertEquals(List.of(3, 12, false, true, true), saved("world1level1stars", "TotalStars", "world1level2locked", "Finished 1st level", "Collected 10 stars"));
        assertTrue(field(complete, "_highScoreReached"));

        // A touch once the board is in skips the count: the level, time and life bonuses and the total.
        game.frames(20).tap(400, 240);
        // The last five texts are these four plus one more; the time bonus is the total minus the
        // 10000 level bonus and the 15000 life bonus.
        assertEquals(List.of("10000", "" + (score - 25000), "15000", "" + score), texts.subList(texts.size() - 5, texts.size() - 1));
        // Skipping also shows all three stars at once.
        assertEquals(3, (int) field(complete, "_runningStars"));

        // The two achievements slide in one after the other.
        Object achieved = field(play, "_achievementPopUp");
        // The first achievement shown is among the texts drawn.
        assertTrue(texts.contains(field(achieved, "_achievement")));
        // Up to 200 frames for the first achievement to give way to the second.
        for (int i = 0; i < 200 && field(achieved, "_achievement").equals("Finished 1st level"); i++)
            game.frames(1);
        assertTrue(texts.contains("Collected 10 stars"));
        // 110 more frames for the second achievement to leave.
        game.frames(110);
        assertFalse(field(achieved, "_isActive"));

        // The complete popup's button at (575, 405) goes on to the next level.
        game.tap(575, 405).frames(20);
        assertEquals(2, (int) field(play, "_level"));
        assertTrue(active("_tutorialPopUp"));
        assertTrue(texts.contains("Level 2"));
    }

    @Test
    public void threeCrashesFailTheLevelWhereRetryRestartsAndMenuLeaves() {
        level(3, 0);
        Car car = field(play, "_car");
        HUD hud = field(play, "_HUD");
        float x = crash(0);
        assertTrue(active("_crashPopUp") && played(R.raw.crash));
        // A crash vibrates for 300 ms.
        assertEquals(300, shadowOf(EngineUtils.getInstance().vibrator).getMilliseconds());
        assertEquals(1, (int) field(hud, "_crashCount"));
        List<CYWBasicObject> objects = field(field(play, "_crashPopUp"), "_screenObjects");
        // The crash popup's second object is tracked; within 10 frames its centre y has grown.
        float y = objects.get(1).GetCenterY();
        game.frames(10);
        assertTrue(objects.get(1).GetCenterY() > y);
        game.frames(25);
        // 35 frames after the crash, the popup has closed by itself.
        assertFalse(active("_crashPopUp"));
        // The car and the road go back together.
        assertTrue(car.GetVirtualX() < x - 20);
        assertEquals(280, car.GetVirtualX() + (float) field(field(play, "_road"), "_mapX"), 0.01);

        crash(0);
        // The third crash first waits 35 frames for the previous crash popup to close.
        crash(35);
        assertTrue(active("_levelFailPopUp") && played(R.raw.levelfail));
        // Cleared so that played below sees only the sounds of the retry.
        players.clear();
        // A tap at the centre retries: the car is back at 240, the crash count is 0 and the start
        // sound plays again.
        game.frames(25).tap(400, 240).frames(12);
        assertFalse(active("_levelFailPopUp"));
        assertEquals(240, car.GetVirtualX(), 0);
        assertEquals(0, (int) field(hud, "_crashCount"));
        assertTrue(played(R.raw.carstart));

        // Three more crashes fail the level again; this time the button at y 320 leaves for level
        // selection, where the music resumes.
        for (int i = 0; i < 3; i++)
            crash(35);
        game.frames(25).tap(400, 320).waitFor("LevelSelectionScreen", 300);
        assertTrue(music());
    }

    @Test
    public void pauseStopsTheTimeUntilResumeAndOffersRetryAndMenu() {
        level(3, 0);
        Car car = field(play, "_car");
        HUD hud = field(play, "_HUD");
        // The pause button sits at the top right, at (772, 28).
        game.tap(772, 28).frames(10);
        assertTrue(active("_pausePopUp"));
        double time = hud.GetTime();
        // Sixty paused frames leave the HUD time unchanged.
        game.frames(60);
        assertEquals(time, hud.GetTime(), 0);
        // The resume button is at (400, 160).
        game.tap(400, 160).frames(72);
        assertFalse(active("_pausePopUp"));
        // HUD time is in minutes, so times 60000 / 17 converts it to 17 ms frames; the 72 frames
        // after the tap must count 60 to 73 running frames.
        double frames = (hud.GetTime() - time) * 60000 / 17;
        assertTrue(frames >= 60 && frames < 74);

        game.down(80, 280).move(80, 230).frames(20).up(80, 230).frames(30);
        // Going home while driving brings the pause popup up on return.
        game.home();
        assertTrue(active("_pausePopUp"));
        time = hud.GetTime();
        // The button at (400, 250) restarts the level: the car returns to 240 and the time drops.
        game.frames(12).tap(400, 250).frames(12);
        assertFalse(active("_pausePopUp"));
        assertEquals(240, car.GetVirtualX(), 0);
        assertTrue(hud.GetTime() < time);

        // The button at (400, 340) leaves for level selection.
        game.tap(772, 28).frames(22).tap(400, 340).waitFor("LevelSelectionScreen", 300);
        assertTrue(music());
    }

    @Test
    public void helpShowsTheControlsOverTheGameAndBackReturnsToIt() {
        level(3, 0);
        HUD hud = field(play, "_HUD");
        // (262, 28) opens the controls screen on top, with the play screen kept just below it.
        game.tap(262, 28).frames(10);
        assertEquals("ControlsScreen", game.top());
        assertEquals(play, game.screens().get(game.screens().size() - 2));
        double time = hud.GetTime();
        game.frames(30);
        assertEquals(time, hud.GetTime(), 0);
        // Opening help saves this achievement flag.
        assertTrue(game.prefs().getBoolean("Read the instructions", false));
        // (80, 432) closes help, and the time runs again.
        game.tap(80, 432).frames(42);
        assertEquals("GamePlayScreen", game.top());
        assertTrue(hud.GetTime() > time);

        // Back during play leaves for level selection, with the music on.
        game.back().waitFor("LevelSelectionScreen", 300);
        assertTrue(music());
    }

    @Test
    public void everyLevelLoadsOneFreeUserCarAndOneLotLargerThanIt() throws Exception {
        Game.start().waitFor("MenuScreen", 700);
        LevelDataManager levels = LevelDataManager.GetInstance();
        for (int w = 1; w <= 2; w++) {
            // Object definitions are loaded once per world, before its 40 levels.
            levels.LoadObjectDefinitions(w);
            for (int l = 1; l <= 40; l++) {
                String name = "levels/levelxml/IPLevel_" + w + "_" + l + ".xml";
                String xml = new String(CYWEngineGlobals.assetManager.open(name).readAllBytes());
                levels.GetLevelDataById(w, l);
                // split with limit -1 keeps trailing empty strings, so the piece count minus one
                // counts occurrences: exactly one car object per file.
                assertEquals(name, 1, xml.split("id=\"car\"", -1).length - 1);
                // Level data has one entry fewer than the file's object tags, the car being the
                // one left out.
                assertEquals(name, xml.split("<object ", -1).length - 2, levels.GetLevelData().size());
                Car car = new Car(levels.GetCarData());
                // One Update before the checks, as in play.
                car.Update();
                int lots = 0;
                for (LevelObject object : levels.GetLevelData())
                    if (object.GetObject().isParkinglot) {
                        lots++;
                        // The lot must be longer than 85 and wider than 36 either way round,
                        // beyond the 36 by 85 box the car covers in the turned-car test below.
                        assertTrue(name, Math.max(object.GetWidth(), object.GetHeight()) > 85 && Math.min(object.GetWidth(), object.GetHeight()) > 36);
                    } else {
                        // Every other object is shifted by the car's deviation and must not
                        // overlap the car where it starts.
                        object.DisplaceX(car.GetDeviationX());
                        object.DisplaceY(car.GetDeviationY());
                        assertFalse(name + " " + object.GetObject().id, car.CheckCollision(object.GetObject().polygon));
                    }
                assertEquals(name, 1, lots);
            }
        }
    }

    @Test
    public void completeRetryReplaysAndNextLeavesLevelTenUnboughtAndLevelForty() {
        level(10, 0);
        // The lot's first corner is kept to check that a retry puts the road back.
        float x = lot().GetX(0);
        park();
        // Level 10 ends on the buy popup while level 11 stays locked.
        assertTrue(GameUtils.GetInstance().buyPopUpActive);
        assertTrue(game.prefs().getBoolean("world1level11locked", true));
        // finish(400) presses the complete popup's retry button.
        finish(400).frames(12);
        assertFalse(active("_levelCompletePopUp"));
        assertEquals(x, lot().GetX(0), 0.01);
        park();
        // 575 is next, which for a locked level 11 opens UnlockPopUp, with music on and the car
        // sound off.
        finish(575).waitFor("UnlockPopUp", 300);
        assertTrue(music() && !GameUtils.GetInstance().isCarSoundPlaying);

        // Level 40 is the last of the world, so no level 41 key is written.
        level(40, 0);
        park();
        assertFalse(GameUtils.GetInstance().buyPopUpActive);
        assertFalse(game.prefs().contains("world1level41locked"));
        // 225 goes to level selection, scrolled to the fourth page: cameraY -3 * 650.
        finish(225).waitFor("LevelSelectionScreen", 300).frames(20);
        assertEquals(-3 * 650, EngineUtils.getInstance().cameraY, 0);
        assertTrue(music());
        // (600, 305) is level 40 again by level()'s position formula: index 39 gives column 4 and
        // the bottom row.
        game.tap(600, 305).waitFor("GamePlayScreen", 300).frames(2);
        play = (GamePlayScreen) game.screens().get(game.screens().size() - 1);
        park();
        // Next after level 40 leads to world selection, with the camera at -550.
        finish(575).waitFor("WorldSelectionScreen", 300).frames(20);
        assertEquals(-550, EngineUtils.getInstance().cameraY, 0);
        assertTrue(music() && !GameUtils.GetInstance().isCarSoundPlaying);
    }

    @Test
    public void scoresStarsAndUnlocksFollowTimeLivesAndWhatIsSaved() {
        game = Game.start().waitFor("MenuScreen", 700);
        // 56 saved stars, so this test can watch the total cross 60.
        game.prefs().edit().putInt("TotalStars", 56).commit();
        // Level 1's best time is 0.4 minutes: three stars up to 0.56, two up to 0.8, then one without a time bonus.
        LevelCompletePopUp popup = score(1, 1, 0.5, 3);
        // At 0.5 minutes the expected time bonus is 0.3 * 6550 + 0.5 * 5000 = 1965 + 2500 = 4465.
        assertEquals(List.of(10000, (int) (0.3 * 6550 + 0.5 * 5000), 3, true), fields(popup, "_levelBonus", "_timeBonus", "_stars", "_highScoreReached"));
        assertEquals(List.of((Object) field(popup, "_totalScore")), saved("world1level1score"));
        // A slower 0.7 earns 2 stars and no new high score; 0.9 earns 1 star with no time bonus.
        assertEquals(List.of(2, false), fields(score(1, 1, 0.7, 3), "_stars", "_highScoreReached"));
        assertEquals(List.of(0, 1), fields(score(1, 1, 0.9, 3), "_timeBonus", "_stars"));
        // Only the best result is kept: 3 stars, and a total of 56 + 3 = 59.
        assertEquals(List.of(3, 59), saved("world1level1stars", "TotalStars"));

        // Stars are capped by the lives left; the total grows by the improvement only; past 60 world 2 opens.
        assertEquals(1, (int) field(score(1, 2, 0.1, 1), "_stars"));
        // One star for level 2 brings the total to 60, not past it, so world 2 is not yet written
        // and no crash-free achievement is saved.
        assertEquals(Arrays.asList(60, null, null), saved("TotalStars", "world2locked", "Finished 2nd level without crash"));
        // Improving to 2 stars adds only the one extra star: 61 is past 60, which unlocks world 2
        // and its level 1.
        score(1, 2, 0.1, 2);
        assertEquals(List.of(61, 2, false, false), saved("TotalStars", "world1level2stars", "world2locked", "world2level1locked"));
        assertTrue(GameUtils.GetInstance().achievementList.contains("Unlocked 2nd world"));
    }

    @Test
    public void aTurnedCarParksInATurnedLotAndHitsWhatLiesInItsBox() {
        Game.start().waitFor("MenuScreen", 700);
        LevelDataManager.GetInstance().LoadObjectDefinitions(1);
        LevelDataManager.GetInstance().GetLevelDataById(1, 10);
        // Level 10's lot, turned 270 degrees about its corner (-135, 190), lies at x -135..-65, y 60..190; a car
        // turned 270 degrees about its pivot (240, 400) covers x 221..257, y 327..412.
        CYWPolygon lot = LevelDataManager.GetInstance().GetLevelData().get(0).GetObject().polygon;
        Car car = new Car(new CarData(0, 0, 270));
        car.Update();
        // The move puts the lot at x 204..274 and y 305..435, which holds the car's whole box.
        lot.MovePosition(339, 245);
        assertTrue(car.CheckIfParked(lot));
        // Moved 30 further, the lot starts at y 335, above the car's 327, so the car is no longer
        // parked but still overlaps it.
        lot.MoveY(30);
        assertFalse(car.CheckIfParked(lot));
        assertTrue(car.CheckCollision(lot));

        // Level 1's cone, 16 by 16, wholly under the car: none of the car's corners lies in it.
        LevelDataManager.GetInstance().GetLevelDataById(1, 1);
        CYWPolygon cone = LevelDataManager.GetInstance().GetLevelData().get(3).GetObject().polygon;
        // Moves the point (407, 162) to (230, 350), inside the car's box of x 221..257 and y
        // 327..412.
        cone.MovePosition(230 - 407, 350 - 162);
        assertTrue(car.CheckCollision(cone));
    }

    /** Launches, saves level n open and the star total, and plays from the menu into world 1's level n. */
    private void level(int n, int stars) {
        game = Game.start().waitFor("MenuScreen", 700).frames(15);
        // Preferences are written after the launch, so the level's lock and the star total are in
        // place before the menus read them.
        game.prefs().edit().putBoolean("world1level" + n + "locked", false).putInt("TotalStars", stars).commit();
        texts = game.recordTexts();
        // Every MediaPlayer created from here on is recorded for played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        game.tap(400, 190).waitFor("WorldSelectionScreen", 300).frames(15).tap(400, 265);
        game.waitFor("LevelSelectionScreen", 300).frames(15);
        // Levels come ten to a page; (n - 1) / 10 leftward swipes, from 700 to 400 in steps of 60,
        // reach the page of level n, so level 40 needs three.
        for (int page = 0; page < (n - 1) / 10; page++) {
            game.down(700, 240);
            for (int x = 640; x >= 400; x -= 60)
                game.move(x, 240);
            game.up(400, 240).frames(60);
        }
        // Five columns 100 apart from x 200, a top row at y 175 for a page's first five levels and
        // a bottom row at 305: level 13 is index 2 of its page, at (400, 175).
        game.tap(200 + (n - 1) % 5 * 100, (n - 1) % 10 < 5 ? 175 : 305).waitFor("GamePlayScreen", 300).frames(2);
        play = (GamePlayScreen) game.screens().get(game.screens().size() - 1);
    }

    /** Waits the given frames, then drives forward at full speed until the car hits something; returns where. */
    private float crash(int wait) {
        Car car = field(play, "_car");
        game.frames(wait).down(80, 280).move(80, 185);
        // Up to 200 frames for the car to hit something; the touch is lifted either way before the
        // crash is asserted.
        for (int i = 0; i < 200 && !car.IsCrashed(); i++)
            game.frames(1);
        game.up(80, 185);
        assertTrue(car.IsCrashed());
        return car.GetVirtualX();
    }

    /** Sets the car at rest in the middle of the lot, turned along it, and waits for the complete popup. */
    private void park() {
        Car car = field(play, "_car");
        CYWPolygon lot = lot();
        // The angle of the lot's edge from corner 1 to corner 2 becomes the car's heading.
        double angle = Math.atan2(lot.GetY(2) - lot.GetY(1), lot.GetX(2) - lot.GetX(1));
        // The new car's position adds the current deviation to (240, 400); the road below is then
        // moved so the lot's centre, the midpoint of corners 0 and 2, lands on the car's box
        // centre, which at angle 0 is (270.5, 399).
        car.NewCar(new CarData(car.GetDeviationX() + 240, car.GetDeviationY() + 400, (float) Math.toDegrees(angle)));
        // The car's box centre lies 30.5 ahead of the pivot and 1 to its right.
        float x = 240 + (float) (30.5 * Math.cos(angle) + Math.sin(angle)), y = 400 + (float) (30.5 * Math.sin(angle) - Math.cos(angle));
        ((Screen) field(play, "_road")).Move((lot.GetX(0) + lot.GetX(2)) / 2 - x, (lot.GetY(0) + lot.GetY(2)) / 2 - y, false);
        // Three frames for the game to see the car at rest in the lot.
        game.frames(3);
        assertTrue(active("_levelCompletePopUp"));
    }

    /** Skips the complete popup's intro and presses the button at view x. */
    private Game finish(int x) {
        // 25 frames for the board to come in, a tap to skip its count, then the button at view x
        // on row 405.
        return game.frames(25).tap(400, 240).frames(5).tap(x, 405);
    }

    private CYWPolygon lot() {
        return ((Screen) field(play, "_road")).GetParkinglotObject().GetObject().polygon;
    }

    private static LevelCompletePopUp score(int world, int level, double minutes, int lives) {
        GameUtils.GetInstance().worldSelected = world;
        GameUtils.GetInstance().levelSelected = level;
        // Built outside any screen; the world and level set above choose the keys it saves, such
        // as world1level1score.
        LevelCompletePopUp popup = new LevelCompletePopUp();
        popup.SetScore(minutes, lives, minutes);
        return popup;
    }

    private static List<Object> fields(Object owner, String... names) {
        return Arrays.stream(names).map(name -> (Object) field(owner, name)).toList();
    }

    private List<Object> saved(String... keys) {
        // A missing key reads as null, which is why callers compare with Arrays.asList, since
        // List.of rejects nulls.
        return Arrays.stream(keys).map(key -> (Object) game.prefs().getAll().get(key)).toList();
    }

    private static boolean music() {
        return EngineUtils.getInstance().musicManager.IsPlaying();
    }

    private boolean active(String popup) {
        // Reads the named popup's _isActive flag from the current play screen.
        return field(field(play, popup), "_isActive");
    }

    private boolean played(int id) {
        // Players are matched on a resource URI built from the package name and the raw id.
        DataSource source = DataSource.toDataSource("android.resource://" + game.activity.getPackageName() + "/" + id);
        return players.stream().anyMatch(player -> source.equals(player.getDataSource()));
    }
}
