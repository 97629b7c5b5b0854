/*
 * Provides static helpers used throughout messaging: display sizes and text measurement, relative
 * time labels, preference accessors, account-name checks and loading of trimmed bitmaps. Both time
 * formatters compare the message date with today's calendar date and step from today, to
 * yesterday, to the same week, to a date pattern derived by getDateFormat, and both take weekday
 * text from getWeekdayName. Preference accessors reopen their file by name on every call and
 * setters commit before returning, so a get right after a set sees the new value.
 * loadCroppedBitmap chains openInputStream, a bounds-only decode, a sampled decode and a
 * transparency scan that uses the static pixelBuffer.
 */
package org.ralvoto.messages.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.belrotor.ioslikeui.util.ScreenUtils;
import mobi.ralvoto.utils.AlarmPrefs;
import org.ralvoto.messages.MmsApp;
import org.ralvoto.messages7pro.R;

/**
 * Static helpers for screen size, relative timestamps, app preferences, account display names and
 * image loading. Long preferences live in the "ralvoto_share_data" file, while flags, strings and
 * the me id live in "home_settings".
 */
public final class MessageUtils3 {
    /**
     * Overwritten with the em_week resource array on every getWeekdayName call; index 0 is shown
     * for Sunday, since Calendar.DAY_OF_WEEK starts there at 1.
     */
    public static String[] weekNames = new String[7];
    /**
     * Scratch buffer for one sampled row or column in loadCroppedBitmap; scans read at most 512
     * pixels, so its 513 slots always suffice. Being static, it is shared by every caller.
     */
    private static int[] pixelBuffer = new int[513];

    /**
     * These names are public and non-final; isSystemAccount, isRalvotoId and resolveDisplayName
     * compare by exact equals against whatever they hold at call time.
     */
    public static String masterAccount = "xmppmaster@im.example";
    public static String adminAccount = "xmppadm@im.example";
    public static String robotAccount = "xmpprobot@im.example";

    /**
     * The system numbers are matched by suffix in isRalvotoId, so a short name such as "456"
     * matches "+0123456".
     */
    public static String systemNumber1 = "+0111111";
    public static String systemNumber2 = "+0123456";
    public static String systemNumber3 = "+012345601";
    public static String systemNumber4 = "+012345602";

    public static String noteAccount = "helper.note@im.example";
    public static String diaryAccount = "helper.diary@im.example";
    public static String systemNumber5 = "+012345603";
    public static String balanceAccount = "helper.balance@im.example";

