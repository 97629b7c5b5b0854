package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.RetrievedMessage;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slideshow shows each slide's picture and text; a tap on the picture views it. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowActivityTest {
    @Before
    public void setUp() {
        PhoneProviders.install();
    }

    static RetrievedMessage part(String type, String location, byte[] data) {
        RetrievedMessage part = new RetrievedMessage();
        part.setContentType(type.getBytes());
        part.setContentLocation(location.getBytes());
        part.setCharset(106);
        part.setData(data);
        return part;
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void slidesShowTheirPictureAndText() throws Exception {
        SendReq req = new SendReq();
        req.getBody().addPart(part("text/plain", "a.txt", "first slide".getBytes()));
        req.getBody().addPart(part("image/png", "cat.png", png()));
        req.getBody().addPart(part("text/plain", "b.txt", "second slide".getBytes()));
        Uri uri = ByteConverter.getInstance(RuntimeEnvironment.getApplication()).persist(req, Uri.parse("content://mms/sent"));

        Activity a = Robolectric.buildActivity(SlideshowActivity.class, new Intent().setData(uri)).setup().get();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < 100 && views.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            views.clear();
            collect(a.findViewById(android.R.id.content), views);
            views.removeIf(v -> !(v instanceof TextView) && !(v instanceof ImageView));
        }
        assertEquals(3, views.size());
        assertEquals("first slide", ((TextView) views.get(1)).getText().toString());
        assertEquals("second slide", ((TextView) views.get(2)).getText().toString());
        ImageView image = (ImageView) views.get(0);
        assertTrue(image.getDrawable() != null);

        image.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(image.getTag(), view.getData());
        assertEquals(uri, shadowOf(a).getResultIntent().getData());
    }
}
