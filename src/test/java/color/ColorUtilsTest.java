/*
 * Checks ColorUtils' alpha scaling, lightness test and blending on ARGB ints, and its theme colour
 * lookup with and without the attribute defined.
 */
package color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {
  @Test
  public void blendsScalesAlphaAndJudgesLightness() {
    // Alpha 0xC8, 200, becomes 0x64, 100, with 128 as the factor, about a half; the red is kept.
    assertEquals(0x64FF0000, ColorUtils.withAlpha(0xC8FF0000, 128));
    assertTrue(ColorUtils.isLight(0xFFFFFFFF));
    assertFalse(ColorUtils.isLight(0xFF000000));
    // 0, fully transparent black, is not light.
    assertFalse(ColorUtils.isLight(0));
    // White at alpha 0x80 over black and a 0.5 blend of black and white both give opaque grey
    // 0x808080.
    assertEquals(0xFF808080, ColorUtils.blendOver(0xFF000000, 0x80FFFFFF));
    assertEquals(0xFF808080, ColorUtils.blendWithAlpha(0xFF000000, 0xFFFFFFFF, 0.5f));
  }

  @Test
  public void resolvesThemeColorOrDefault() {
    Context app = RuntimeEnvironment.getApplication();
    Context material = new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light);
    assertEquals(material.getColor(R.color.design_default_color_primary),
        ColorUtils.resolveThemeColor(material, R.attr.colorPrimary, 7));
    Context plain = new ContextThemeWrapper(app, android.R.style.Theme_DeviceDefault);
    // The device default theme does not define Material's colorPrimary, so the given default 7
    // comes back.
    assertEquals(7, ColorUtils.resolveThemeColor(plain, R.attr.colorPrimary, 7));
  }
}