    //屏幕宽度
    public static int getScreenWidth(Context context) {
        // Both size getters query the default display of the window service on each call and
        // return pixels.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    //屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    //度量文字宽度，单位pixel
    public static float measureTextWidth(String text, float size) {
        // A new default Paint is used per call, so only text size affects the result; the caller's
        // typeface and style are ignored.
        Paint paint = new Paint();
        paint.setTextSize(size);
        return paint.measureText(text);
    }

    //dip转pixel
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for positive results: 3 dip at density
        // 1.5 is 4.5, plus 0.5 gives 5; 10 dip gives 15.5, truncated to 15.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Produces the short label for a list row: clock time for today, the localized yesterday
     * string, a weekday name for two to six days back, else a date in the pattern from
     * getDateFormat; returns null only if that last format throws.
     */
    public static String formatTimestamp(Context context, long time) {
        Date currentDate = new Date(time);
        // Date.getYear counts from 1900 and getMonth is zero-based like Calendar.MONTH, so these
        // fields compare directly with the calendar values below.
        int year = currentDate.getYear() + 1900;
        int month = currentDate.getMonth();
        int day = currentDate.getDate();

        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        // Day differences below apply only when year and month match, so month boundaries break
        // the relative labels: on March 1 a message from February 28 falls to the date pattern. A
        // future time in this month gives a negative difference and also falls to it.
        int nowDay = calendar.get(Calendar.DATE);

        boolean is24Hour = DateFormat.is24HourFormat(context);
        // Locale.toString yields forms such as zh_CN, so startsWith("zh") selects the layout with
        // the AM/PM marker before the time.
        String language = Locale.getDefault() + "";

        // 今天的
        if (year == nowYear && month == nowMonth && (nowDay - day) == 0) {
            SimpleDateFormat format = new SimpleDateFormat();

            try {
                if (is24Hour) {
                    // Hour without leading zero, e.g. 9:05 or 21:05.
                    format.applyPattern("H:mm");
                } else {
                    if (language.startsWith("zh")) {
                        format.applyPattern("a h:mm");
                    } else {
                        format.applyPattern("h:mm a");
                    }
                }

                return format.format(currentDate);
            } catch (Exception e) {
                // date format may be error
            }

            // Reached only when building or formatting the clock pattern threw; today's time is
            // then shown as a date.
            String pattern = MessageUtils3.getDateFormat(context);
            SimpleDateFormat formats = new SimpleDateFormat(pattern);
            return formats.format(currentDate);
        } else if (year == nowYear && month == nowMonth && (nowDay - day) == 1) {
            // 昨天的
            String prefix = context.getResources().getString(R.string.elp_screenlocker_fm_lock_yesterday);
            return prefix;
        } else if (year == nowYear && month == nowMonth && (nowDay - day) > 1 && (nowDay - day) < 7) {
            // 一个星期内的
            String weekday = MessageUtils3.getWeekdayName(context, currentDate);
            return weekday;
        }
        // 其他
        try {
            // Everything older, from earlier months or years, uses the system-derived date
            // pattern.
            String pattern = MessageUtils3.getDateFormat(context);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(currentDate);
        } catch (Exception e) {
        }
        // Reached only when the derived pattern is rejected or formatting fails.
        return null;
    }

    /**
     * Builds a label that always ends with the clock time, prefixed by today, yesterday or a
     * weekday for recent days in the same month; otherwise a date plus weekday, using the
     * system-derived pattern only for dates older than a year.
     */
    public static String formatDateTime(Context context, long time) {
        Date currentDate = new Date(time);
        int year = currentDate.getYear() + 1900;
        int month = currentDate.getMonth();
        int day = currentDate.getDate();

        // The locale argument only sets week rules; year, month and date still follow the default
        // time zone, as with Calendar.getInstance() in formatTimestamp.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DATE);

        SimpleDateFormat format = new SimpleDateFormat();
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // Means within the last 365 days, not the calendar year: 365L*24*60*60*1000 is
        // 31,536,000,000 ms, kept in long by the L suffix since it exceeds int range. A future
        // time gives a negative difference and counts as recent.
        boolean isThisYear = (System.currentTimeMillis() - time) < 365L * 24 * 60 * 60 * 1000;
        String language = Locale.getDefault() + "";

        // One clock format is chosen up front and appended to every branch below.
        if (is24Hour) {
            format.applyPattern("H:mm");
        } else {
            if (language.startsWith("zh")) {
                format.applyPattern("a h:mm");
            } else {
                format.applyPattern("h:mm a");
            }
        }

        // 今天的
        if (year == nowYear && month == nowMonth && (nowDay - day) == 0) {
            String prefix = context.getResources().getString(R.string.label_today);
            return (prefix + " " + format.format(currentDate));
        } else if (year == nowYear && month == nowMonth && (nowDay - day) == 1) {
            // 昨天的
            String prefix = context.getResources().getString(R.string.elp_screenlocker_fm_lock_yesterday);
            return (prefix + " " + format.format(currentDate));
        } else if (year == nowYear && month == nowMonth && (nowDay - day) > 1 && (nowDay - day) < 7) {
            // 一个星期内的
            String weekday = MessageUtils3.getWeekdayName(context, currentDate);
            return (weekday + " " + format.format(currentDate));
        } else if (year != nowYear && !isThisYear) {
            // 一年之前的
            String pattern = MessageUtils3.getDateFormat(context);
            SimpleDateFormat formats = new SimpleDateFormat(pattern);
            String weekday = MessageUtils3.getWeekdayName(context, currentDate);
            return (formats.format(currentDate) + " " + weekday + " " + format.format(currentDate));
        }
        // 其他
        String pattern = "MM-dd";
        // Remaining dates, such as earlier months this year or last year within 365 days, show
        // month and day without a year.
        SimpleDateFormat formats = new SimpleDateFormat(pattern);
        String weekday = MessageUtils3.getWeekdayName(context, currentDate);
        return (formats.format(currentDate) + " " + weekday + " " + format.format(currentDate));

    }

    /**
     * Shortens the system DATE_FORMAT setting by two characters, from the front when it starts
     * with y, else from the end: yyyy-MM-dd becomes yy-MM-dd and MM-dd-yyyy becomes MM-dd-yy. An
     * unset setting makes getString return null, and the resulting exception, like a too-short
     * string, leaves the yy-MM-dd default.
     */
    private static String getDateFormat(Context context) {
        // 取得日期格式
        String pattern = "yy-MM-dd";
        try {
            String systemPattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            if (systemPattern.startsWith("y")) {
                pattern = systemPattern.substring(2, systemPattern.length());
            } else {
                pattern = systemPattern.substring(0, systemPattern.length() - 2);
            }
        } catch (Exception e) {
        }
        return pattern;
    }

    /**
     * Reloads the localized em_week array on each call, then maps DAY_OF_WEEK 1 (Sunday) to 7
     * (Saturday) onto indices 0 to 6; any other value yields null.
     */
    private static String getWeekdayName(Context context, Date date) {
        weekNames = context.getResources().getStringArray(R.array.em_week);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String weekday = null;
        if (day > 0 && day <= 7) {
            weekday = weekNames[day - 1];
        }
        return weekday;
    }

    /**
     * Writes to "ralvoto_share_data", while the boolean and string helpers use "home_settings", so
     * a key written here is not seen by those readers. commit() writes synchronously.
     */
    private static void putLongPref(Context context, String key, long value) {
        String pref = "ralvoto_share_data";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = home_settings.edit();

        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Paired with getBooleanPref through the home_settings file name; changing one name without
     * the other breaks the round trip of every boolean setting.
     */
    private static void putBooleanPref(Context context, String key, boolean value) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = home_settings.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    private static void putStringPref(Context context, String key, String value) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = home_settings.edit();

        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as 0, so an unset value for either long key here is 0; the boxed result
     * is unboxed by the public getters.
     */
    private static Long getLongPref(Context context, String key) {
        String pref = "ralvoto_share_data";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);

        return home_settings.getLong(key, 0L);
    }

    private static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);

