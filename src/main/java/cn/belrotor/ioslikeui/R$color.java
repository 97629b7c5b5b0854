/*
 * Lists int IDs for color resources under type byte 0x08, with entries 0x00 through 0x3e each used
 * by one field. Each ID is a key that must be resolved through Resources into an actual color; it
 * is not a color value itself.
 */
package cn.belrotor.ioslikeui;

/**
 * Passing one of these constants straight to a method that expects ARGB, such as
 * TextView.setTextColor(int), raises no error but draws the ID's bits as a color: 0x7f080000 reads
 * as alpha 0x7f, red 0x08, green and blue 0, a near-black at about half opacity. Resolve the ID
 * first, for example with Resources.getColor.
 */
public final class R$color {
    /**
     * Field order is alphabetical while IDs are not: this first field is entry 0x3b, and
     * new_status_bar_shadow_color further down holds entry 0x0000.
     */
    public static final int activity_title_leftright_btn_selector = 0x7f08003b;
    public static final int add_contact_data = 0x7f080036;
    public static final int btn_text_color = 0x7f080001;
    public static final int contanct_bg = 0x7f08002f;
    public static final int contanct_search_bg = 0x7f08002e;
    public static final int conversation_bg_bottom = 0x7f080032;
    public static final int conversation_bg_top = 0x7f080031;
    public static final int dialog_btn_press_color = 0x7f080003;
    public static final int dialog_line_color = 0x7f080002;
    public static final int emsg_send = 0x7f080037;
    public static final int emsg_send_pressed = 0x7f080038;
    public static final int emsg_send_selector = 0x7f08003c;
    public static final int esbg_bottom_selected_color = 0x7f080027;
    public static final int espg_background_color = 0x7f080026;
    public static final int espg_black_color = 0x7f080021;
    public static final int espg_bt_download_color = 0x7f080020;
    public static final int espg_bt_install_color = 0x7f08001f;
    public static final int espg_gray_color = 0x7f080024;
    public static final int espg_green_color = 0x7f080023;
    public static final int espg_item_color = 0x7f080025;
    public static final int espg_red_color = 0x7f080022;
    public static final int ic_emoji_bg_activated = 0x7f08001e;
    public static final int ic_emoji_bg_normal = 0x7f08001d;
    public static final int ios7_bottom_popup_title = 0x7f080005;
    /**
     * A lookup needs the full int 0x7f080004, because the entry part 0x0004 alone is ambiguous.
     * The same entry number appears as del_btn_exit in R$anim, emoji_places in R$array and
     * icon_paddingTop in R$dimen, each with a different type byte.
     */
    public static final int ios7_dialog_btn_press_color = 0x7f080004;
    public static final int ios_navigation_bar_text_color = 0x7f080006;
    public static final int ios_navigation_bar_text_pressed_color = 0x7f080007;
    public static final int ios_navigation_bar_text_shadow_color = 0x7f080008;
    public static final int ios_navigation_bar_title_color = 0x7f080009;
    public static final int ios_navigation_bar_title_shadow_color = 0x7f08000a;
    public static final int ios_setting_label_color = 0x7f08000b;
    public static final int ios_setting_text_edit_color = 0x7f08000d;
    public static final int ios_setting_text_hint_color = 0x7f08000c;
    public static final int ios_setting_text_shadow_color = 0x7f08000e;
    public static final int lock_password_display_bk_color = 0x7f080019;
    public static final int lock_password_display_input_color = 0x7f08001a;
    public static final int lock_password_focus_color = 0x7f08001c;
    public static final int lock_password_framework_color = 0x7f080017;
    public static final int lock_password_grid_color = 0x7f080018;
    public static final int lock_password_number_color = 0x7f08001b;
    public static final int message_text_link = 0x7f08002a;
    public static final int mms_text_download = 0x7f080033;
    public static final int mms_text_downloading = 0x7f080034;
    public static final int new_status_bar_shadow_color = 0x7f080000;
    public static final int quickcontact_tab_indicator = 0x7f080030;
    public static final int radio_colors = 0x7f08003d;
    public static final int read_bgcolor = 0x7f08002d;
    public static final int send_button_disable = 0x7f080035;
    public static final int sms_send = 0x7f080039;
    public static final int sms_send_pressed = 0x7f08003a;
    public static final int sms_send_selector = 0x7f08003e;
    public static final int timestamp_color = 0x7f08002b;
    public static final int title_bar_text_color = 0x7f080028;
    public static final int title_bar_title_color = 0x7f080029;
    public static final int ui7_navigation_bar_bg_color = 0x7f08000f;
    public static final int ui7_setting_bg_color = 0x7f080012;
    public static final int ui7_setting_bg_line_color = 0x7f080013;
    public static final int ui7_setting_item_bg_color = 0x7f080014;
    public static final int ui7_setting_text_footer_color = 0x7f080016;
    public static final int ui7_setting_title_dec_text_color = 0x7f080015;
    public static final int ui7_status_bar_bg_alpha_color = 0x7f080011;
    public static final int ui7_status_bar_bg_color = 0x7f080010;
    public static final int unread_bgcolor = 0x7f08002c;
}
