/*
 * Builds the attachment-type menu for an icon list. Each entry is an IndexedText that carries a
 * label string, an icon and a fixed action index from 0 to 6. getItemIndex maps a list position
 * back to that index.
 */
package org.ralvoto.messages.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages7pro.R;

/**
 * 附件类型对应的item适配器
 */
public final class AttachTypeAdapter extends IconListAdapter{

    public AttachTypeAdapter(final Context context){
        super(context, buildItems(context));
    }

    private static List buildItems(final Context context){
        List items = new ArrayList(7);

        addItem(items, context.getString(R.string.em_attach_image), R.drawable.ic_launcher_gallery,0);
        addItem(items, context.getString(R.string.em_attach_take_photo), R.drawable.ic_launcher_camera,1);
        addItem(items, context.getString(R.string.em_attach_video), R.drawable.ic_launcher_video_player, 2);
        addItem(items, context.getString(R.string.em_attach_record_video), R.drawable.ic_launcher_camera_record,3);

        // The sound entry is optional. Without it, index 4 is absent and later entries shift up,
        // so record-sound sits at position 4 but keeps index 5.
        if(FeatureFlags.isSoundAttachAvailable()){
            addItem(items, context.getString(R.string.em_attach_sound), R.drawable.ic_launcher_musicplayer_2,4);
        }

        addItem(items, context.getString(R.string.em_attach_record_sound), R.drawable.ic_launcher_record_audio,5);
        addItem(items, context.getString(R.string.em_attach_slideshow), R.drawable.ic_launcher_slideshow_add_sms,6);


        return items;
    }

    private static void addItem(final List items, final String label, final int iconId, final int index){
        items.add(new IndexedText(label, iconId, index));
    }

    /**
     * Callers should act on this index rather than on the position, because positions depend on
     * the feature flag; the cast holds because buildItems adds only IndexedText items.
     */
    public final int getItemIndex(int position){
        return ((IndexedText)getItem(position)).getIndex();
    }
}
