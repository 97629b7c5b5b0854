package mobi.ralvoto.billing;

import android.content.Context;

import mobi.ralvoto.trial.Event;

/**
 * onReset takes no Event; onBind receives a Context and must come first.
 */
public interface Receiver {

    public void onReset();

    public void onBind(Context context);

    public void handleEvent(Event event);

    public void onUpdate(Event event);

    public void onExpire(Event event);

    public void onCancel(Event event);

}
