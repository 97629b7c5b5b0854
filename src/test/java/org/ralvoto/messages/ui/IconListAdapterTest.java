package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build chain: a layout of the app's code inflated from the aapt-made resources. */
@RunWith(RobolectricTestRunner.class)
public class IconListAdapterTest {
    @Test
    public void rowInflatesFromAaptResourcesWithPinnedIds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconListAdapter adapter = new IconListAdapter(activity,
                Arrays.asList(new IconListItem("Photo", android.R.drawable.ic_menu_camera)));

        View row = adapter.getView(0, null, new FrameLayout(activity));

        assertEquals(0x7f0e0103, R.id.icon);   // cn/belrotor/ioslikeui/R$id.icon
        assertEquals(0x7f0e0104, R.id.text1);  // cn/belrotor/ioslikeui/R$id.text1
        assertEquals("Photo", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, ((ImageView) row.findViewById(R.id.icon)).getVisibility());
    }
}
