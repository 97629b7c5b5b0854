package org.ralvoto.messages.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.widget.Toast;

import org.ralvoto.messages.data.WorkingMessage;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.PreviewSource;

/**
 * Recipient checks and attachment helpers of the compose screen and the recipients editor.
 */
public final class ContactUtils {
    private static final String UNKNOWN_KEY = "unknown_address";

    private ContactUtils() {
    }

    /** Gallery pick of an image, answered under request 10. */
    static void pickFromGallery(Activity activity) {
        AttachmentOpener.selectImage(activity);
    }

    /** The attach-type list, for a message that has no attachment yet or gets another. */
    static void showAttachmentOptions(ComposeMessageActivity activity, WorkingMessage msg) {
        activity.showAttachmentDialog(msg.hasAttachment());
    }

    /** Views the first medium of the message's slideshow. */
    static void openAttachment(Context context, Object unused, PreviewSource slideshow) {
        if (slideshow == null || slideshow.size() == 0) {
            return;
        }
        MediaPart part = slideshow.getPart(0);
        if (part.getMedia() == null || part.getMedia().getUri() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(part.getMedia().getUri(), part.getMedia().getContentType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this attachment.", Toast.LENGTH_SHORT).show();
        }
    }

    static int countSlides(PreviewSource slideshow) {
        return slideshow == null ? 0 : slideshow.size();
    }

    /** The key under which rows with no sender address (own messages) share their avatar. */
    static String getUnknownKey() {
        return UNKNOWN_KEY;
    }

    /** A phone number or an e-mail address. */
    public static boolean isAcceptedRecipient(String number) {
        return PhoneNumberUtils.isWellFormedSmsAddress(number) || isValidMmsAddress(number);
    }

    /** What MMS can send to: a phone number or an e-mail address. */
    public static boolean isValidMmsAddress(String address) {
        return !TextUtils.isEmpty(address) && (PhoneNumberUtils.isWellFormedSmsAddress(address)
                || Patterns.EMAIL_ADDRESS.matcher(address).matches());
    }
}
