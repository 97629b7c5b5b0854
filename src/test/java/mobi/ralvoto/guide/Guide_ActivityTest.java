package mobi.ralvoto.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.messages7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Guide_ActivityTest {
    @Test
    public void guideOpensAndPagesToDone() {
        Guide_Activity guide = Robolectric.buildActivity(Guide_Activity.class).setup().get();
        TextView number = guide.findViewById(R.id.guide_page_number);
        Button next = guide.findViewById(R.id.guide_next_button);
        assertEquals("1 / 4", number.getText().toString());
        assertEquals("Messages", ((TextView) guide.findViewById(R.id.guide_page_title)).getText().toString());

        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals("4 / 4", number.getText().toString());
        assertEquals("Done", next.getText().toString());
        assertFalse(guide.isFinishing());
        next.performClick();
        assertTrue(guide.isFinishing());
    }
}
