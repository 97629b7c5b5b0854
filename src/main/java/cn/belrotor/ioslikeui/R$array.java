/*
 * Holds int IDs for array resources; code hands one to Resources methods such as getStringArray or
 * obtainTypedArray to fetch the array's items at run time.
 */
package cn.belrotor.ioslikeui;

/**
 * The fields are compile-time static final ints, so Java copies their values into every class that
 * uses them, and a changed ID takes effect in such a class only after that class is rebuilt.
 */
public final class R$array {
    /**
     * Fields are sorted by name but IDs are not: chargesoundsettings is entry 0x18 while
     * share_contents at the bottom is entry 0x0000. Entries 0x00 through 0x1d under type byte 0x0b
     * are each used once, with no gaps.
     */
    public static final int chargesoundsettings = 0x7f0b0018;
    public static final int default_smiley_names = 0x7f0b0008;
    public static final int default_smiley_texts = 0x7f0b0007;
    public static final int em_prefEntries_vibrateWhen = 0x7f0b001b;
    public static final int em_prefValues_vibrateWhen = 0x7f0b001c;
    public static final int em_select_dialog_items = 0x7f0b001a;
    public static final int em_week = 0x7f0b001d;
    public static final int emoji_nature = 0x7f0b0002;
    public static final int emoji_objects = 0x7f0b0003;
    public static final int emoji_people = 0x7f0b0001;
    public static final int emoji_places = 0x7f0b0004;
    public static final int emoji_smiley = 0x7f0b0006;
    public static final int emoji_symbols = 0x7f0b0005;
    public static final int settings_about = 0x7f0b000a;
    public static final int settings_eMessage = 0x7f0b000f;
    public static final int settings_emoji_alter = 0x7f0b0017;
    public static final int settings_end = 0x7f0b0019;
    public static final int settings_ralvoto_id = 0x7f0b0010;
    public static final int settings_ralvoto_recommend = 0x7f0b0012;
    public static final int settings_main_top = 0x7f0b0009;
    public static final int settings_my_number = 0x7f0b0011;
    public static final int settings_other = 0x7f0b0016;
    public static final int settings_send_os_sms = 0x7f0b0014;
    public static final int settings_send_read_receipts = 0x7f0b0013;
    public static final int settings_show_subject = 0x7f0b0015;
    public static final int settings_sms = 0x7f0b000b;
    public static final int settings_sms_emoji = 0x7f0b000d;
    public static final int settings_sms_full_version = 0x7f0b000e;
    public static final int settings_sms_t9 = 0x7f0b000c;
    public static final int share_contents = 0x7f0b0000;
}
