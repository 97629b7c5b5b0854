/*
 * Animates a MessageListView back to scroll offset 0 by reposting itself every 7 ms. Each frame
 * moves distance toward zero by step and then grows step by one. Once distance reaches or crosses
 * zero on the side given by positive, the view snaps to 0, stops scrolling and shows the message
 * operation buttons.
 */
package org.ralvoto.messages.ui;

final class ScrollRunnable
    implements Runnable
{

    final MessageListView view;

    ScrollRunnable(MessageListView messagelistview)
    {
        view = messagelistview;
    }

    public final void run()
    {
        String debugMessage = "mDistance= " + view.distance + " mStep=" + view.step;
        MessageListView.debugLog();
        // move back towards the origin, the step grows on every frame
        view.distance += view.distance > 0 ? -view.step : view.step;
        view.scrollTo(0, view.distance);
        // For example, with distance 10, step 3 and positive true, the frames go 7, 3, -2, and
        // then the view snaps to 0.
        if(view.positive && view.distance <= 0 || !view.positive && view.distance >= 0)
        {
            String finishMessage = "mPositive= " + view.positive + " mDistance=" + view.distance + "  scrollTo(0, 0) return ";
            MessageListView.debugLog();
            view.scrollTo(0, 0);
            view.scroller.forceFinished(true);
            view.stopScrollChecker();
            view.displayMessageOperationButtons();
        } else
        {
            view.step = 1 + view.step;
            view.postDelayed(this, 7L);
            return;
        }
    }
}
