/*
 * Plays the unlock, purchase and sharing flows from launch. Billing requests are read from
 * BillingController.requests, and logins and posts from the counters on the social SDK class.
 * launch saves preferences first. finished builds the save of a player who three-starred the first
 * levels, and playLevelTen drives level 10 from the world screen to its end. Levels 1 to 10 are
 * free. From level 11 on, an unbought game opens the unlock popup, whose unlock button requests
 * PRODUCT.
 */
package com.rallevex.Parkgasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.facebook.android.Facebook;
import com.rallevex.Parkgasm.data.ScreenObject;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.robotmedia.billing.BillingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unlock popup, billing and the social posts, played from launch. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The product ID that the unlock button requests and that recordPurchase reports.
     */
    private static final String PRODUCT = "premium_parkgasm";
    private Game game;

    @Test
    public void aLockedLevelFromElevenSlidesInTheUnlockPopupWhoseUnlockStaysUnpaid() {
        launch();
        levels();
        // On page 1, a locked level among the free ten opens nothing.
        game.tap(300, 175).frames(15);
        assertEquals("a locked free level offers nothing", "LevelSelectionScreen", game.top());

        nextPage();
        // After the page swipe, (200, 175) is level 11.
        game.tap(200, 175);
        game.waitFor("UnlockPopUp", 5);
        ScreenObject bg = popup("bg"), light = popup("lightAnimation");
        float restX = 240;
        // The background starts more than 100 right of its rest x and slides to 240 within 12
        // frames.
        assertTrue(bg.GetCenterX() > restX + 100);
        game.frames(12);
        assertEquals(restX, bg.GetCenterX(), 0.5f);
        int frame = light.GetFrame();
        game.frames(3);
        assertTrue(light.IsAnimating());
        assertTrue(frame != light.GetFrame());

        // The close button at (615, 115) dismisses the popup without any billing request.
        game.tap(615, 115).frames(15);
        assertEquals("LevelSelectionScreen", game.top());
        assertEquals(0, BillingController.requests.size());

        game.tap(200, 175);
        // The unlock button requests the product, but only a recorded purchase buys the game.
        // Until then nothing is saved, and level 11 opens the popup again.
        unlock();
        assertEquals(Collections.singletonList(PRODUCT), BillingController.requests);
        assertEquals("LevelSelectionScreen", game.top());
        assertFalse(GameUtils.GetInstance().gameBought);
        assertFalse(game.prefs().contains("purchased"));
        game.tap(200, 175);
        game.waitFor("UnlockPopUp", 5);
    }

    @Test
    public void levelTenCompletedUnboughtLeadsNextToTheBuyPromptInsteadOfLevelEleven() {
        // 27 saved stars plus level 10's three give 30.
        completeLevelTen(27);
        // The finished level's next button leads through level selection into the popup, because
        // level 11 is unpaid.
        game.tap(575, 405);
        game.waitFor("LevelSelectionScreen", 300).waitFor("UnlockPopUp", 30);
        assertEquals(10, GameUtils.GetInstance().levelSelected);
        assertEquals(3, game.prefs().getInt("world1level10stars", 0));
        assertTrue(game.prefs().getBoolean("world1level11locked", true));
    }

    @Test
    public void aCompletedPurchaseBuysTheGameStartsLevelElevenAndIsRestoredOnTheNextLaunch() {
        launch(finished(10, 30));
        levels();
        nextPage();
        game.tap(200, 175);
        unlock();
        assertFalse(GameUtils.GetInstance().gameBought);

        // The recorded purchase sets gameBought, saves purchased and unlocks level 11. With level
        // 10 finished, it then starts level 11.
        BillingController.recordPurchase(PRODUCT);
        assertTrue(GameUtils.GetInstance().gameBought);
        assertTrue(game.prefs().getBoolean("purchased", false));
        assertFalse(game.prefs().getBoolean("world1level11locked", true));
        game.waitFor("GamePlayScreen", 300);
        assertEquals(11, GameUtils.GetInstance().levelSelected);

        // relaunch starts a new game; gameBought is already true from the saved purchase before
        // the menu appears.
        game = game.relaunch();
        assertTrue(GameUtils.GetInstance().gameBought);
        game.waitFor("MenuScreen", 700);
        playLevelTen();
        // Now the next button goes straight into level 11 with no buy prompt.
        game.tap(575, 405).frames(30);
        assertEquals("GamePlayScreen", game.top());
        assertEquals(11, GameUtils.GetInstance().levelSelected);
        assertFalse(GameUtils.GetInstance().buyPopUpActive);
    }

    @Test
    public void aPurchaseBeforeLevelTenIsDoneBuysTheGameButStartsNothing() {
        launch();
        levels();
        nextPage();
        game.tap(200, 175);
        unlock();
        BillingController.recordPurchase(PRODUCT);
        // With level 10 unfinished, the purchase buys the game but starts nothing and leaves level
        // 11 locked.
        game.frames(30);
        assertTrue(GameUtils.GetInstance().gameBought);
        assertEquals("LevelSelectionScreen", game.top());
        assertTrue(game.prefs().getBoolean("world1level11locked", true));
        game.tap(200, 175).frames(30);
        assertEquals("a bought game offers no unlock", "LevelSelectionScreen", game.top());
    }

    @Test
    public void sharesChallengeStarsAndTheNewWorldPostThroughOneSavedLogin() {
        // A star total only a buyer reaches (the purchase itself is not saved), so level 10's three
        // stars pass the 60 that open world 2; its post is the first and logs in.
        completeLevelTen(58);
        assertFalse(game.prefs().getBoolean("world2locked", true));
        // That single login saved the session's token and expiry to preferences.
        assertEquals(1, Facebook.logins);
        String token = GameUtils.GetInstance().facebookManager.getAccessToken();
        assertEquals(token, game.prefs().getString("access_token", null));
        assertEquals(GameUtils.GetInstance().facebookManager.getAccessExpires(), game.prefs().getLong("access_expires", 0));
        // The buttons at (580, 260) and (580, 325) share the score and send the challenge; the
        // posts are checked in order.
        game.tap(580, 260).frames(20);
        game.tap(580, 325).frames(20);
        assertPosts("feed .*caption=Unlocked a new world .*", "feed .*caption=Scored \\d+ with 3 stars .*",
                "apprequests .*message=I challenge you to score \\d+ with 3 stars in level 10 of world Ray.*");

        // (225, 405) returns to level selection, where the popup for the unpaid level 11 opens and
        // is then closed.
        game.tap(225, 405);
        game.waitFor("LevelSelectionScreen", 300).waitFor("UnlockPopUp", 30).frames(12);
        game.tap(615, 115).frames(15);
        game.back();
        game.waitFor("WorldSelectionScreen", 300).frames(15);
        // The world screen's share button at (735, 53) posts the star total as the fourth post,
        // without a new login.
        game.tap(735, 53).frames(15);
        assertEquals(4, Facebook.posts.size());
        assertTrue(Facebook.posts.get(3).contains("caption=Earned 61 of 240 Stars"));

        // After relaunch the saved token is reused, so the fifth post needs no login and the token
        // is unchanged.
        game = game.relaunch().waitFor("MenuScreen", 700);
        worlds();
        game.tap(735, 53).frames(15);
        assertEquals(5, Facebook.posts.size());
        assertEquals(1, Facebook.logins);
        assertEquals(token, GameUtils.GetInstance().facebookManager.getAccessToken());
    }

    @Test
    public void anExpiredSavedSessionLogsInAgainBeforeItPosts() {
        // The saved token expired a millisecond before launch, so sharing must log in first and
        // save a new token.
        launch("access_token", "old", "access_expires", System.currentTimeMillis() - 1);
        worlds();
        game.tap(735, 53).frames(15);
        assertEquals(1, Facebook.logins);
        // The total is 0 because no stars are saved.
        assertPosts("feed caption=Earned 0 of 240 Stars .*");
        assertFalse("old".equals(game.prefs().getString("access_token", null)));
    }

    private void assertPosts(String... patterns) {
        // The failure message lists every post, so a wrong count shows what was posted.
        assertEquals(Facebook.posts.toString(), patterns.length, Facebook.posts.size());
        for (int i = 0; i < patterns.length; i++)
            assertTrue(Facebook.posts.get(i), Facebook.posts.get(i).matches(patterns[i]));
    }

    /** Saved as by a player who finished levels 1 to last with three stars each and holds the star total. */
    private static Object[] finished(int last, int totalStars) {
        // Level 10 is always saved unlocked, even when last is 9, so playLevelTen can open it.
        List<Object> saved = new ArrayList<>(Arrays.asList("TotalStars", totalStars, "world1level10locked", false));
        for (int level = 1; level <= last; level++)
            saved.addAll(Arrays.asList("world1level" + level + "locked", false, "world1level" + level + "stars", 3));
        return saved.toArray();
    }

    private void completeLevelTen(int totalStars) {
        launch(finished(9, totalStars));
        playLevelTen();
    }

    private void playLevelTen() {
        levels();
        game.tap(600, 305);
        game.waitFor("GamePlayScreen", 300).frames(5);
        park();
        game.frames(25).tap(400, 240).frames(3);
    }

    /** Drives level 10's car into its lot: ahead, a long left turn with the wheel held, then a stop. */
    private void park() {
        // Holding at (80, 280) and moving to (80, 200) drives ahead for 45 frames.
        game.down(80, 280).move(80, 200).frames(45);
        // The finger then circles (690, 370) at radius 60, 30° per step and 480° in all,
        // counter-clockwise on screen: step 0 is (750, 370) and step 3 is (690, 310).
        for (int step = 0; step <= 16; step++) {
            double angle = Math.toRadians(-30 * step);
            game.move(Math.round(690 + 60 * Math.cos(angle)), Math.round(370 + 60 * Math.sin(angle)));
        }
        // Nineteen more frames on the wheel, then back to the start point and release.
        game.frames(19).move(80, 280).up(80, 280);
    }

    private void unlock() {
        // The popup needs 12 frames to slide in before a tap at (400, 345) lands on its unlock
        // button.
        game.waitFor("UnlockPopUp", 5).frames(12).tap(400, 345).frames(15);
    }

    /** Launches to the menu with the given key-value pairs saved. */
    private void launch(Object... saved) {
        game = Game.start().waitFor("MenuScreen", 700);
        SharedPreferences.Editor editor = game.prefs().edit();
        // Key and value pairs. The value's type picks the put method; any value that is not
        // Boolean, Long or String is cast to Integer, and an odd count throws.
        for (int i = 0; i < saved.length; i += 2)
            if (saved[i + 1] instanceof Boolean)
                editor.putBoolean((String) saved[i], (Boolean) saved[i + 1]);
            else if (saved[i + 1] instanceof Long)
                editor.putLong((String) saved[i], (Long) saved[i + 1]);
            else if (saved[i + 1] instanceof String)
                editor.putString((String) saved[i], (String) saved[i + 1]);
            else
                editor.putInt((String) saved[i], (Integer) saved[i + 1]);
        // commit writes at once, so screens opened later read the saved values.
        editor.commit();
    }

    private void worlds() {
        game.frames(15).tap(400, 190);
        game.waitFor("WorldSelectionScreen", 300).frames(15);
    }

    private void levels() {
        worlds();
        game.tap(400, 265);
        game.waitFor("LevelSelectionScreen", 300).frames(15);
    }

    private void nextPage() {
        // A quick 300 leftward drag, then 60 frames to settle on the next level page.
        game.drag(600, 240, 300, 240, 5).frames(60);
    }

    private ScreenObject popup(String id) {
        Object screen = game.screens().get(game.screens().size() - 1);
        for (ScreenObject object : Game.<List<ScreenObject>>field(screen, "_screenObjects"))
            if (object.GetObjectID().equalsIgnoreCase(id))
                return object;
        throw new AssertionError("no " + id);
    }
}
