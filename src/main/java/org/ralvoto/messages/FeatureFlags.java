package org.ralvoto.messages;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * MMS and SMS limits of the carrier. init() reads the carrier's values; a value the carrier does
 * not give keeps the default below.
 */
public final class FeatureFlags {
    private static boolean mmsEnabled = true;
    private static int maxMessageSize = 300 * 1024;
    private static int maxImageWidth = 640;
    private static int maxImageHeight = 480;
    private static int maxTextLength = 2000;
    private static int recipientLimit = Integer.MAX_VALUE;
    private static boolean multipartSmsEnabled = true;
    private static int smsToMmsTextThreshold = -1;
    private static boolean aliasEnabled = false;
    private static int aliasMinChars = 2;
    private static int aliasMaxChars = 48;
    private static String emailGateway = null;

    public static void init(Context context) {
        Bundle values;
        try {
            values = SmsManager.getDefault().getCarrierConfigValues();
        } catch (Exception e) {
            // no telephony on this device
            return;
        }
        if (values == null) {
            return;
        }
        mmsEnabled = values.getBoolean(SmsManager.MMS_CONFIG_MMS_ENABLED, mmsEnabled);
        maxMessageSize = values.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, maxMessageSize);
        maxImageWidth = values.getInt(SmsManager.MMS_CONFIG_MAX_IMAGE_WIDTH, maxImageWidth);
        maxImageHeight = values.getInt(SmsManager.MMS_CONFIG_MAX_IMAGE_HEIGHT, maxImageHeight);
        // -1 means no carrier limit, and the default stays.
        int textSize = values.getInt(SmsManager.MMS_CONFIG_MESSAGE_TEXT_MAX_SIZE, -1);
        if (textSize > 0) {
            maxTextLength = textSize;
        }
        recipientLimit = values.getInt(SmsManager.MMS_CONFIG_RECIPIENT_LIMIT, recipientLimit);
        multipartSmsEnabled = values.getBoolean(SmsManager.MMS_CONFIG_MULTIPART_SMS_ENABLED, multipartSmsEnabled);
        smsToMmsTextThreshold = values.getInt(SmsManager.MMS_CONFIG_SMS_TO_MMS_TEXT_THRESHOLD, smsToMmsTextThreshold);
        aliasEnabled = values.getBoolean(SmsManager.MMS_CONFIG_ALIAS_ENABLED, aliasEnabled);
        aliasMinChars = values.getInt(SmsManager.MMS_CONFIG_ALIAS_MIN_CHARS, aliasMinChars);
        aliasMaxChars = values.getInt(SmsManager.MMS_CONFIG_ALIAS_MAX_CHARS, aliasMaxChars);
        emailGateway = values.getString(SmsManager.MMS_CONFIG_EMAIL_GATEWAY_NUMBER, emailGateway);
    }

    public static boolean isMmsEnabled() {
        return mmsEnabled;
    }

    /**
     * Sound attachments follow MMS.
     */
    public static boolean isSoundAttachAvailable() {
        return mmsEnabled;
    }

    public static int getMaxMessageSize() {
        return maxMessageSize;
    }

    public static int getMaxImageWidth() {
        return maxImageWidth;
    }

    public static int getMaxImageHeight() {
        return maxImageHeight;
    }

    public static int getMaxTextLength() {
        return maxTextLength;
    }

    public static int getRecipientLimit() {
        return recipientLimit;
    }

    public static boolean getMultipartSmsEnabled() {
        return multipartSmsEnabled;
    }

    public static int getSmsToMmsTextThreshold() {
        return smsToMmsTextThreshold;
    }

    public static boolean isAliasEnabled() {
        return aliasEnabled;
    }

    public static int getAliasMinChars() {
        return aliasMinChars;
    }

    public static int getAliasMaxChars() {
        return aliasMaxChars;
    }

    /**
     * Null when the carrier has no e-mail gateway.
     */
    public static String getEmailGateway() {
        return emailGateway;
    }

    /**
     * Bounds of the delete limit pickers.
     */
    public static int getMinDeleteLimit() {
        return 10;
    }

    public static int getMaxDeleteLimit() {
        return 5000;
    }
}
