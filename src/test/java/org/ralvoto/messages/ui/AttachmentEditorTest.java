package org.ralvoto.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.data.MessageItem;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.SendReq;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages7pro.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The attachment editor: one picture gets the image panel, several slides the slideshow panel. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentEditorTest {
    private Application app;
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        PhoneProviders.install();
        app = RuntimeEnvironment.getApplication();
    }

    private AttachmentEditor editorFor(SendReq req) throws Exception {
        Uri uri = ByteConverter.getInstance(app).persist(req, Uri.parse("content://mms/drafts"));
        MessageItem item = new MessageItem();
        ReflectionHelpers.setField(item, "slideshow", PreviewSource.fromUri(app, uri));
        AttachmentEditor editor = (AttachmentEditor) LayoutInflater.from(app).inflate(R.layout.attachment_editor, null);
        editor.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                actions.add(msg.what);
            }
        });
        editor.update(item);
        return editor;
    }

    @Test
    public void onePictureShowsTheImagePanel() throws Exception {
        SendReq req = new SendReq();
        req.getBody().addPart(SlideshowActivityTest.part("image/png", "cat.png", SlideshowActivityTest.png()));
        AttachmentEditor editor = editorFor(req);

        View panel = editor.findViewById(R.id.image_attachment_view_portrait);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(((ImageView) panel.findViewById(R.id.image_content)).getDrawable());
        panel.findViewById(R.id.remove_image_button).performClick();
        panel.findViewById(R.id.view_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(10, 9), actions);
    }

    @Test
    public void slidesShowTheSlideshowPanel() throws Exception {
        SendReq req = new SendReq();
        req.getBody().addPart(SlideshowActivityTest.part("image/png", "a.png", SlideshowActivityTest.png()));
        req.getBody().addPart(SlideshowActivityTest.part("image/png", "b.png", SlideshowActivityTest.png()));
        AttachmentEditor editor = editorFor(req);

        View panel = editor.findViewById(R.id.slideshow_attachment_view_portrait);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(false, panel.findViewById(R.id.send_slideshow_button).isEnabled());
        editor.setCanSend(true);
        assertEquals(true, panel.findViewById(R.id.send_slideshow_button).isEnabled());
        panel.findViewById(R.id.play_slideshow_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), actions);
    }
}
