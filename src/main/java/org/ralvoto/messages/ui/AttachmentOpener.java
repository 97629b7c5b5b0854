package org.ralvoto.messages.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import org.ralvoto.messages7pro.R;

/**
 * Starts the pickers and recorders of the attach menu and resizes big images in the background.
 */
final class AttachmentOpener {
    private static final String TAG = "AttachmentOpener";

    private AttachmentOpener() {
    }

    private static void pick(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    static void selectImage(Activity activity) {
        pick(activity, "image/*", ComposeMessageActivity.REQUEST_CODE_ATTACH_IMAGE);
    }

    static void selectVideo(Activity activity) {
        pick(activity, "video/*", ComposeMessageActivity.REQUEST_CODE_ATTACH_VIDEO);
    }

    /** The ringtone picker: its result handler reads the picked sound's uri. */
    static void selectAudio(Activity activity) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        activity.startActivityForResult(intent, ComposeMessageActivity.REQUEST_CODE_ATTACH_SOUND);
    }

    static void recordSound(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION),
                ComposeMessageActivity.REQUEST_CODE_RECORD_SOUND);
    }

    static void confirmDiscardDraft(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.em_discard_message).setMessage(R.string.em_discard_message_reason)
                .setPositiveButton(R.string.em_yes, listener).setNegativeButton(R.string.em_no, null).show();
    }

    static void onOutOfMemory() {
        Log.e(TAG, "out of memory while loading an image");
    }

    /**
     * Fetches a smaller copy of the image at uri on a worker thread; "compressing" shows if it
     * takes more than a second. The copy goes to callback on handler's thread.
     */
    static void resizeImageAsync(Context context, Uri uri, Handler handler, MessageLoadedListener callback,
            boolean append) {
        Runnable toast = new CompressingToastRunnable(context);
        handler.postDelayed(toast, 1000L);
        new Thread(new LoadMessageRunnable(context, uri, handler, toast, callback, append), "resizeImageAsync").start();
    }
}
