/*
 * Runs the free edition's how-to and upsell screens under Robolectric and checks what each shows,
 * and that both market buttons start the same market intent.
 */
package valrarix.paint_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
  /**
   * The click must be handled, and the intent it starts must view the full edition's market page.
   */
  private static void assertButtonOpensMarket(Activity activity)
  {
    assertTrue(activity.findViewById(R.id.market_button).performClick());
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    // The free app points at the paid package, not at its own.
    assertEquals("market://details?id=valrarix.paint", intent.getDataString());
  }

  @Test
  public void howToScreenIsTitledAndOffersTheFullVersion()
  {
    Activity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
    assertEquals("Paint Free", activity.getTitle());
    // Passes only if free is true, since BaseActivity hides the button otherwise.
    assertTrue(activity.findViewById(R.id.market_button).isShown());
    assertButtonOpensMarket(activity);
  }

  @Test
  public void upsellScreenShowsItsSixTexts()
  {
    Activity activity = Robolectric.buildActivity(UpsellActivity.class).setup().get();
    int[] ids = { R.id.upsell_text1, R.id.upsell_text2, R.id.upsell_text3, R.id.upsell_text4,
                  R.id.upsell_text5, R.id.upsell_text6 };
    int[] texts = { R.string.upsell_text1, R.string.upsell_text2, R.string.upsell_text3,
                    R.string.upsell_text4, R.string.upsell_text5, R.string.upsell_text6 };
    // Each view must show the string resource with the same number, so a swapped pair fails.
    for (int i = 0; i < ids.length; ++i)
      assertEquals(activity.getString(texts[i]),
                   ((TextView) activity.findViewById(ids[i])).getText().toString());
    assertButtonOpensMarket(activity);
  }
}
