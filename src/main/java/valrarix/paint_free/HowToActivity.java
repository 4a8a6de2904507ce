/*
 * Sets the store package, the free flag and the matching title string before handing control to
 * the base activity's onCreate.
 */
package valrarix.paint_free;

import android.os.Bundle;

import valrarix._engine30.BaseActivity;

public class HowToActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {

    marketPackage = "valrarix.paint";
    free = true;
    
    if (free) {
      titleResId = R.string.app_name;
    } else {
      titleResId = R.string.app_name_paid;
    }
    
    super.onCreate(savedInstanceState);
  }
}
