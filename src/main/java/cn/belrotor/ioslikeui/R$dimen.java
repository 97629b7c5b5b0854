/*
 * Gives int IDs for dimension resources under type byte 0x09, with entries 0x00 through 0x3a each
 * used once. Code passes an ID to Resources to get a size in pixels for the current display; the
 * ID itself is not a size.
 */
package cn.belrotor.ioslikeui;

/**
 * The Resources method that reads the ID decides the form of the result. getDimension returns a
 * float, getDimensionPixelOffset truncates it to an int, and getDimensionPixelSize rounds it and
 * gives at least 1 for a nonzero size. For 10.6 px the last two give 10 and 11.
 */
public final class R$dimen {
    /**
     * Field order is alphabetical while IDs follow another order. activity_horizontal_margin is
     * entry 0x13, but status_bar_height, near the end, is entry 0x0000, so finding a name's ID
     * means searching by name, not by position.
     */
    public static final int activity_horizontal_margin = 0x7f090013;
    public static final int activity_title_size = 0x7f090021;
    public static final int activity_vertical_margin = 0x7f090014;
    public static final int app_hub_item_desc_text_size = 0x7f090017;
    public static final int app_hub_item_title_only_text_size = 0x7f090015;
    public static final int app_hub_item_title_text_size = 0x7f090016;
    public static final int appcenter_text_clear_size = 0x7f090037;
    public static final int btn_padding = 0x7f090022;
    public static final int calllog_top_photo_height = 0x7f090039;
    public static final int calllog_top_photo_width = 0x7f090038;
    public static final int conversation_item_content_text_size = 0x7f09002c;
    public static final int conversation_item_del_btn_width = 0x7f090029;
    public static final int conversation_item_from_text_size = 0x7f09002b;
    public static final int conversation_item_time_text_size = 0x7f09002a;
    public static final int conversation_list_item_height = 0x7f09002e;
    public static final int emoji_gridview_column_width = 0x7f090019;
    public static final int emoji_gridview_horizontal_spacing = 0x7f09001b;
    public static final int emoji_gridview_icon_size = 0x7f090018;
    public static final int emoji_gridview_vertical_spacing = 0x7f09001a;
    public static final int espg_icon_paddingLeft = 0x7f090020;
    public static final int espg_textview_big_big_size = 0x7f09001c;
    public static final int espg_textview_big_size = 0x7f09001d;
    public static final int espg_textview_size = 0x7f09001e;
    public static final int espg_textview_small_size = 0x7f09001f;
    public static final int ralvoto_browser_promot_msg_height = 0x7f090003;
    public static final int guide_activity_item_margin_left = 0x7f09003a;
    public static final int half_status_bar_height = 0x7f090001;
    public static final int host_tab_height = 0x7f090036;
    public static final int icon_paddingTop = 0x7f090004;
    public static final int img_btn_widt = 0x7f09002d;
    public static final int ios_activity_reture_btn_title_size = 0x7f090009;
    public static final int ios_activity_title_size = 0x7f090008;
    public static final int ios_container_descliption_size = 0x7f09000b;
    public static final int ios_container_header_size = 0x7f09000a;
    public static final int ios_list_line_body_text_size = 0x7f09000d;
    public static final int ios_list_line_header_text_size = 0x7f09000c;
    public static final int ios_setting_line_custom_margin_left = 0x7f090006;
    public static final int ios_setting_line_custom_margin_right = 0x7f090007;
    public static final int iphone_dlg_promot_btn_size = 0x7f090002;
    public static final int listview_item_height = 0x7f090005;
    public static final int mms_download_text_size = 0x7f090031;
    public static final int mms_text_size = 0x7f090030;
    public static final int msg_list_item_content_maxwidth_landscape = 0x7f090034;
    public static final int msg_list_item_content_maxwidth_portrait = 0x7f090033;
    public static final int msg_list_item_time_text_size = 0x7f090032;
    public static final int pulldown_auto_incremental = 0x7f090026;
    public static final int pulldown_headerview_height = 0x7f090024;
    public static final int pulldown_move_deviation = 0x7f090025;
    public static final int rotate_edit_img_margin_left = 0x7f09002f;
    public static final int search_text_size = 0x7f090035;
    public static final int setting_line_drawable_padding = 0x7f090010;
    public static final int setting_line_footer_margin_right = 0x7f09000f;
    public static final int setting_line_header_margin_left = 0x7f09000e;
    public static final int setting_line_padding_h = 0x7f090011;
    public static final int setting_line_padding_v = 0x7f090012;
    /**
     * Read as a pixel count, this ID would be 0x7f090000, which is over two billion. A view sized
     * with the raw constant instead of a resolved dimension would therefore be far larger than any
     * screen.
     */
    public static final int status_bar_height = 0x7f090000;
    public static final int title_btn_style_height = 0x7f090028;
    public static final int title_btn_style_text_size = 0x7f090023;
    public static final int title_btn_style_width = 0x7f090027;
}
