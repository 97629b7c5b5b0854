/*
 * Static helpers for message addresses and read reports. normalizePhoneNumber uses separatorMap,
 * which the static block fills once, to skip punctuation, and falls back to isValidAlias for any
 * other character. showReadReportDialog queries the MMS inbox and collects each message's
 * addresses by message id. It hands them to a yes/no dialog whose listeners all run the same
 * callback.
 */
package org.ralvoto.messages.util;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.ralvoto.messages.FeatureFlags;
import org.ralvoto.messages.mms.pdu.ByteConverter;
import org.ralvoto.messages.mms.pdu.EncodedStringValue;
import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.provider.MmsInbox;
import org.ralvoto.messages7pro.R;

public final class MessageUtils {
    private static final char[] separators = {'-', '.', ',', '(', ')',
        ' ', '/', '\\', '*', '#', '+'};
    /**
     * Keys and values are boxed Characters, so get(c) on a char autoboxes it and finds the
     * separator. Only a non-null result matters.
     */
    private static HashMap separatorMap = new HashMap(separators.length);

    static {
        for (int i = 0; i < separators.length; i++) {
            separatorMap.put(separators[i], separators[i]);
        }
    }

    /**
     * Get the decoded address string from cursor.
     * @param cursor the cursor containing the address info
     * @return the decoded address string
     */
    public static String getDecodedAddress(Cursor cursor) {
        // Column 4 must hold the address text and column 5 a charset number, so the cursor's
        // projection has to follow that order.
        String address = cursor.getString(4);
        int nPos = cursor.getInt(5);

        if (TextUtils.isEmpty(address)) {
            address = "";
        } else if (0 != nPos) {
            address = new EncodedStringValue(nPos, ByteConverter.getBytes(address)).getString();
        }
        return address;
    }

    public static void showReadReportDialog(final Context context, Collection<Long> threadIds,
            final Runnable doAfterDismiss) {
        // Thread ids are bound as selection arguments. For example, ids 5 and 9 add " AND
        // (thread_id=? OR thread_id=?)" with the arguments {"5", "9"}. A null collection queries
        // every thread.
        StringBuilder sb = new StringBuilder("m_type = 132 AND read = 0 AND rr = 128");

        String[] selectArgs = null;

        if (threadIds != null) {
            StringBuilder threadIdClause = new StringBuilder();
            selectArgs = new String[threadIds.size()];

            int i = 0;
            for (long l : threadIds) {
                if (i > 0) {
                    threadIdClause.append(" OR ");
                }

                threadIdClause.append("thread_id=?");
                selectArgs[i++] = Long.toString(l);
            }

            sb.append(" AND (" + threadIdClause.toString() + ")");
        }

        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                MmsInbox.inboxUri, new String[] {
                    "_id", "m_id"
                }, sb.toString(), selectArgs, null);

        // A null cursor returns without running doAfterDismiss.
        if (cursor == null) {
            return;
        }

        final Map<String, EncodedStringValue[]> map =
            new HashMap<String, EncodedStringValue[]>();
        try {
            // With no matching rows, no dialog is shown and the callback runs right away.
            if (cursor.getCount() == 0) {
                if (doAfterDismiss != null) {
                    doAfterDismiss.run();
                }
                return;
            }

            while (cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(AddressUtils.contentUri, cursor.getLong(0));
                String msgId = cursor.getString(1);

                // Entries are keyed by m_id, so a repeated m_id keeps the addresses of the last
                // row.
                map.put(msgId, MessageLoader.getAddresses(context, uri));
            }
        } finally {
            // The cursor is closed before the dialog is built, since the map already holds
            // everything the listeners need.
            cursor.close();
        }

        // The Yes, No and cancel paths each run doAfterDismiss once and then dismiss the dialog.
        DialogInterface.OnClickListener positiveListener =
            new ReadReportClickListener(map, doAfterDismiss);

        DialogInterface.OnClickListener negativeListener =
            new DismissClickListener(doAfterDismiss);

        DialogInterface.OnCancelListener cancelListener = new DismissCancelListener(doAfterDismiss);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(R.string.em_confirm);
        builder.setMessage(R.string.em_message_send_read_report);
        builder.setPositiveButton(R.string.em_yes, positiveListener);
        builder.setNegativeButton(R.string.em_no, negativeListener);
        builder.setOnCancelListener(cancelListener);
        builder.show();
    }

    /**
     * Returns whether the given string is a valid alias.
     */
    public static boolean isValidAlias(String alias) {
        // When the alias feature is off, every alias is rejected.
        if (!FeatureFlags.isAliasEnabled()) {
            return false;
        }

        // A null alias counts as length 0. Both length bounds come from FeatureFlags and are
        // inclusive.
        int len = alias == null ? 0 : alias.length();
        if (len < FeatureFlags.getAliasMinChars() ||
                len > FeatureFlags.getAliasMaxChars()) {
            return false;
        }
        if (!Character.isLetter(alias.charAt(0))) {
            return false;
        }
        // For example, "ab.1" passes, "1ab" fails at its first character, and "a-b" fails at the
        // dash.
        for (int i = 1; i < len; i++) {
            char c = alias.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '.')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the input address to normalize the phone number, keeping digits and a leading + sign
     * and dropping separator characters. An address with other characters is returned unchanged
     * if it is a valid alias, otherwise null.
     */
    public static String normalizePhoneNumber(String address) {
        // Email addresses are returned untouched.
        if (AddressUtils.isEmailAddress(address)) {
            return address;
        }

        StringBuilder sb = new StringBuilder();
        char c;
        for (int i = 0, count = address.length(); i < count; ++i) {
            c = address.charAt(i);
            // A '+' is kept only while nothing has been kept yet, so "(+1)" keeps it after the
            // skipped "(". A later '+' is found in separatorMap and dropped. For example, "+1
            // (650) 555-1234" becomes "+16505551234".
            if (c == '+' && sb.length() == 0) {
                // Only allow a + as the first character
                sb.append(c);
            } else if (Character.isDigit(c)) {
                sb.append(c);
            } else if (separatorMap.get(c) != null) {
                continue;
            } else {
                // The first character that is not a digit, a leading '+' or a separator decides
                // the whole result: the unchanged address if it is a valid alias, otherwise null.
                return isValidAlias(address) ? address : null;
            }
        }

        // An address made only of separators, such as "--", gives "".
        String ret = sb.toString();

        return ret;
    }
}
