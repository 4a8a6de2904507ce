/*
 * Fills in the store package and six upsell texts, read from string resources, before the base
 * upsell activity's onCreate runs.
 */
package valrarix.paint_free;

import android.os.Bundle;

import valrarix._engine30.UpsellBaseActivity;

public class UpsellActivity extends UpsellBaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {

    marketPackage = "valrarix.paint";
    upsellText1 = getBaseContext().getString(R.string.upsell_text1);
    upsellText2 = getBaseContext().getString(R.string.upsell_text2);
    upsellText3 = getBaseContext().getString(R.string.upsell_text3);
    upsellText4 = getBaseContext().getString(R.string.upsell_text4);
    upsellText5 = getBaseContext().getString(R.string.upsell_text5);
    upsellText6 = getBaseContext().getString(R.string.upsell_text6);
    
    // Called last, so every field above is already set when the base class's onCreate runs.
    super.onCreate(savedInstanceState);
  }
}
