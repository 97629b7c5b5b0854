/*
 * Shows IconListItem entries as rows from the icon_list_item layout, with the item's text in text1
 * and its icon resource in icon.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.ralvoto.messages7pro.R;

/**
 * Every item must be an IconListItem; getView casts each one, and any other type throws
 * ClassCastException.
 */
public class IconListAdapter
    extends ArrayAdapter
{
    protected LayoutInflater inflater;

    public IconListAdapter(Context context, List objects){
        super(context, R.layout.icon_list_item,
              objects);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view;
        // A recycled row is reused as it is. Otherwise a new one is inflated without attaching it
        // to parent, because the list attaches the returned view itself.
        if(convertView == null)
        {
            view = inflater.inflate(R.layout.icon_list_item, parent, false);
        }else{
            view = convertView;
        }
        
        ((TextView)view.findViewById(R.id.text1)).
        setText(((IconListItem)this.getItem(position)).
        getText());
        ((ImageView)view.findViewById(R.id.icon)).
        setImageResource(((IconListItem)this.getItem(position)).
        getIconResource());
        
        return view;
    }
}
