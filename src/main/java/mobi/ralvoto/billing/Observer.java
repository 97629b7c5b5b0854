package mobi.ralvoto.billing;

import mobi.ralvoto.trial.Event;

/**
 * Each callback has a plain variant and, except onDestroy, one taking an Event.
 */
public interface Observer {

    public void onStart();

    public void onStart(Event event);

    public void onStop();

    public void onStop(Event event);

    public void onResume();

    public void onResume(Event event);

    public void onPause();

    public void onPause(Event event);

    public void onDestroy();

}
