package org.ralvoto.uihelper.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the bend of the handle one animStep per message 1: up to the top (state 2, then 32),
 * down to the bottom (4, then 64) or back to the centre (8 from above, 16 from below, then 1).
 */
final class HandleViewHandler extends Handler {
    private final HandleView view;

    HandleViewHandler(HandleView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        float y = view.currentPoint.y;
        switch (view.state) {
            case 2:
                y = Math.max(y - view.animStep, view.topPoint.y);
                if (y == view.topPoint.y) {
                    view.state = 32;
                }
                break;
            case 4:
                y = Math.min(y + view.animStep, view.bottomPoint.y);
                if (y == view.bottomPoint.y) {
                    view.state = 64;
                }
                break;
            case 8:
                y = Math.min(y + view.animStep, view.centerPoint.y);
                if (y == view.centerPoint.y) {
                    view.state = 1;
                }
                break;
            case 16:
                y = Math.max(y - view.animStep, view.centerPoint.y);
                if (y == view.centerPoint.y) {
                    view.state = 1;
                }
                break;
            default:
                return;
        }
        view.currentPoint.y = y;
        view.invalidate();
    }
}
