/*
 * Submit button handler that branches on the activity's mode: login delegates to
 * GuideRalvotoIdActivity.login; register shows progress and runs RegisterRunnable on a new thread;
 * any other mode checks that email and password are filled, hashes the password and runs
 * LoginRunnable2 on a new thread. Worker outcomes reach the activity mainly as handler messages.
 */
package org.ralvoto.messages.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

final class SubmitClickListener implements View.OnClickListener {
    final GuideRalvotoIdActivity activity;

    SubmitClickListener(GuideRalvotoIdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mode.equals("login")) {
            GuideRalvotoIdActivity.login(activity);
        } else if (activity.mode.equals("register")) {
            activity.progressText.setText(activity.getResources().getString(R.string.em_registering));
            activity.MsgSendingProgress.setVisibility(View.VISIBLE);
            // Register mode does no input checks here; RegisterRunnable validates the fields and
            // reports problems by message code.
            Runnable registerRunnable = new RegisterRunnable(this);
            Thread registerThread = new Thread(registerRunnable);
            registerThread.start();
        } else {
            String username = activity.emailInput.getText().toString().trim();
            String password = activity.passwordInput.getText().toString().trim();

            if (username.equals("") || password.equals("")){
                Toast.makeText(activity, activity.getResources().
                        getString(R.string.em_email_or_pass_null), Toast.LENGTH_LONG).show();
            } else {
                activity.progressText.setText(activity.getResources().getString(R.string.em_tv_load_login));
                activity.MsgSendingProgress.setVisibility(View.VISIBLE);

                // The hmacMd5 of the password and username is what LoginRunnable2 receives as its
                // number argument.
                String pwd = MessageUtils2.hmacMd5(password, username);

                // With no network, the progress indicator is hidden again and no thread starts.
                if (!MessageUtils2.isNetworkAvailable(activity)){
                    MessageUtils2.showNetworkError(activity);
                    activity.MsgSendingProgress.setVisibility(View.GONE);
                }else{
                    Runnable bindRunnable = new LoginRunnable2(this, pwd, username);
                    Thread bindThread = new Thread(bindRunnable);
                    bindThread.start();
                }
            }
            
            //close keyboard when login button clicked 
            InputMethodManager inputManager =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
            // Keyboard hiding happens only in this last mode, and it runs even when the fields
            // were empty.
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),   
            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
