package mobi.ralvoto.billing;

import android.content.Context;

import mobi.ralvoto.trial.Event;

/**
 * onReset exists with and without an Event; onBind receives a Context.
 */
public interface Receiver {

    public void onReset();

    public void onBind(Context context);

    public void onReset(Event event);

    public void onUpdate(Event event);

    public void onChange(Event event);

    public void onRemove(Event event);

}
