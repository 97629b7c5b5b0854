/*
 * Static Android helpers for the messaging app: launching call, SMS, contact, email and browser
 * screens through intents, querying contacts and media titles from content providers, compressing
 * and circularly cropping bitmaps, and normalizing phone numbers. Several launchers first check
 * whether a companion package is installed and use its custom action, then fall back to the
 * platform intent when that package is absent or its activity fails to start. Account setup runs
 * through resolveMyNumber, which fetches an XMPP token tagged with the manifest channel name and
 * stores the token, the user's number and the detected dialing code in PreferenceStore.
 * normalizeNumber later reads that stored dialing code, or derives it from the default locale, to
 * rewrite numbers into "+" form. The only shared state is a lazily created typeface and a lazily
 * filled table of international call prefixes.
 */
package org.ralvoto.messages.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.ralvoto.messages.activity.SmsContactsDetailsActivity;
import org.ralvoto.messages.provider.AddressUtils;
import org.ralvoto.messages.provider.EmessageStorage;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.xmpp.AuthResult;
import org.ralvoto.messages.xmpp.XMPPUtils;
import org.ralvoto.messages.xmpp.ResultType;
import org.ralvoto.messages7pro.R;

import mobi.ralvoto.dialog.Dialogs;
import cn.belrotor.appinfo.AppInfoHelper;

/**
 * Holds only static methods; the two static fields below are the only state shared between calls.
 */
public final class MessageUtils2 {

    /**
     * Cached font shared by every caller; null until the first getTypeface call creates it.
     */
    private static Typeface typeface;
    /**
     * Maps "+" plus a dialing code to the international call prefix dialed in that country; filled
     * on the first normalizeNumber call that has a dialing code, and codes not listed use "00".
     */
    private static final HashMap<String, String> countryCodePrefixes = new HashMap<String, String>();

    /**
     * px 转 sp
     */
    public static int pxToSp(Context context, float px) {
        // Divides by the scaled density, which includes the user's font scale, then adds 0.5
        // before the int cast so positive results round to nearest: 31 px at scaledDensity 2.0
        // gives 15.5 + 0.5 = 16.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取默认的字体
     *
     * @param context
     * @return
     */
    public static Typeface getTypeface(Context context) {
        // The font is loaded from the application's assets only on the first call; every later
        // call returns the same instance whatever context is passed.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Helvetica.ttf");
        }
        return typeface;
    }

