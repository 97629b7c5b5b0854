package mobi.ralvoto.dialog;

import android.content.Context;
import android.view.View;

/**
 * On click, sends requestCode to the LicenseManager for the stored context. Result and extra are
 * always 0.
 */
public final class ActionClickListener implements View.OnClickListener {
  private Context context = null;
  private int requestCode = 0;
  private int resultCode = 0;
  private int extra = 0;

  public ActionClickListener(Context paramContext, int paramCode) {
    this.context = paramContext;
    this.requestCode = paramCode;
    this.resultCode = 0;
    this.extra = 0;
  }

  @Override
  public final void onClick(View paramView) {
    LicenseManager.getInstance(this.context)
        .sendMessage(this.requestCode, this.resultCode, this.extra);
  }
}
