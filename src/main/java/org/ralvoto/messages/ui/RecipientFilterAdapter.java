/*
 * Suggests phone contacts for a recipient field. runQueryOnBackgroundThread queries the Contacts
 * phone filter URI with the typed text, and bindView fills the name, type label and number of each
 * result row. convertToString turns a chosen row into recipient text with annotations carrying the
 * name, contact id, label and number. All column reads go by position, so they depend on the order
 * of contactProjection.
 */
package org.ralvoto.messages.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages7pro.R;

public final class RecipientFilterAdapter extends ResourceCursorAdapter{

	private final ContentResolver resolver;
    private final Context context;
    private final String countryIso;
    //联系人所需信息列
    public static final String contactProjection[] = {
            "_id", "contact_id", "data2", "data1", "data3", "display_name", "data4"
        };

    public RecipientFilterAdapter(Context context1)
    {
        // Starts with no cursor and no auto-requery; the filtering machinery supplies cursors from
        // runQueryOnBackgroundThread.
        super(context1, R.layout.recipient_filter_item, null, false);
        context = context1;
        resolver = context1.getContentResolver();
        countryIso = "mDefaultCountryIso";
    }

    public final void bindView(View view, Context context1, Cursor cursor)
    {
        TextView textview = (TextView)view.findViewById(R.id.name);
        String s = cursor.getString(5);
        textview.setText(s);

        TextView textview1 = (TextView)view.findViewById(R.id.label);
        int j = cursor.getInt(2);
        String s1 = cursor.getString(4);
        // getDisplayLabel turns the type code plus the custom label into readable label text.
        CharSequence charsequence = android.provider.ContactsContract.CommonDataKinds.Phone.getDisplayLabel(context, j, s1);
        // An empty label, or one made of a single no-break space, hides the label view.
        if(charsequence.length() == 0 || charsequence.length() == 1 && charsequence.charAt(0) == '\u00a0')
        {
            textview1.setVisibility(View.GONE);
        } else
        {
            textview1.setText(charsequence);
            textview1.setVisibility(View.VISIBLE);
        }
        TextView textview2 = (TextView)view.findViewById(R.id.number);
        String s2 = cursor.getString(3);
        textview2.setText(s2);
    }

    public final CharSequence convertToString(Cursor cursor)
    {
        String s2;
        String s5;
        SpannableString spannablestring;
        int i;
        String s = cursor.getString(3);
        // A row with no number yields empty text.
        if(s == null)
        {
            return "";
        } else
        {
            s2 = s.trim();
            String s3 = cursor.getString(5);
            int j = cursor.getInt(2);
            String s4 = cursor.getString(4);
            CharSequence charsequence = android.provider.ContactsContract.CommonDataKinds.Phone.getDisplayLabel(context, j, s4);
            // Commas in the display name become spaces, so "Smith, John" reads "Smith John"; a
            // null name becomes empty.
            if(s3 == null)
                s5 = "";
            else
                s5 = s3.replace(", ", " ").replace(",", " ");
            String s6 = CacheHelper.formatRecipient(s2, s2);
            // Hyphens are stripped. The separator <=> and the name are then appended unless the
            // formatted text already contains that separator.
            s6 = s6.replace("-", "");
            if(s6.indexOf("<=>") == -1)
                s6 = s6 + "<=>" + s5;
            spannablestring = new SpannableString(s6);
            i = spannablestring.length();
            // The name annotation carries the cleaned display name, or the trimmed number when
            // there is no name; every annotation spans the whole string.
            if(!TextUtils.isEmpty(s5))
            {
                Annotation annotation1 = new Annotation("name", s5);
                spannablestring.setSpan(annotation1, 0, i, 33);
            } else
            {
                Annotation annotation5 = new Annotation("name", s2);
                spannablestring.setSpan(annotation5, 0, i, 33);
            }
            String s8 = cursor.getString(1);
            Annotation annotation2 = new Annotation("person_id", s8);
            spannablestring.setSpan(annotation2, 0, i, 33);
            Annotation annotation3 = new Annotation("label", charsequence.toString());
            spannablestring.setSpan(annotation3, 0, i, 33);
            Annotation annotation4 = new Annotation("number", s2);
            spannablestring.setSpan(annotation4, 0, i, 33);
        }
        return spannablestring;
    }

    public final Cursor runQueryOnBackgroundThread(CharSequence charsequence)
    {
        String s = null;
        if(charsequence != null)
        {
            s = charsequence.toString();
            int length = s.length();
            boolean flag = true;
            int i = 0;
            // flag stays true only when every character is a digit, an ASCII letter or one of ,
            // space - ( ) . + # *; the first other character ends the scan.
            do
            {
                if(i >= length)
                    break;
                char c = s.charAt(i);
                if((c < '0' || c > '9') && c != ',' && c != ' ' && c != '-' && c != '(' && c != ')' && c != '.' && c != '+' && c != '#' && c != '*' && (c < 'A' || c > 'Z') && (c < 'a' || c > 'z'))
                {
                    flag = false;
                    break;
                }
                i++;
            } while(true);
            if(flag)
            {
                String s1 = PhoneNumberUtils.convertKeypadLettersToDigits(s);
                if(!s1.equals(s))
                    s1.trim();
            }
        }
        // The query path is the typed text, URI-encoded and appended to the phone filter URI, and
        // the result uses contactProjection's columns.
        Uri uri = Uri.withAppendedPath(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(s));
        return resolver.query(uri, contactProjection, null, null, null);
    }

}
