package valrarix._engine30;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows six upsell texts and a button that opens the full version in the market. Subclasses set
 * the fields before calling onCreate.
 */
public class UpsellBaseActivity
  extends Activity
{
  protected String marketPackage;
  protected String upsellText1;
  protected String upsellText2;
  protected String upsellText3;
  protected String upsellText4;
  protected String upsellText5;
  protected String upsellText6;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upsell);
    String[] texts = { upsellText1, upsellText2, upsellText3, upsellText4, upsellText5, upsellText6 };
    int[] ids = { R.id.upsell_text1, R.id.upsell_text2, R.id.upsell_text3, R.id.upsell_text4,
                  R.id.upsell_text5, R.id.upsell_text6 };
    for (int i = 0; i < ids.length; ++i)
      ((TextView) findViewById(ids[i])).setText(texts[i]);
    findViewById(R.id.market_button).setOnClickListener(
        v -> BaseActivity.openMarket(this, marketPackage));
  }
}
