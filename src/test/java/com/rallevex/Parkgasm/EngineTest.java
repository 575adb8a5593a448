/*
 * Checks engine pieces one at a time inside a game already launched to its menu screen, so the
 * shared caches, texture font and sound manager are set up as they are in play. Each test builds
 * its own objects and reads their private state through Game.field. Where drawing must be checked,
 * the global GL10 is swapped for a proxy that records texture coordinates. That proxy stays in
 * CYWEngineGlobals until the next start clears it, so a test installs it just before the draws it
 * measures.
 */
package com.rallevex.Parkgasm;

import static com.rallevex.Parkgasm.Game.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.bradaza.CYWEngine.Core.CYWBasicObject;
import com.bradaza.CYWEngine.Core.CYWEngineGlobals;
import com.bradaza.CYWEngine.Core.CYWFontLetter;
import com.bradaza.CYWEngine.Core.CYWFontManager;
import com.bradaza.CYWEngine.Core.CYWMenuEntry;
import com.bradaza.CYWEngine.Core.CYWMotionTweenCache;
import com.bradaza.CYWEngine.Core.CYWRectangle;
import com.bradaza.CYWEngine.Core.CYWSpriteFrameCache;
import com.bradaza.CYWEngine.Core.CYWTextureCache;
import com.bradaza.CYWEngine.Core.EngineUtils;
import com.bradaza.CYWEngine.Utils.GLUtils;
import com.rallevex.Parkgasm.utils.GameUtils;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CCPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The engine's objects, loaders, fonts, sounds and drawing helpers, as the started game's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Before
    public void start() {
        // Every test begins from a fresh launch; 700 frames of 17 ms each give about 11.9 seconds
        // of game time to get past splash and loading.
        Game.start().waitFor("MenuScreen", 700);
    }

    @Test
    public void aFlippedObjectLeavesTheFrameItSharesAsLoaded() {
        // A 60 x 60 frame trimmed from 100 x 100, 10 in from the left.
        CYWSpriteFrameCache.GetSharedSpriteFrameCache().AddFramesFromDict("{\"meta\":{\"image\":\"menuscreen.png\"},"
                + "\"frames\":[{\"filename\":\"trim/a.png\",\"frame\":{\"x\":0,\"y\":0,\"w\":60,\"h\":60},\"rotated\":false,"
                + "\"spriteSourceSize\":{\"x\":10,\"y\":10},\"sourceSize\":{\"w\":100,\"h\":100}}]}");
        CYWBasicObject flipped = new CYWBasicObject();
        flipped.SetFlipHorizontal(true);
        flipped.LoadFrameWithName("trim/a");
        // This object loads the same cached frame after the flipped one did, so if flipping had
        // changed the shared frame, this object would see the mirrored offset too.
        CYWBasicObject plain = new CYWBasicObject();
        plain.LoadFrameWithName("trim/a");
        // Flipped, the margin is counted from the right: 100 source width minus 60 frame width
        // minus 10 left margin gives 30, while the plain object keeps the left margin of 10.
        assertEquals(30, ((CCPoint) field(flipped, "_offset")).x, 0);
        assertEquals(10, ((CCPoint) field(plain, "_offset")).x, 0);
    }

    @Test
    public void aMissingTweenOrTextureLeavesTheObjectDrawingWithoutIt() {
        // A name with no tween asset fails to load and is not cached, so the lookup after it
        // returns null.
        assertFalse(CYWMotionTweenCache.getInstance().LoadMotionTween("missing"));
        assertNull(CYWMotionTweenCache.getInstance().GetMotionTweenByName("missing"));
        CYWBasicObject object = new CYWBasicObject();
        // No asset exists at this texture path, so the draws below use whatever LoadTexture
        // returns for a missing file; the test passes as long as none of them throws.
        object.InitializeSimple(0, 0, 10, 10, CYWTextureCache.getInstance().LoadTexture("screens/textures/missing.png"));
        // The name "tween" was never loaded; each PlayMotionTweenWithName variant is followed by a
        // Draw so every missing-tween state is drawn once.
        object.PlayMotionTweenWithName("tween", -1);
        object.Draw();
        object.PlayMotionTweenWithName("missing", 1);
        assertFalse(object.IsMotionTweening());
        object.Draw();
        // The four-argument variant takes the same missing name and must leave drawing working as
        // well.
        object.PlayMotionTweenWithName("missing", 1, 100, 100);
        object.Draw();
    }

    @Test
    public void rightAlignedTextIsMeasuredAtTheSizeItIsDrawn() {
        CYWFontManager font = new CYWFontManager();
        font.setFontSize(2);
        // The initialiser's scale argument 2 matches the factor 2 applied to the advance in the
        // expectation below.
        font.InitializeWithFontTextureoffsetXoffsetY(GameUtils.GetInstance().textureFont, 0, 0, "fonts/bandwidthbandless25.fnt", 2, 1);
        // The W glyph's advance and offset are read as parsed from the .fnt file, so the expected
        // position follows the font data rather than fixed numbers.
        List<CYWFontLetter> letters = field(font, "_alphabet");
        CYWFontLetter w = letters.stream().filter(letter -> letter._id == 'W').findFirst().get();
        font.DrawString(200, 400, "W", 1);
        // Drawn toward smaller y, the letter starts one scaled advance and spacing above 400, so that it ends there.
        assertEquals(400 + w._xAdvance * 2 + 2 - w._xOffset, ((CYWBasicObject) field(font, "letterObject")).GetY(), 0.01);
    }

    @Test
    public void anAnimationPlayedFromALaterFrameWrapsWithinItsRange() {
        CYWBasicObject eye = new CYWBasicObject();
        // With the arguments 1, 1, 3 and -1, the four steps below give 2, 1, 2, 1: after 2 the
        // frame wraps back to 1 rather than going on to 3 or restarting at 0.
        eye.PlayAnimationWithName("menu/eye_animation", 1, 1, 3, -1);
        List<Integer> frames = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            eye.NextFrame();
            frames.add(eye.GetFrame());
        }
        assertEquals(List.of(2, 1, 2, 1), frames);
    }

    @Test
    public void aSecondSoundPlayedAgainReleasesTheOneBefore() {
        EngineUtils.getInstance().soundManager.PlaySecondSound("carrun");
        // The first player is kept so its shadow can still be checked after the second call
        // replaces secondSoundPlayer.
        MediaPlayer first = EngineUtils.getInstance().secondSoundPlayer;
        EngineUtils.getInstance().soundManager.PlaySecondSound("carrun");
        // END is the state a MediaPlayer enters on release, so the old player was released rather
        // than left running beside the new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void drawingHelpersRoundSheetsUpToAPowerOfTwoAndFillTheirEllipses() {
        // Recording starts before the draw so the quad's coordinates are captured as index 0.
        List<float[]> texCoords = recordTexCoords();
        // The second of three 64-pixel frames in a row: the 192-pixel sheet lies in a 256 texture.
        CYWRectangle frame = new CYWRectangle();
        frame.CreateFrom(64, 0, 64, 64);
        // The trailing 3, 3 are passed with the 64-pixel frame so the helper can work out the
        // 192-pixel sheet around it.
        GLUtils.DrawQuad(0, 0, 64, 64, 1, 1, 0, true, 1, 1, 1, 1, frame, 3, 3);
        // Index 0 is the first vertex's u, 64 / 256, and index 2 the next vertex's u, 128 / 256;
        // dividing by 192 instead would give 1/3 and 2/3.
        assertEquals(0.25f, texCoords.get(0)[0], 0);
        assertEquals(0.5f, texCoords.get(0)[2], 0);
        // Seven steps of 360/7 add up to just under 360 in float.
        GLUtils.DrawEllipse(0, 0, 10, 10, 7, 1, 1, 1, 1, true);
    }

    @Test
    public void aMenuButtonDrawsItsNormalImageUntilItsPressedOneIsShown() {
        CYWMenuEntry button = new CYWMenuEntry();
        button.InitializeButton(null, 0, CYWTextureCache.getInstance().GetTextureWithName("screens/textures/menuscreen.png"), 0, 0, 0, 64, 64, 64);
        List<float[]> texCoords = recordTexCoords();
        // Drawn without being pressed, the button must make exactly one textured draw.
        button.draw();
        assertEquals(1, texCoords.size());
        // Index 5 is the third vertex's v; 0 puts it on the sheet's top edge.
        assertEquals(0, texCoords.get(0)[5], 0);
    }

    /** From now on, the texture coordinates of every draw are added to the returned list. */
    private static List<float[]> recordTexCoords() {
        List<float[]> texCoords = new ArrayList<>();
        // Replacing the global context sends every engine draw through this proxy until Game.reset
        // clears it at the next start.
        CYWEngineGlobals.openGLContext = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // Only glTexCoordPointer is recorded; its fourth argument is the buffer, read
                    // through duplicate so the engine's buffer position is not moved.
                    if (method.getName().equals("glTexCoordPointer")) {
                        // Eight floats hold one quad's four (u, v) pairs.
                        float[] coords = new float[8];
                        ((FloatBuffer) args[3]).duplicate().get(coords);
                        texCoords.add(coords);
                    }
                    // Other calls do nothing; int results return 0, because a null returned for a
                    // primitive int would throw when unboxed.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        return texCoords;
    }
}
