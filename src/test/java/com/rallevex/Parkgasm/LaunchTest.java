/*
 * Starts the game under Robolectric and checks the launch sequence. The splash screen must appear
 * within 100 waits and the menu within 600 more, with its music playing. A home-and-return must
 * leave the director's running scene object and the top screen unchanged.
 */
package com.rallevex.Parkgasm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradaza.CYWEngine.Core.EngineUtils;

import org.cocos2d.nodes.Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void theGameOpensOnTheMenuAfterTheSplashWithItsMusic() {
        Game game = Game.start();
        game.waitFor("SplashScreen", 100);
        game.waitFor("MenuScreen", 600);
        assertTrue(EngineUtils.getInstance().musicManager.IsPlaying());
        // Back from the home button, the game goes on in the scene it was running.
        Object scene = Game.field(Director.sharedDirector(), "runningScene");
        game.home();
        assertSame(scene, Game.field(Director.sharedDirector(), "runningScene"));
        assertEquals("MenuScreen", game.top());
    }
}
