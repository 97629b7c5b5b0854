package org.ralvoto.messages.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.host.PhoneProviders;
import org.ralvoto.messages.mms.pdu.ByteConverterTest;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The slideshow of a stored message, as the message list and compose screen read it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSourceTest {
    @Test
    public void slideshowOfTextAndImageIsOneSlide() throws Exception {
        PhoneProviders.install();
        Uri uri = ByteConverterTest.persistTextAndImage("s", 106);

        PreviewSource slideshow = PreviewSource.fromUri(RuntimeEnvironment.getApplication(), uri);

        assertEquals(1, slideshow.size());
        MediaPart part = slideshow.getPart(0);
        assertTrue(part.hasText());
        assertTrue(part.hasImage());
        assertFalse(part.hasVideo() || part.hasAudio());
        assertEquals("Hi there, 你好", part.getTextModel().getText());
        assertEquals("photo.jpg", part.getImage().getSource());
        assertTrue(part.getMedia() instanceof ImageModel);
        int size = "Hi there, 你好".getBytes(StandardCharsets.UTF_8).length + ByteConverterTest.IMAGE.length;
        assertEquals(size, part.getSlideSize());
        assertEquals(size, slideshow.getCurrentMessageSize());
        assertNull(slideshow.getPart(1));
    }
}
