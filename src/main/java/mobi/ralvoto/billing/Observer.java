package mobi.ralvoto.billing;

import mobi.ralvoto.trial.Event;

/**
 * The plain callbacks follow the request status; the Event ones follow the response of a 200.
 */
public interface Observer {

    public void onStart();

    public void onUnknown(Event event);

    public void onStop();

    public void onInvalid(Event event);

    public void onResume();

    public void onBroken(Event event);

    public void onPause();

    public void onError(Event event);

    public void onDestroy();

}