        return home_settings.getBoolean(key, defaultValue);
    }

    /**
     * Callers below pass the text "null" as the default, so a missing sound path or URI comes back
     * as that four-letter string, not a null reference.
     */
    private static String getStringPref(Context context, String key, String defaultValue) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);

        return home_settings.getString(key, defaultValue);
    }

    public static long getCurrentThreadId(Context context) {
        return getLongPref(context, "current_thread_id");
    }

    public static void setCurrentThreadId(Context context, long threadId) {
        putLongPref(context, "current_thread_id", threadId);
    }

    public static long getCurrentNoneAction(Context context) {
        return getLongPref(context, "current_none_action");
    }

    public static void setCurrentNoneAction(Context context, long noneAction) {
        putLongPref(context, "current_none_action", noneAction);
    }

    /**
     * Reads home_settings directly rather than through getLongPref, so this key lives beside the
     * flags, not in ralvoto_share_data, and defaults to -1 instead of 0.
     */
    public static long getMeId(Context context) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);

        return home_settings.getLong("sms_me_id", -1L);
    }

    /**
     * The boxed argument is unboxed by putLong, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void setMeId(Context context, Long smsId) {
        String pref = "home_settings";

        SharedPreferences home_settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = home_settings.edit();
        editor.putLong("sms_me_id", smsId);
        editor.commit();
    }

    /**
     * Defaults differ per key: send as SMS, emoji, notification, charge sounds and emessage start
     * enabled; the remaining flags start disabled.
     */
    public static boolean isSendAsSms(Context context) {
        return getBooleanPref(context, "send_as_sms_key", true);
    }

    public static void setSendAsSms(Context context, boolean value) {
        putBooleanPref(context, "send_as_sms_key", value);
    }

    public static boolean isSendReadReceipts(Context context) {
        return getBooleanPref(context, "send_read_receipts_key", false);
    }

    public static void setSendReadReceipts(Context context, boolean value) {
        putBooleanPref(context, "send_read_receipts_key", value);
    }

    public static boolean isShowSubjectField(Context context) {
        return getBooleanPref(context, "show_subject_field_key", false);
    }

    public static void setShowSubjectField(Context context, boolean value) {
        putBooleanPref(context, "show_subject_field_key", value);
    }

    public static boolean isSmsKeyboard(Context context) {
        return getBooleanPref(context, "sms_keyboard", false);
    }

    public static void setSmsKeyboard(Context context, boolean value) {
        putBooleanPref(context, "sms_keyboard", value);
    }

    public static boolean isSmsEmoji(Context context) {
        return getBooleanPref(context, "sms_emoji", true);
    }

    public static void setSmsEmoji(Context context, boolean value) {
        putBooleanPref(context, "sms_emoji", value);
    }

    public static boolean isSmsVibrate(Context context) {
        return getBooleanPref(context, "sms_vibrate", false);
    }

    public static void setSmsVibrate(Context context, boolean value) {
        putBooleanPref(context, "sms_vibrate", value);
    }

    public static boolean isSmsShielded(Context context) {
        return getBooleanPref(context, "sms_shielded", false);
    }

    public static void setSmsShielded(Context context, boolean value) {
        putBooleanPref(context, "sms_shielded", value);
    }

    public static boolean isSmsNotification(Context context) {
        return getBooleanPref(context, "sms_notification", true);
    }

    public static void setSmsNotification(Context context, boolean value) {
        putBooleanPref(context, "sms_notification", value);
    }

    public static boolean isSmsSilent(Context context) {
        return getBooleanPref(context, "sms_silent", false);
    }

    public static void setSmsSilent(Context context, boolean value) {
        putBooleanPref(context, "sms_silent", value);
    }

    public static boolean isChargeSoundsOpen(Context context) {
        return getBooleanPref(context, "messages_charge_sounds_open_key", true);
    }

    public static void setChargeSoundsOpen(Context context, boolean value) {
        putBooleanPref(context, "messages_charge_sounds_open_key", value);
    }

    public static boolean isCustomChargeSoundsOpen(Context context) {
        return getBooleanPref(context, "messages_custom_charge_sounds_open_key", false);
    }

    public static void setCustomChargeSoundsOpen(Context context, boolean value) {
        putBooleanPref(context, "messages_custom_charge_sounds_open_key", value);
    }

    public static String getChargeSoundPath(Context context) {
        return getStringPref(context, "charge_sound_path", "null");
    }

    public static void setChargeSoundPath(Context context, String value) {
        putStringPref(context, "charge_sound_path", value);
    }

    public static String getChargeSoundUri(Context context) {
        return getStringPref(context, "charge_sound_uri", "null");
    }

    public static void setChargeSoundUri(Context context, String value) {
        putStringPref(context, "charge_sound_uri", value);
    }

    public static String getSmsSoundUri(Context context) {
        return getStringPref(context, "sms_sound_uri", "null");
    }

    public static void setSmsSoundUri(Context context, String value) {
        putStringPref(context, "sms_sound_uri", value);
    }

    /**
     * This flag is kept through AlarmPrefs under FULL_VERSION_TAG, outside both preference files
     * used here.
     */
    public static boolean isFullVersion(Context context) {
        return AlarmPrefs.isAlarmFlagSet(context, "FULL_VERSION_TAG");
    }

    public static void setFullVersion(Context context, boolean value) {
        AlarmPrefs.setAlarmFlag(context, "FULL_VERSION_TAG", value);
    }

    public static boolean isEmessageEnabled(Context context) {
        return getBooleanPref(context, "emessage_key", true);
    }

    /**
     * Stores the flag first, then binds or unbinds the XMPP service on the app instance, so the
     * new value is already committed when the service change starts.
     */
    public static void setEmessageEnabled(Context context, boolean value) {
        putBooleanPref(context, "emessage_key", value);

        if(value){
            MmsApp.getInstance().bindXmppService();
        }else{
            MmsApp.getInstance().unbindXmppService();
        }
    }

    /**
     * Only the robot, admin and master accounts count; helper accounts and system numbers do not,
     * which is why resolveDisplayName leaves those unchanged.
     */
    public static boolean isSystemAccount(String accountName){
        return robotAccount.equals(accountName) || adminAccount.equals(accountName) || masterAccount.equals(accountName);
    }

    /**
     * Extends isSystemAccount with the helper accounts and any non-empty name that is a suffix of
     * a system number; the emptiness test also keeps a null name away from endsWith, which would
     * throw.
     */
    public static boolean isRalvotoId(String accountName){
        return robotAccount.equals(accountName) || adminAccount.equals(accountName)
                || masterAccount.equals(accountName) || noteAccount.equals(accountName)
                || diaryAccount.equals(accountName) || balanceAccount.equals(accountName)
                || (!TextUtils.isEmpty(accountName)
                && (systemNumber1.endsWith(accountName) || systemNumber2.endsWith(accountName)
                || systemNumber3.endsWith(accountName) || systemNumber4.endsWith(accountName)
                || systemNumber5.endsWith(accountName)));
    }

    /**
     * Replaces the three system accounts with localized names; any other input, null included, is
     * returned unchanged.
     */
    public static String resolveDisplayName(Context context, String accountName){
        if(isSystemAccount(accountName)) {
            if (robotAccount.equals(accountName)) {
                accountName = context.getResources().getString(R.string.em_robot_andrew);
            } else if (adminAccount.equals(accountName)) {
                accountName = context.getResources().getString(R.string.ralvoto_studio);
            } else if (masterAccount.equals(accountName)) {
                accountName = context.getResources().getString(R.string.em_system);
            }
        }
        return accountName;
    }

    /**
     * Opens the path through openInputStream twice, once for a bounds-only decode and once for a
     * sampled decode aimed at the screen's longest side, then trims equal transparent margins
     * found near the left and top. Returns null when no bitmap is decoded or memory runs out.
     */
    public static Bitmap loadCroppedBitmap(Context context, String path) {
        // 该对象设定好后，接收decodeStream返回的Bitmap
        Bitmap bm = null;
        // 设定decodeStream的参数，设定一次即可。
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // 设置为true,decodeStream将返回null，也就是bitmap还没有被创建。
        bfOptions.inJustDecodeBounds = true;
        // 返回bitmap为空
        FileInputStream boundsStream = openInputStream(context, path);
        BitmapFactory.decodeStream(boundsStream, null, bfOptions);
        closeQuietly(boundsStream);

        int width = bfOptions.outWidth;
        int height = bfOptions.outHeight;
        int iresult = 0;
        int shortestSide = 0;
        // The target size comes from ScreenUtils.getLongestSide and is compared against the
        // image's longer side below.
        shortestSide = ScreenUtils.getLongestSide(context);

        // 取宽高中较大者
        if (width > height) {
            iresult = (int) width;
        } else {
            iresult = (int) height;
        }

        float rate = 2 / 3f;
        int reqSize = shortestSide;
        int scale = 1;
        // Each pass shrinks the longer side by 2/3 and raises the sample size while the shrunk
        // value still reaches the target. E.g. a 3000 px side with a 1280 target: 2000 passes
        // (scale 2), 1333 passes (scale 3), 888.7 stops, so inSampleSize is 3. An image already
        // smaller keeps scale 1.
        while (iresult * rate >= reqSize) {
            iresult = (int) (rate * iresult);
            scale++;
        }
        Log.i("abc", "-----------scale=" + scale + "temp:" + iresult + "width:" + width + "height:" + height);
        // 设置采样率
        bfOptions.inSampleSize = scale;
        // 设置为false,decodeStream将创建bitmap。
        bfOptions.inJustDecodeBounds = false;

        FileInputStream pixelStream = null;
        try {
            pixelStream = openInputStream(context, path);
            bm = BitmapFactory.decodeStream(pixelStream, null, bfOptions);
        } catch (OutOfMemoryError e) {
            // Running out of memory is caught so the caller gets null instead of a crash; a
            // collection is requested to reclaim the failed allocation.
            bm = null;
            System.gc();

            e.printStackTrace();
        } finally {
            closeQuietly(pixelStream);
        }

        // A failed open or decode returns null before any scanning.
        if (bm == null) {
            return bm;
        }

        final int w = bm.getWidth();
        final int h = bm.getHeight();

        // Scans stop at 512 pixels to fit pixelBuffer; a row or column with nothing visible in
        // that span leaves its bound unchanged.
        final int maxWSearch = Math.min(w, 512);
        final int maxHSearch = Math.min(h, 512);

        // 在1/4间隔的行上找最左侧不透明像素
        int lightBoundX = w;
        // Samples rows at quarter steps and keeps the smallest x of the first visible pixel: for
        // h=400 rows 100, 200 and 300 are read; for h below 4 the step becomes 1 and every row
        // from 0 is read.
        for (int y = h >> 2; y < h; y += Math.max(h >> 2, 1)) {
            Arrays.fill(pixelBuffer, 0);
            bm.getPixels(pixelBuffer, 0, w, 0, y, maxWSearch, 1);

            for (int x = 0; x < maxWSearch; x++) {
                // Shifting the signed ARGB int by 24 sign-extends, so the 0xFF mask is what turns
                // the top byte into an alpha of 0 to 255.
                int alpha = (pixelBuffer[x] >> 24) & 0xFF;

                if (alpha > 0) {
                    if (lightBoundX > x) {
                        lightBoundX = x;
                    }
                    break;
                }
            }
        }

        // 在1/4间隔的列上找最上方不透明像素
        int lightBoundY = h;
        for (int x = w >> 2; x < w; x += Math.max(w >> 2, 1)) {
            Arrays.fill(pixelBuffer, 0);
            // Width 1 with stride 1 copies a single column into consecutive buffer slots, one per
            // row, up to maxHSearch.
            bm.getPixels(pixelBuffer, 0, 1, x, 0, 1, maxHSearch);

            for (int y = 0; y < maxHSearch; y++) {
                int alpha = (pixelBuffer[y] >> 24) & 0xFF;

                if (alpha > 0) {
                    if (lightBoundY >= y) {
                        lightBoundY = y;
                    }
                    break;
                }
            }
        }

        // Crops only when the left or top margin exceeds 10 px, and assumes the same margin on the
        // right and bottom, so the cut is centered: a 500 by 500 bitmap with bounds 20 and 5
        // becomes 460 by 490 from (20, 5).
        if (lightBoundX > 10 || lightBoundY > 10) {
            int cropWidth = bm.getWidth() - (lightBoundX << 1);
            // When no visible pixel was found the bound stays at the full width, the width goes
            // negative and is forced to 1, and the origin is clamped below to the last column,
            // leaving a one-pixel strip.
            cropWidth = cropWidth < 0 ? 1 : cropWidth;

            int cropHeight = bm.getHeight() - (lightBoundY << 1);
            cropHeight = cropHeight < 0 ? 1 : cropHeight;

            lightBoundX = Math.min(lightBoundX, bm.getWidth() - 1);
            lightBoundY = Math.min(lightBoundY, bm.getHeight() - 1);

            final Bitmap cropedBipmap = Bitmap.createBitmap(bm, lightBoundX, lightBoundY, cropWidth, cropHeight);
            // createBitmap can return the source itself when nothing changes; recycling only a
            // distinct result keeps the returned bitmap usable.
            if (cropedBipmap != bm) {
                bm.recycle();
                bm = cropedBipmap;
            }
        }

        return bm;
    }

    /**
     * Accepts null so callers can pass the result of a failed open.
     */
    private static void closeQuietly(FileInputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Tries openFileInput first, which only takes a bare name in the app's files directory and
     * throws IllegalArgumentException for a name containing a separator; that case is retried as a
     * full path.
     */
    private static FileInputStream openInputStream(Context context, String imagePath) {
        FileInputStream inputStream = null;

        if (!TextUtils.isEmpty(imagePath)) {
            try {
                return context.openFileInput(imagePath);
            } catch (FileNotFoundException e) {
                // A missing private file returns null here at once, without the error toast below.
                return inputStream;
            } catch (IllegalArgumentException e) {
                // 带路径分隔符时按完整路径打开
                try {
                    return new FileInputStream(imagePath);
                } catch (FileNotFoundException e1) {
                    // ignore
                }
            }
        }

        // Reached for an empty or null path, or a full path that cannot be opened; the user sees
        // the error toast and the caller gets null.
        Toast.makeText(context, context.getResources().getString(R.string.em_setting_toast_error), Toast.LENGTH_SHORT).show();

        return inputStream;
    }
}
