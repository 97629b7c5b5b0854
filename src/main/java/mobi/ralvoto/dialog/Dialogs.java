/*
 * Builds and queues the app's message dialogs. Most public show methods format a string resource
 * with the app name. The prompt and notice methods instead take title and content ids as they
 * stand. Each then passes title, content and up to two button labels with their listeners to
 * showCustomDialog. That method inflates a message layout, sizes the content height from the
 * measured text and the display width, and hands a DialogBuilder to showDialogTask. showDialogTask
 * queues the built dialog as a pending TaskUI task and launches TaskUI. No state is kept between
 * calls; every value comes from the passed context.
 */
package mobi.ralvoto.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import mobi.ralvoto.dialog.builder.DialogBuilder;
import mobi.ralvoto.dialog.trial.TrialHelper;
import mobi.ralvoto.res.LayoutIds;
import mobi.ralvoto.res.StringIds;
import mobi.ralvoto.res.ViewIds;

public final class Dialogs {
  /**
   * Shows a single OK button with no listener; a deny id of 0 fails the denyId > 0 check, so no
   * negative button appears.
   */
  public static void showMessage(Context context) {
    String content = String.format(TrialHelper.resources(context).getString(StringIds.msg_message),
        TrialHelper.appName(context));
    showCustomDialog(context, TrialHelper.resources(context).getString(StringIds.title_message), content,
        StringIds.button_ok, null, 0, null);
  }

  /**
   * Resolves the title and content ids with no formatting, so messages shown through here get no
   * app name substituted.
   */
  private static void showDialogByResIds(Context context, int title, int content,
      int acceptId, View.OnClickListener acceptListener, int denyId,
      View.OnClickListener denyListener) {
    showCustomDialog(context, TrialHelper.resources(context).getString(title),
        TrialHelper.resources(context).getString(content), acceptId, acceptListener, denyId,
        denyListener);
  }

  public static void showConfirmDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String content = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_confirm),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_warning), content,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_confirm_deny, paramOnClickListener2);
  }

  /**
   * Unlike showCustomDialog, this uses the builder's plain message and default layout with no
   * height calculation, and sets the OK button by resource id.
   */
  public static void showSimpleDialog(Context context, String title, String content) {
    showDialogTask(
        context,
        new DialogBuilder(context).setTitle(title).setMessage(content).useDefaultStyle().useDefaultLayout()
            .setPositiveButtonText(StringIds.button_ok));
  }

  /**
   * A button is added only when its resource id is above 0, so passing 0 hides it.
   */
  public static void showCustomDialog(Context context, String title, String content,
      int positiveResid, View.OnClickListener acceptListener, int denyId,
      View.OnClickListener denyListener) {

    View customView = LayoutInflater.from(context).inflate(LayoutIds.dialog_message, null, false);
    TextView contentView = (TextView) customView.findViewById(ViewIds.message_text);
    contentView.setText(content);

    // "window" is the value of Context.WINDOW_SERVICE.
    WindowManager wm = (WindowManager) context.getSystemService("window");
    Display display = wm.getDefaultDisplay();
    // Landscape displays get 90% of the width and portrait 95%; e.g. a 1080 px wide portrait
    // display gives 1026.
    int dialogWdith;
    // 判断信息框横竖屏
    if (display.getWidth() > display.getHeight()) {
      dialogWdith = (int) (display.getWidth() * 0.90f);
    } else {
      dialogWdith = (int) (display.getWidth() * 0.95f);
    }

    int textSize = (int) contentView.getTextSize();
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    // Width of the whole content laid out on one line at the content view's text size.
    int textWidth = (int) paint.measureText(contentView.getText().toString());
    // Height from the estimated line count plus padding, capped at twelve text lines
    int dialogHeight = (int) ((Math.ceil((double) textWidth / (dialogWdith - textSize * 5)) + 3) * textSize);
    // The cap is twelve text sizes; e.g. 15 estimated lines at 40 px would give 720, cut to 480.
    if (dialogHeight > textSize * 12)
      dialogHeight = textSize * 12;

    // The inflated view replaces the default message area, and the computed height is applied to
    // it.
    DialogBuilder builder = new DialogBuilder(context).setTitle(title).useDefaultLayout().setContentView(customView)
        .setContentHeight(dialogHeight).useDefaultStyle();
    if (positiveResid > 0) {
      builder.setPositiveButton(TrialHelper.resources(context).getString(positiveResid),
          acceptListener);
    }
    if (denyId > 0) {
      builder.setNegativeButton(TrialHelper.resources(context).getString(denyId),
          denyListener);
    }

    showDialogTask(context, builder);
  }

  /**
   * The dialog is created and queued first, then TaskUI is launched with the caller's context to
   * show it.
   */
  private static void showDialogTask(Context context, DialogBuilder builder) {
    mobi.ralvoto.utils.TaskUI.addPendingTask(builder.create());
    mobi.ralvoto.utils.TaskUI.launch(context);
  }

  /**
   * Shares title_warning with showConfirmDialog but uses its own message and the plain button_deny
   * label.
   */
  public static void showWarningDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String content = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_warning),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_warning), content,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_deny, paramOnClickListener2);
  }

  /**
   * Prompt and notice go through showDialogByResIds, so their messages are not formatted with the
   * app name.
   */
  public static void showPromptDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    showDialogByResIds(paramContext, StringIds.title_prompt, StringIds.msg_prompt, StringIds.button_accept,
        paramOnClickListener1, StringIds.button_deny, paramOnClickListener2);
  }

  public static void showNoticeDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    showDialogByResIds(paramContext, StringIds.title_notice, StringIds.msg_notice, StringIds.button_accept,
        paramOnClickListener1, StringIds.button_deny, paramOnClickListener2);
  }

  public static void showChoiceDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String str = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_choice),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_choice), str,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_choice_deny, paramOnClickListener2);
  }

  /**
   * Update, exit and feedback all use title_general; exit and feedback share the button_close deny
   * label.
   */
  public static void showUpdateDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String content = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_update),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_general), content,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_update_deny, paramOnClickListener2);
  }

  public static void showExitDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String str = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_exit),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_general), str,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_close, paramOnClickListener2);
  }

  public static void showFeedbackDialog(Context paramContext,
      View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    String content = String.format(TrialHelper.resources(paramContext).getString(StringIds.msg_feedback),
        TrialHelper.appName(paramContext));
    showCustomDialog(paramContext, TrialHelper.resources(paramContext).getString(StringIds.title_general), content,
        StringIds.button_accept, paramOnClickListener1, StringIds.button_close, paramOnClickListener2);
  }
}
