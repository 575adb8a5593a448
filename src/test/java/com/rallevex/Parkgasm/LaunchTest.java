package com.rallevex.Parkgasm;

import static org.junit.Assert.assertTrue;

import com.bradaza.CYWEngine.Core.EngineUtils;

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
    }
}
