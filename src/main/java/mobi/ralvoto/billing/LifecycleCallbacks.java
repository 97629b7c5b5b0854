/*
 * Declares eight lifecycle-style callbacks: some take no argument, one takes a Context and two
 * take an Event; the interface itself fixes no call order.
 */
package mobi.ralvoto.billing;

import android.content.Context;

import mobi.ralvoto.trial.Event;

public interface LifecycleCallbacks {
    public void onCreate();

    public void onAttach(Context context);

    public void onCreate(Event event);

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void onSave();

    public void onResult(Event event);

}