    /**
     * 将图片压缩保存为临时jpg文件，返回文件路径（失败时返回目录路径）
     */
    static public String saveBitmap(Context context, Bitmap bmp) {
        File imageFile = null;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Ceiling for the written JPEG: 8 KB by default, raised to 64 KB when MessageUtils3
        // reports the full version.
        int maxByteSize = 8 * 1024;
        if (MessageUtils3.isFullVersion(context)) {
            maxByteSize = 64 * 1024;
        }
        // path starts as the storage directory, so if an IOException ends the loop the directory
        // path is returned instead of a file path.
        String path = EmessageStorage.getEmessageDataPath(context);
        File output = new File(path);

        int quality = 100;
        try {
            // Each pass writes a new temp file and measures it; an oversized file is deleted and
            // the next pass retries with lower quality or a smaller bitmap, so the loop ends only
            // when a file fits the ceiling or an I/O exception escapes.
            while (true) {
                context.getFilesDir();
                imageFile = File.createTempFile("em_", ".jpg", output);
                imageFile.getName();
                imageFile.getParentFile().mkdir();
                // Mode rwxrwx--x on the directory lets other users pass through it without listing
                // it; the file itself gets its own mode from registerFile.
                FileUtils.setPermissions(imageFile.getParentFile().getPath(), FileUtils.S_IRWXU | FileUtils.S_IRWXG | FileUtils.S_IXOTH, -1, -1);
                FileOutputStream fout = new FileOutputStream(imageFile, false);
                registerFile(imageFile.getPath());
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, fout);
                fout.flush();
                fout.close();
                // Quality falls by a factor 0.8 per oversized pass with truncation: 100, 80, 64,
                // 51, 40, 32, 25; only once a file written at a quality below 30 is still too
                // large does the bitmap shrink.
                if (imageFile.length() > maxByteSize) {
                    imageFile.delete();
                    if (quality < 30) {
                        // Scaling each side by 0.8 keeps about 64% of the pixels, e.g. 1000x800
                        // becomes 800x640; createScaledBitmap with filter false samples without
                        // smoothing, and quality restarts at 80 for the smaller image.
                        bmpWidth = (int) (bmpWidth * 0.8);
                        bmpHeight = (int) (bmpHeight * 0.8);
                        bmp = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, false);
                        quality = 80;
                    } else {
                        quality = (int) (quality * 0.8);
                    }
                } else {
                    break;
                }
            }
            Log.i("ddd", "temp image file size: " + imageFile.length());
            // Reached only after the loop breaks, so path now holds the accepted file's full path.
            path = imageFile.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ddd", "bmp path  " + path);
        return path;
    }

    /**
     * 获取铃声标题
     */
    public static String getRingtoneTitle(Context context, Uri uri) {
        String uriName = uri.toString();
        // The fallback name is the text after the last slash of the URI, e.g. "42" for a URI
        // ending in /media/42, and is returned unchanged if no lookup below replaces it.
        uriName = uriName.substring(uriName.lastIndexOf("/") + 1);
        System.out.println("name  ddd  :" + uri + "   uriName " + uriName);
        String name = uriName;
        // Queries every external audio row, ordered by title key, so the loop below starts at the
        // first row of that order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        if (null != cursor && cursor.getCount() > 0) {
            System.out.println(" is cursor is not null");
            try {
                cursor.moveToFirst();
                int i = cursor.getCount();
                // While the current row's _ID equals the current name, that row's title becomes
                // the name and the cursor advances; on the first mismatch the title comes from
                // RingtoneManager instead and the loop stops, so the result depends on both the
                // URI tail and the first rows.
                for (int j = 0; j < i; j++) {
                    if (name.equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)))) {
                        name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        cursor.moveToNext();
                    } else {
                        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                        name = ringtone.getTitle(context);
                        break;
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } else {
            // With no media rows the title comes straight from RingtoneManager; if that throws,
            // the URI tail is returned.
            try {
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                name = ringtone.getTitle(context);
            } catch (Exception e) {// 有可能异常
            }
        }
        return name;
    }

    /**
     * 获取xmpp令牌并取得绑定的号码
     */
    public static String resolveMyNumber(Context context, String password,
                                     String email, String username, String ralvoto_id_check_key) {

        String number = null;

        // The channel name from the manifest travels with the credentials; a null result or any
        // type other than TYPE_OK skips every step below and returns null.
        AuthResult result = XMPPUtils.fetchToken(username, password, ralvoto_id_check_key, getChannelName(context));
        if (result != null && result.getType() == ResultType.TYPE_OK) {
            // The token is stored before any number handling, so it is kept even when this method
            // goes on to return null.
            PreferenceStore.setToken(context, result.getDetail());
            HashMap<String, String> phoneNumbers = result.getPhoneNumbers();
            // && binds tighter than ||, so this branch runs when the server returned at least one
            // number, or when no email was given at all.
            if (phoneNumbers != null && phoneNumbers.size() > 0 || TextUtils.isEmpty(email)) {
                // The returned map is keyed by the username; only that entry is used as the user's
                // own number.
                if (phoneNumbers.containsKey(username)) {
                    number = phoneNumbers.get(username);
                    if (number == null) {//number 不能为null
                        return null;
                    }
                    // The number is stored before the length and dialing-code checks, so a stored
                    // number can remain even when null is returned below.
                    PreferenceStore.putString2(context, "ralvoto_my_number_key", number);

                    if (!TextUtils.isEmpty(number)) {//取国家码需要number不为空
                        // Numbers shorter than 5 characters return null before any dialing-code
                        // search.
                        if (number.length() < 5) {
                            return null;
                        }

                        new DialingCodeParser();
                        // Candidates skip the first character and shrink from the longest: for
                        // "+4930123", i = 5, 4, 3, 2, 1 tries "4930", "493", "49", "4" and then
                        // the empty string; the first match is stored and the number returned.
                        for (int i = 5; i > 0; i--) {
                            try {
                                String lastTwoStr = String.valueOf(number.substring(1, i));
                                // The countrylist raw resource is opened anew for every candidate;
                                // a failed attempt is logged and the next shorter candidate tried.
                                boolean isDialinCode = DialingCodeParser.hasDialingCode(context.getResources().openRawResource(R.raw.countrylist), lastTwoStr);
                                if (isDialinCode) {
                                    PreferenceStore.putString2(context, "dialing_Code_key", lastTwoStr);
                                    return number;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        return null;
                    }
                } else {
                    // When the username has no entry, the stored number is set to the empty string
                    // rather than left at its previous value.
                    PreferenceStore.putString2(context, "ralvoto_my_number_key", "");
                }
            } else if (!TextUtils.isEmpty(email)) {
                // No usable number but an email: the email is bound to the account with the fresh
                // token and returned in place of a number.
                XMPPUtils.bindPhoneNumber(username, password, result.getDetail(), email);
                return email;
            }
        }

        // Reached when the token fetch fails, or when no dialing-code candidate matched.
        return null;
    }

    /**
     * Key and message are turned into bytes with the platform default charset; the 16-byte MD5 MAC
     * becomes 32 lowercase hex characters, and any failure is rethrown unchecked.
     */
    static public String hmacMd5(String message, String key) {
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(secretKey);
            return bytesToHex(mac.doFinal(message.getBytes()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits: 0x0A gives "a", padded to "0a",
     * and -1 gives "ff".
     */
    private static String bytesToHex(byte bts[]) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * 添加或编辑联系人
     *
     * @param activity activity
     * @param number   电话号码
     */
    public static void addOrEditContact(Activity activity, String number) {
        // A match means any installed package whose name starts with this prefix and has no
        // further dot, as isPackageInstalled checks.
        if (MessageUtils2.isPackageInstalled(activity, "org.ralvoto.dialer")) {
            try {
                Intent addIntent = new Intent();
                addIntent.setAction("org.ralvoto.contactlist.PICK_UP");
                addIntent.putExtra("hide_title", true);
                // Request code 100 returns the pick result to the caller's onActivityResult; the
                // number is not sent with this intent.
                activity.startActivityForResult(addIntent, 100);
            } catch (Exception e) {
                // When the pick activity cannot start, the platform insert-or-edit screen opens
                // prefilled with the number; a failure there is ignored.
                Intent addIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                addIntent.setType("vnd.android.cursor.item/person");
                addIntent.putExtra("phone", number);
                addIntent.putExtra("phone_type", 2);
                try {
                    activity.startActivity(addIntent);
                } catch (Exception e1) {
                }
            }
        } else {
            Intent addIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            addIntent.setType("vnd.android.cursor.item/person");
            addIntent.putExtra("phone", number);
            addIntent.putExtra("phone_type", 2);
            try {
                activity.startActivity(addIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 跳转到联系人详情界面
     *
     * @param activity activity
     * @param contact  contact
     * @param number   电话号码
     */
    public static void openContactDetails(Activity activity, String contact, String number) {

        Intent intent;
        String contactID = contact;

        // Without a contact name there is nothing to look up, so the app's own details screen
        // opens for the number.
        if (contact == null) {
            intent = new Intent(activity, SmsContactsDetailsActivity.class);
            intent.putExtra("number", number);
        } else {
            // The contact argument is used as the display name that findContactId falls back to
            // when no phone row matches.
            contactID = findContactId(activity, number, contactID);

            String tmpNum = "";
            //闪信号码
            if (contactID == null) {
                // The first retry strips "+86", e.g. "+8613800" becomes "13800"; tmpNum stays
                // empty if the first lookup already succeeded.
                tmpNum = number.replace("+86", "");
                contactID = findContactId(activity, tmpNum, contact);
            }
            // The last retry also strips any remaining "+"; because each attempt repeats the same
            // name fallback, these retries matter only when the name also had no match.
            if (contactID == null)
                contactID = findContactId(activity, tmpNum.replace("+", ""), contact);

            if (contactID != null) {
                Intent intentContact = new Intent();
                Uri mUri;
                long id;
                // The id comes from the contacts provider as a decimal string and is appended to
                // the contacts URI for the generic view intent.
                id = Long.valueOf(contactID).longValue();
                mUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);

                intentContact.putExtra("CONTACT_ID", contactID);
                intentContact.putExtra("FROM_RALVOTO_MESSAGE7", true);
                intentContact.putExtra("FROM_FLAG_NUMBER", number);
                try {
                    // If either dialer package exists by exact name, its custom action receives
                    // the id and number as extras; otherwise the platform view action opens the
                    // contact URI.
                    if (MessageUtils2.isPackageExists(activity, "org.ralvoto.dialer7") ||
                            MessageUtils2.isPackageExists(activity, "org.ralvoto.dialer7pro")) {
                        intentContact.setAction("org.ralvoto.dialer.VIEW_CONTACTS");
                    } else {
                        intentContact.setData(mUri);
                        intentContact.setAction("android.intent.action.VIEW");
                    }
                    activity.startActivity(intentContact);
                    Log.i("jiao", "jiao startActivity ........   ");
                    // Returning here skips the generic startActivity at the end, which serves only
                    // the fallback paths.
                    return;
                } catch (Exception e) {
                    Log.i("jiao", "jiao Exception  " + e.toString());
                    // If the chosen activity cannot start, the app's own details screen is used
                    // instead.
                    intent = new Intent(activity, SmsContactsDetailsActivity.class);
                    intent.putExtra("number", number);
                }
            } else {
                intent = new Intent(activity, SmsContactsDetailsActivity.class);
                intent.putExtra("number", number);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * 广播一键激活闪信的状态
     *
     * @param context
     */
    public static void broadcastIdTipsStatus(Context context, int status) {
        // The broadcast goes out only when the e-message feature is enabled; otherwise the status
        // is dropped.
        if (MessageUtils3.isEmessageEnabled(context)) {
            Intent tmp = new Intent();
            tmp.setAction("org.ralvoto.messages.RALVOTO_ID_TIPS_ACTION");
            tmp.putExtra("status", status);
            context.sendBroadcast(tmp);
        }
    }

    /**
     * 显示取消激活的确认对话框
     */
    public static void showCancelActivateDialog(Context context, View.OnClickListener click) {
        Dialogs.showCustomDialog(
                context,
                context.getResources().getString(R.string.em_cancel_activate),
                context.getResources().getString(R.string.em_cancel_activate_content),
                R.string.em_cancel_activate_yes,
                click,
                R.string.em_cancel_activate_no,
                null);
    }

    /**
     * 拨打号码
     *
     * @param context context
     * @param str     str
     */
    public static void callNumber(Context context, String str) {
        Log.i("jiao", "call  str " + str);
        // A null or blank number becomes a bare "tel:" URI rather than a null data URI.
        Uri uri = str != null && str.trim().length() != 0 ? Uri.parse("tel:" + str) : Uri.parse("tel:");
        try {
            // ACTION_CALL places the call directly and needs the call permission; any failure,
            // including a missing permission, is logged and swallowed.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            //把这个标记加上
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用Messages7pro发送短信
     *
     * @param context context
     * @param str     str
     * @param body    短信内容
     */
    public static void sendSmsWithBody(Context context, String str, String body) {
        // A null or blank recipient becomes a bare "smsto:" URI.
        Uri uri = Uri.parse(str != null && str.trim().length() != 0 ? "smsto:" + str : "smsto:");
        // The lookup is for this app's own package name, by exact match.
        if (isPackageExists(context, context.getPackageName())) {
            Log.i("fd", "dddddddddddddddddddddddddddddddddd");
            try {
                // The custom send action gets the body plus the auto_send_sms flag; the platform
                // fallback below carries neither extra.
                Intent intent = new Intent("org.ralvoto.intent.action7.SENDTO", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sms_body", body);
                intent.putExtra("auto_send_sms", true);

                context.startActivity(intent);
            } catch (Exception e) {
                // The fallback start sits outside any try, so a failure here propagates to the
                // caller.
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return;
        }

        Log.i("fd", "ffffffffffffffffffffffffffffffff");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Copies each map entry into PreferenceStore by the value's runtime type; keys must be
     * Strings, and values of other types, such as string sets, are skipped.
     */
    public static void copySharedPreferences(Context context, Map map) {
        Set s=map.entrySet();
        Iterator it=s.iterator();
        Map.Entry m;
        while (it.hasNext()) {
            m = (Map.Entry)it.next();
            String key=(String)m.getKey();
            Object value=m.getValue();
            Log.i("jiao", " copy Shared  key " + key + "  value " + value);
            // Two keys are renamed during the copy; all other keys keep their names.
            if("screenlocker_charge_sounds_open_key".equals(key)){
                key = "messages_charge_sounds_open_key";
            }else if("screenlocker_custom_charge_sounds_open_key".equals(key)){
                key = "messages_custom_charge_sounds_open_key";
            }

            // The checks are separate ifs, but a value has one runtime type, so at most one store
            // call runs per entry.
            if(value instanceof String){
                PreferenceStore.putString2(context,key,(String)value);
            }
            if(value instanceof Long){
                PreferenceStore.putLong(context,key,(Long) value);
            }
            if(value instanceof Boolean){
                PreferenceStore.putBoolean(context,key,(Boolean) value);
            }
            if(value instanceof Integer){
                PreferenceStore.putInt(context,key,(Integer)value);
            }
            if(value instanceof Float){
                // Floats are passed as their integer part, so 2.7f arrives as 2.
                PreferenceStore.putFloat(context, key, ((Float) value).intValue());
            }

        }

    }

    /**
     * 绑定Xmpp服务
     *
     * @param context
     * @param conn    conn
     * @return
     */
    public static boolean bindXmppService(Context context, ServiceConnection conn) {
        // Binding is attempted up to 5 times in a row with no delay, stopping at the first true;
        // false means all 5 attempts failed.
        Boolean bindResult = false;
        int count = 0;
        while (!bindResult && count < 5) {
            // Setting the package keeps the action resolving only inside this app; recent Android
            // versions reject implicit service intents.
            bindResult = context.bindService(new Intent(
                            "org.ralvoto.messages.xmpp.RalvotoXMPPAction7pro").setPackage(context.getPackageName()),
                    conn, Context.BIND_AUTO_CREATE);
            count++;
        }
        return bindResult;
    }

    /**
     * 是否是邮箱号码
     *
     * @param str
     * @return
     */
    public static boolean isEmailAddress(String str) {
        // A string without '@' is rejected before the fuller check in AddressUtils.
        if (TextUtils.indexOf(str, '@') == -1) {
            return false;
        }
        return AddressUtils.isValidEmail(str);
    }

    static public byte[] bitmapToPngBytes(Bitmap mBitmap) {
        ByteArrayOutputStream _ByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, _ByteArrayOutputStream);
        return _ByteArrayOutputStream.toByteArray();
    }


    /**
     * 创建圆形头像
     *
     * @param bitmap bitmap
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Crops the bitmap to a square, then keeps only the inscribed circle; the corners become
        // transparent.
        Bitmap output = null;
        float roundPx;

        float left, top, right, bottom, dstLeft, dstTop, dstRight, dstBottom;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Portrait or square input keeps its top width-by-width square, so a 100x200 image uses
        // rows 0 to 99 rather than the center.
        if (width <= height) {
            roundPx = width / 2;

            left = 0;
            top = 0;
            right = width;
            bottom = width;

            height = width;

            dstLeft = 0;
            dstTop = 0;
            dstRight = width;
            dstBottom = width;
        } else {
            roundPx = height / 2;

            // Landscape input loses equal strips on both sides, in integer arithmetic: 200x100
            // gives clip 50, source rect (50,0,150,100) and a 100x100 output with corner radius
            // 50.
            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dstLeft = 0;
            dstTop = 0;
            dstRight = width;
            dstBottom = height;
        }

        try {
            // If the output bitmap cannot be created, null is returned.
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return output;
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dstLeft, (int) dstTop, (int) dstRight, (int) dstBottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Starts from fully transparent pixels so everything outside the circle stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // A rounded rectangle whose radius is half its side is a circle; its color only serves as
        // a mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the bitmap only where the circle already has coverage, so the source takes
        // the circle's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 获取媒体文件名
     *
     * @param context context
     * @param uri     文件Uri
     */
    public static String getTitleFromUri(Context context, Uri uri) {
        Cursor cc = null;
        String result = "";
        try {
            // Reads only the title column of the first row; an empty string is returned when the
            // query gives no row.
            cc = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.AudioColumns.TITLE}, null, null, null);
            if (cc != null && cc.moveToFirst()) {
                result = cc.getString(0);
            }
        } catch (Exception e) {
            // On any query exception the title is resolved through getRingtoneTitle instead.
            result = getRingtoneTitle(context, uri);
        } finally {
            if (cc != null) {
                cc.close();
                cc = null;
            }
        }
        return result;
    }

    /**
     * 搜索联系人ID
     *
     * @param context
     * @param phoneNumber
     * @param name
     * @return
     */
    private static String findContactId(Context context, String phoneNumber, String name) {
        // Looks for the first phone row whose number equals phoneNumber; failing that, the first
        // contact whose display name equals name. Returns the id as a string, or null.
        String cID = null;//设置contactId为空
        /*
        contact_id //联系人ID
        display_name //联系人名字
        data1//联系人号码
        */
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor pCur1 = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,//电话Uri
                projection,//上述取出的字段
                ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",//取出电话号码为  xxx 的人
                new String[]{phoneNumber},// xxx 的值
                null);//不排序

        if (pCur1 != null) {
            // The selection already asks for equality, and the Java comparison checks it again
            // before taking the row's contact id.
            while (pCur1.moveToNext()) {
                //取出contactId
                if (phoneNumber.equals(pCur1.getString(pCur1
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))) {
                    cID = pCur1
                            .getString(pCur1
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    break;
                }
            }
            pCur1.close();
        }
        // The name lookup runs only when no phone row matched; name must be non-null because
        // equals is called on it.
        if (cID == null) {
            /*
            _id
            display_name//联系人名字
            */
            String[] projection2 = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
            Cursor pCur2 = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,//联系人Uri
                    projection2,//上述取出的字段
                    ContactsContract.Contacts.DISPLAY_NAME + " = ?",//取出名字为  xxx 的人
                    new String[]{name},// xxx 的值
                    null);//不排序

            if (pCur2 != null) {
                while (pCur2.moveToNext()) {
                    if (name.equals(pCur2.getString(pCur2.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)))) {
                        cID = pCur2.getString(pCur2.getColumnIndex(ContactsContract.Contacts._ID));
                        break;
                    }
                }
                pCur2.close();
            }
        }
        //返回联系人id
        return cID;
    }

    /**
     * 去除包名
     *
     * @param string
     * @return
     */
    static public String stripPackageName(String string) {
        // Keeps the text after the last dot: "a.b.Foo" gives "Foo", while a string ending in a
        // dot, one with no dot, null and "" come back unchanged.
        if (string != null && string.length() > 0) {
            int lastPackageName = string.lastIndexOf('.');
            if (lastPackageName >= 0 && lastPackageName < string.length() - 1) {
                string = string.substring(lastPackageName + 1);
            }
        }
        return string;
    }

    /**
     * 调用本机发短信
     *
     * @param context context
     * @param str     str
     */
    public static void sendSmsIntent(Context context, String str) {
        // Same choice as sendSmsWithBody, but with no body and a different package check.
        Uri uri = Uri.parse(str != null && str.trim().length() != 0 ? "smsto:" + str : "smsto:");
        // The own package name is matched as a regex prefix through isPackageInstalled rather than
        // looked up exactly.
        if (isPackageInstalled(context, context.getPackageName())) {
            try {
                Intent intent = new Intent("org.ralvoto.intent.action7.SENDTO", uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context context
     * @return true or false
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing active network counts as unavailable; otherwise its isAvailable flag decides.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * 后台任务需要网络，无网络时不启动
     */
    public static boolean shouldRunBackgroundTask(Context context) {
        // Background work is gated only on connectivity; no other condition is checked.
        return isNetworkAvailable(context);
    }

    /**
     * 显示无可用网络
     *
     * @param context context
     */
    public static void showNetworkError(final Context context) {
        // One OK button with no listener; the second button arguments are 0 and null.
        Dialogs.showCustomDialog(
                context,
                context.getResources().getString(R.string.em_network_error),
                context.getResources().getString(R.string.em_network_error_descrip),
                R.string.ok_button,
                null,
                0,
                null);
    }

    public static void openComposeMessage(Context context, String str) {
        Log.i("jiao", "sendSMS  str " + str);
        Uri uri = str != null && str.trim().length() != 0 ? Uri.parse("smsto:" + str) : Uri.parse("smsto:");
        // Targets this app's compose screen explicitly and, unlike the other launchers here, adds
        // no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * 文件权限 rw-rw-r--
     *
     * @param fileName fileName
     */
    public static void registerFile(String fileName) {
        // Mode rw-rw-r--: owner and group read and write, others read only.
        FileUtils.setPermissions(fileName, FileUtils.S_IRUSR | FileUtils.S_IWUSR | FileUtils.S_IRGRP | FileUtils.S_IWGRP | FileUtils.S_IROTH, -1, -1);
    }

    /**
     * 带上clientId打开主页
     *
     * @param context context
     */
    public static void openHomePage(Context context) {
        StringBuilder localStringBuilder = new StringBuilder();
        // The query string carries the client id and the default locale in its toString form, e.g.
        // "en_US".
        localStringBuilder.append("http://m.app-vendor.example/?").append("clientID=").append(AppInfoHelper.getClientId(context)).append("&").append("locale=").append(Locale.getDefault().toString());
        String str = localStringBuilder.toString();
        Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    /**
     * Uses the older text ClipboardManager, which stores plain text only.
     */
    public static void copyToClipboard(Context context, String paramString) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(paramString);
    }

    /**
     * 获取渠道名
     *
     * @param context context
     * @return
     */
    public static String getChannelName(Context context) {
        ApplicationInfo appinfo = null;
        try {
            // A failed lookup leaves appinfo null, which the checks below treat like a missing
            // entry.
            appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = null;

        if (appinfo != null && appinfo.metaData != null) {
            channel = appinfo.metaData.getString("RALVOTO_CHANNEL");
        }
        // Without a RALVOTO_CHANNEL meta-data string, a fixed default channel is returned, so the
        // result is never null.
        if (channel == null) {
            channel = "google";
        }
        return channel;

    }

    /**
     * 打开网页
     *
     * @param context context
     * @param uri uri
     */
    public static void openUrl(Context context, String uri) {
        // The string is parsed as is; NEW_TASK lets callers outside an Activity open it.
        Intent browserIntent = new Intent();
        browserIntent.setAction("android.intent.action.VIEW");
        browserIntent.setData(Uri.parse(uri));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    /**
     * send broadcast to the XMPP service to retry the connection
     *
     * @param context
     */
    public static void requestXmppReconnect(Context context){
        Intent retryConn = new Intent();
        // The broadcast carries no extras; a receiver registered for this action decides how to
        // reconnect.
        retryConn.setAction("org.ralvoto.messages.XMPP_RETRY_CONN_ACTION");
        context.sendBroadcast(retryConn);
    }

    /**
     * 发送邮件
     *
     * @param context  context
     * @param emailStr 邮件地址
     */
    public static void sendEmail(Context context, String emailStr) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/rfc822");
        String email = emailStr;
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email.substring(7)});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        context.startActivity(intent);
    }

    /**
     * 保存联系人
     *
     * @param context context
     * @param number  number
     */
    public static void createContact(Context context, String number) {

        // With a companion dialer present its create action is used, and a failure falls back to
        // the platform insert screen.
        if (MessageUtils2.isPackageInstalled(context, "org.ralvoto.dialer")) {
            try {
                // The phone and new-contact extras are added only for a non-null number.
                Intent intent = new Intent("org.ralvoto.dialer.CREATE_CONTACTS");
                if (number != null) {
                    intent.putExtra("phone", number);
                    intent.putExtra("creatnewcontact", true);
                }
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // setType replaces the type each time, so only the last of the three types is
                // sent; a failure to start is ignored.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.dir/person"); // 联系人的界面
                intent.setType("vnd.android.cursor.dir/contact"); // 联系人的界面
                intent.setType("vnd.android.cursor.dir/raw_contact"); // 联系人的界面
                intent.putExtra("phone", number);
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/person"); // 联系人的界面
            intent.setType("vnd.android.cursor.dir/contact"); // 联系人的界面
            intent.setType("vnd.android.cursor.dir/raw_contact"); // 联系人的界面
            intent.putExtra("phone", number);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 显示联系人
     *
     * @param context     context
     * @param paramString paramString
     */
    public static void showContact(Context context, String paramString) {
        String index;
        // A "tel:" or "mailto:" scheme is stripped: "tel:123" becomes "123"; other strings pass
        // through unchanged.
        if (paramString.startsWith("tel:")) {
            index = paramString.substring(4);
        } else if (paramString.startsWith("mailto:")) {
            index = paramString.substring("mailto:".length());
        } else {
            index = paramString;
        }

        // Neither start call here is guarded, so a failure to launch propagates to the caller.
        if (MessageUtils2.isPackageInstalled(context, "org.ralvoto.dialer")) {
            Intent intent = new Intent(context, SmsContactsDetailsActivity.class);
            intent.putExtra("number", index);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/person");
            intent.putExtra("phone", index);
            intent.putExtra("phone_type", 2);
            context.startActivity(intent);
        }
    }

    /**
     * 是否存在这个联系人
     *
     * @param context context
     * @param number  number
     * @return
     */
    public static boolean hasContact(Context context, String number) {
        String[] strings = {ContactsContract.PhoneLookup.DISPLAY_NAME};
        // The number is URI-encoded into the PhoneLookup filter path, so it may contain characters
        // like '+' or '#'.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        boolean result = false;
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, strings, null, null, null);
        } catch (Exception e) {
            // A failing query counts as no contact.
            return result;
        }
        if (null != cursor) {
            result = (cursor.getCount() > 0);
            cursor.close();
        }
        return result;
    }

    /**
     * 找到联系人名字
     *
     * @param context context
     * @param number  number
     */
    public static String getContactName(Context context, String number) {
        String projection[] = {ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER
        };
        // Same lookup as hasContact, but returns the first row's display name, or null when
        // nothing matches or the query fails.
        Uri uri1 = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri1, projection, null, null, null);
        } catch (Exception e) {
        }

        if (null != cursor) {
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));//取得第一个名字
            }
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * 单个联系人多个邮箱
     *
     * @param context context
     * @param rawId   id
     * @return
     */
    public static List getSipAddresses(Context context, String rawId) {
        // Returns the contact's email addresses, not SIP addresses: rows of the email MIME type
        // for the given contact id that pass isValidEmail.
        List emails = new ArrayList();

        String[] columns = {ContactsContract.CommonDataKinds.Phone._ID, // 0
                ContactsContract.Data.DATA4,
                ContactsContract.CommonDataKinds.Email.CONTACT_PRESENCE,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME};
        // The id is compared through UPPER on both sides; the MIME type is inlined as a literal.
        String selection = "UPPER(contact_id)" + "=UPPER(?)" + " AND " + ContactsContract.CommonDataKinds.Email.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";

        Cursor contactReferCursor = SqliteWrapper.query(context, context.getContentResolver(),
                ContactsContract.Data.CONTENT_URI, columns, selection, new String[]{rawId}, null);

        if (contactReferCursor != null) {
            while (contactReferCursor.moveToNext()) {
                // Index 4 is Email.ADDRESS in the projection above; the other columns are not
                // read.
                String str = contactReferCursor.getString(4);
                if (AddressUtils.isValidEmail(str)) {
                    emails.add(str);
                }
            }

            try {
                contactReferCursor.close();
            } catch (Exception ignored) {
            }
        } else {
            Log.d("uuu", "getEmailsByContactId()...cursor==null");
        }
        return emails;
    }

    /**
     * 是否安装了以该包名开头的应用
     *
     * @param context context
     * @param title   包名
     * @return
     */
    public static boolean isPackageInstalled(Context context, String title) {
        // Scans every installed package, so the cost grows with the number of installed apps.
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        StringBuilder pbuilder = new StringBuilder();
        pbuilder.append(title);
        // The suffix allows any trailing characters except a dot: title "x.dialer" matches
        // "x.dialer" and "x.dialer7pro" but not "x.dialer.extra"; dots in title are regex
        // wildcards, each matching any character.
        pbuilder.append("[^\\.]*$");

        for (PackageInfo packageInfo : packages) {
            String labelStr = packageInfo.packageName;

            if (Pattern.matches(pbuilder.toString(), labelStr)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Exact-name check: true only when the package manager knows this package.
     */
    private static boolean isPackageExists(Context context, String packageName) {
        boolean packageExists;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager
                    .getPackageInfo(packageName, 0);
            packageExists = true;
        } catch (PackageManager.NameNotFoundException e) {
            packageExists = false;
        }
        return packageExists;
    }

    public static String normalizeNumber(Context context, String number) {
        // "".endsWith(number) is true only for an empty number, so empty strings, null and numbers
        // already starting with "+" are returned unchanged.
        if (number != null&&!"".endsWith(number) && !number.startsWith("+")) {
            String internalString = new String(number);
            // The dialing code stored by resolveMyNumber comes first; only if it is empty is one
            // derived from the default locale's country and stored for later calls.
            String dialingCode = PreferenceStore.getString2(context,"dialing_Code_key","");
            if(TextUtils.isEmpty(dialingCode)){
                try {
                    dialingCode = DialingCodeParser.findDialingCode(context.getResources().openRawResource(R.raw.countrylist),java.util.Locale.getDefault().getCountry());
                    PreferenceStore.putString2(context,"dialing_Code_key", dialingCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(dialingCode)){
                // The table is filled once, on the first call that reaches this point.
                if (countryCodePrefixes.size() <= 0) {
                    //this map regroups only a few exceptions. all the other have 00. prefix here is replace + by 00.
                    countryCodePrefixes.put("+1", "011");
                    countryCodePrefixes.put("+47", "095");
                    countryCodePrefixes.put("+46", "009");
                    countryCodePrefixes.put("+7", "810");
                    countryCodePrefixes.put("+995", "810");
                    countryCodePrefixes.put("+998", "810");
                    countryCodePrefixes.put("+993", "810");
                    countryCodePrefixes.put("+375", "810");
                    countryCodePrefixes.put("+380", "810");
                    countryCodePrefixes.put("+381", "99");
                    countryCodePrefixes.put("+886", "002");
                    countryCodePrefixes.put("+852", "001");
                    countryCodePrefixes.put("+62", "001");
                    countryCodePrefixes.put("+81", "001");
                    countryCodePrefixes.put("+66", "001");
                    countryCodePrefixes.put("+679", "05");
                    countryCodePrefixes.put("+82", "001");
                    countryCodePrefixes.put("+65", "001");
                    countryCodePrefixes.put("+675", "05");
                    countryCodePrefixes.put("+976", "001");
                    countryCodePrefixes.put("+673", "01");
                    countryCodePrefixes.put("+254", "000");
                    countryCodePrefixes.put("+234", "009");
                    countryCodePrefixes.put("+27", "09");
                    countryCodePrefixes.put("+237", "11");
                    countryCodePrefixes.put("+235", "15");
                    countryCodePrefixes.put("+236", "19");
                    countryCodePrefixes.put("+57", "005");
                    countryCodePrefixes.put("+1809", "011");
                    countryCodePrefixes.put("+595", "002");
                    countryCodePrefixes.put("+53", "119");
                    countryCodePrefixes.put("+1473", "011");
                    countryCodePrefixes.put("+61", "0011");
                    countryCodePrefixes.put("+679", "05");
                    countryCodePrefixes.put("+1671", "011");
                }
                // 将国际冠码替换为 "+"，否则在号码前补上国家码
                String res = countryCodePrefixes.get("+"+dialingCode);
                // Dialing codes not in the table use "00" as their international prefix.
                if(res==null){
                    res = "00";
                }
                // A leading international prefix becomes "+": with dialing code 49, "0049301234"
                // gives "+49301234".
                number = number.replaceFirst("^" + res, "+");
                if (!number.startsWith("+")) {
                    // A number without that prefix gets "+" and the dialing code in front:
                    // "301234" gives "+49301234".
                    number = "+" + dialingCode + number;
                }
            }
        }

        // When no dialing code could be found, the number comes back unchanged.
        return number;
    }
}
