package valrarix._engine30;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The how-to screen: tells how to set the live wallpaper and, in a free edition, offers the full
 * version. Subclasses set the fields before calling onCreate.
 */
public class BaseActivity
  extends Activity
{
  protected String marketPackage;
  protected boolean free;
  protected int titleResId;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle(titleResId);
    setContentView(R.layout.howto);
    View button = findViewById(R.id.market_button);
    button.setVisibility(free ? View.VISIBLE : View.GONE);
    button.setOnClickListener(v -> openMarket(this, marketPackage));
  }

  static void openMarket(Activity activity, String marketPackage)
  {
    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                      Uri.parse("market://details?id=" + marketPackage)));
  }
}
