package org.ralvoto.uihelper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pull handle's chevron: HandleView's states stepped by HandleViewHandler. */
@RunWith(RobolectricTestRunner.class)
public class HandleViewTest {

    @Test
    public void handleBendsUpDownAndBack() {
        HandleView view = new HandleView(RuntimeEnvironment.getApplication());

        view.toUp();
        step(view);
        assertEquals(32, view.state);
        assertEquals(view.topPoint.y, view.currentPoint.y, 0.01f);

        view.toDown();
        step(view);
        assertEquals(64, view.state);
        assertEquals(view.bottomPoint.y, view.currentPoint.y, 0.01f);

        view.toNomal();   // from below the centre: state 16
        step(view);
        assertTrue(view.isNormal());
        assertEquals(view.centerPoint.y, view.currentPoint.y, 0.01f);
    }

    // onDraw queues the next step while animating; here each message is delivered by hand
    private static void step(HandleView view) {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (view.state == 2 || view.state == 4 || view.state == 8 || view.state == 16) {
                view.draw(new android.graphics.Canvas());
            }
        }
    }
}
