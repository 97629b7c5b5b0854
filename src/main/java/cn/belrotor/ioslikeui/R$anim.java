/*
 * Maps each animation resource name to the int ID under which Android stores it, so code loads the
 * animation by passing the constant to a resource API instead of naming a file.
 */
package cn.belrotor.ioslikeui;

/**
 * Every ID has the form 0x7fTTEEEE: 0x7f marks the app package, TT is 0x04 for animations and EEEE
 * is the entry, so shake_x at 0x7f04000d is entry 13; entries 0x00 through 0x11 are all used.
 */
public final class R$anim {
    public static final int bottom_popup_dialog_enter = 0x7f040000;
    public static final int bottom_popup_dialog_exit = 0x7f040001;
    public static final int cycle = 0x7f040002;
    public static final int del_btn_enter = 0x7f040003;
    public static final int del_btn_exit = 0x7f040004;
    public static final int fade_in_overshoot = 0x7f040005;
    public static final int narrow_in = 0x7f040006;
    public static final int progress_round = 0x7f040007;
    public static final int push_left_in = 0x7f040008;
    public static final int push_left_out = 0x7f040009;
    public static final int push_right_in = 0x7f04000a;
    public static final int push_right_out = 0x7f04000b;
    public static final int push_top_out = 0x7f04000c;
    public static final int shake_x = 0x7f04000d;
    public static final int shake_x_y = 0x7f04000e;
    public static final int shake_y = 0x7f04000f;
    public static final int slide_down = 0x7f040010;
    public static final int zoom_out = 0x7f040011;
}
