/*
 * Runs the engine's particle system by itself after the game has reached the menu, so the engine
 * and its texture cache are set up. frames steps the system 0.016 seconds per call and draws each
 * time. The test samples the first 30 particles at frames 3, 7, 20 and 60 to check emission,
 * motion, fading and shrinking, and that the burst ends.
 */
package com.rallevex.Parkgasm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradaza.CYWEngine.Core.CYWRectangle;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.ParticleSystem.Particle;
import com.bradaza.CYWEngine.ParticleSystem.ParticleSystem;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's particle system, as a screen of the started game would use it. */
@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    private ParticleSystem system;

    @Test
    public void aBurstEmitsAroundItsSourceMovesAwayFadesShrinksAndStopsByItself() {
        // Only the set-up the started game does is needed; its screens are not touched.
        Game.start().waitFor("MenuScreen", 700);
        CYWRectangle rect = new CYWRectangle();
        rect.CreateFrom(0, 0, 16, 16);
        system = new ParticleSystem();
        system.Initialize(CYWTextureCache.getInstance().LoadTexture("screens/textures/menuscreen.png"), rect);
        system.InitializeParticles(30);
        // Reset starts the burst; nothing is emitted until frames runs.
        system.Reset();
        frames(3);
        assertTrue(Arrays.stream(system.particles, 0, 30).anyMatch(Particle::IsVisible));
        // The burst has emitted all it will by frame 7; from then on its visible particles move away, fade and shrink.
        frames(4);
        Particle[] burst = system.particles;
        double[] distance = Arrays.stream(burst, 0, 30).mapToDouble(this::distance).toArray();
        double[] scale = Arrays.stream(burst, 0, 30).mapToDouble(Particle::GetScale).toArray();
        // Particles hidden at frame 7 get alpha 0. A particle that only showed up later would
        // therefore fail the fading check below, so the test also proves that nothing appears
        // after frame 7.
        double[] alpha = Arrays.stream(burst, 0, 30).mapToDouble(particle -> particle.IsVisible() ? particle.color.a : 0).toArray();
        frames(13);
        int[] shown = IntStream.range(0, 30).filter(i -> burst[i].IsVisible()).toArray();
        assertTrue(shown.length > 0);
        // Distance is measured from sourcePosition. Only the average over the visible particles
        // must grow, not every single one.
        assertTrue(Arrays.stream(shown).mapToDouble(i -> distance(burst[i]) - distance[i]).average().getAsDouble() > 0);
        assertTrue(Arrays.stream(shown).allMatch(i -> burst[i].GetScale() < scale[i] && burst[i].color.a < alpha[i]));
        // Sixty frames in all, about one second, and the system turns inactive without any call to
        // stop it.
        frames(40);
        assertFalse(system.active);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            system.Update(0.016f);
            system.Draw();
        }
    }

    private double distance(Particle particle) {
        return Math.hypot(particle.GetCenterX() - system.sourcePosition.x, particle.GetCenterY() - system.sourcePosition.y);
    }
}
