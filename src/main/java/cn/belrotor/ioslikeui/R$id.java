/*
 * Holds named int view ids for an Android user interface, one public static final int per name,
 * all in one class with no logic beyond field assignment. Most fields get their value on the
 * declaration line as a literal, which makes them compile-time constants. A smaller set are
 * declared blank and given their values in the static initializer at the end, so they are read
 * from this class at run time instead of being copied into callers. The class keeps no mutable
 * state, and apart from those blank finals each field's value is fixed on its own line.
 */
package cn.belrotor.ioslikeui;

/**
 * Final, with only static members and no instance fields, so it is never extended and an instance
 * would hold nothing. The values range from 2131623936 (about_bottom_main) up to 2131624409
 * (video_attachment_view_portrait).
 */
public final class R$id {
    /**
     * A field written as name = literal, like this one, is a constant variable. The compiler
     * copies 2131623936 into every class that reads about_bottom_main and does not read this field
     * at run time. A changed value here therefore only reaches other classes once they are
     * recompiled as well. Such constants may also be used as switch case labels.
     */
    public static final int about_bottom_main = 2131623936;
    public static final int about_bottom_title = 2131623937;
    public static final int add = 2131624347;
    public static final int add_bottom_line = 2131624063;
    public static final int add_edit_name = 2131624031;
    public static final int add_existing_text_view = 2131624062;
    public static final int add_item_right = 2131624072;
    public static final int after_edit_view = 2131624322;
    public static final int after_show_text = 2131624324;
    public static final int after_sms_detals = 2131624325;
    public static final int after_sms_to_title = 2131624323;
    public static final int album_name = 2131623983;
    public static final int app_desc = 2131623980;
    public static final int app_hub_item = 2131623977;
    public static final int app_icon = 2131623978;
    public static final int app_title = 2131623979;
    /**
     * A blank final like arrowLeft has no value on its declaration line. It must be assigned
     * exactly once in the static initializer below, or the class fails to compile. Its value there
     * is 2131624216, and arrowLeftAlpha's is 2131624212.
     */
    public static final int arrowLeft;
    public static final int arrowLeftAlpha;
    public static final int arrow_left = 2131624285;
    public static final int artist_name = 2131623984;
    public static final int attachment_editor = 2131623994;
    public static final int attachment_icon = 2131624378;
    public static final int attachment_name = 2131624377;
    public static final int audio = 2131624122;
    /**
     * Each attachment view and its matching _stub field hold different values:
     * audio_attachment_view_portrait is 2131623989 and audio_attachment_view_portrait_stub is
     * 2131623997. A lookup with one id never matches the view registered under the other.
     */
    public static final int audio_attachment_view_landscape = 2131623981;
    /**
     * The eight _stub fields form one unbroken run, 2131623995 to 2131624002, ordered image,
     * video, audio, slideshow. The portrait set comes first, e.g. audio at 2131623997, then the
     * landscape set, e.g. audio at 2131624001.
     */
    public static final int audio_attachment_view_landscape_stub = 2131624001;
    public static final int audio_attachment_view_portrait = 2131623989;
    public static final int audio_attachment_view_portrait_stub = 2131623997;
    public static final int audio_error_msg = 2131623985;
    public static final int audio_icon = 2131624312;
    public static final int audio_name = 2131623982;
    public static final int avatar = 2131624400;
    /**
     * bg is one of the blank finals. Its value, 2131624210, comes from the static initializer, so
     * a read goes through this class instead of being inlined.
     */
    public static final int bg;
    public static final int bg_weight = 2131624190;
    public static final int body_image;
    public static final int body_seekbar;
    public static final int body_spring;
    public static final int body_text;
    public static final int body_text_view = 2131624328;
    /**
     * bottom is a short, general name but a distinct id, 2131623961. It differs from bottom_layout
     * (2131624059), bottom_line (2131624087) and bottom_panel (2131624003).
     */
    public static final int bottom = 2131623961;
    public static final int bottom_bt_layout = 2131624045;
    public static final int bottom_fill_divider_line;
    public static final int bottom_layout = 2131624059;
    public static final int bottom_line = 2131624087;
    /**
     * The numbered bottom_line_* ids do not follow their word order. four is 2131624243, first
     * 2131624248, second 2131624253 and third 2131624258, so code must not rank or step through
     * them by value. Each is five above the previous in that sorted order.
     */
    public static final int bottom_line_first = 2131624248;
    public static final int bottom_line_four = 2131624243;
    /**
     * bottom_line_help_first (2131624260) and bottom_line_help_second (2131624265) are separate
     * from the bottom_line_first to bottom_line_four set. They sit around setting_item_help_layout
     * (2131624261).
     */
    public static final int bottom_line_help_first = 2131624260;
    public static final int bottom_line_help_second = 2131624265;
    public static final int bottom_line_second = 2131624253;
    public static final int bottom_line_third = 2131624258;
    public static final int bottom_padding_layout = 2131624047;
    public static final int bottom_panel = 2131624003;
    public static final int bottom_short_devider_line;
    public static final int bt_online_guide = 2131624194;
    public static final int bt_skip = 2131624187;
    /**
     * The btnN ids cannot be derived from btn1 by adding N-1. btn1 is 2131624387 and btn2 is
     * 2131624388, but btn_insert takes 2131624389, so btn3 is 2131624390. Only btn3 through btn9
     * are consecutive (2131624390 to 2131624396), with btn10 following at 2131624397.
     */
    public static final int btn1 = 2131624387;
    public static final int btn10 = 2131624397;
    public static final int btn2 = 2131624388;
    public static final int btn3 = 2131624390;
    public static final int btn4 = 2131624391;
    public static final int btn5 = 2131624392;
    public static final int btn6 = 2131624393;
    public static final int btn7 = 2131624394;
    public static final int btn8 = 2131624395;
    public static final int btn9 = 2131624396;
    public static final int btn_add_to_favorite = 2131624097;
    public static final int btn_back = 2131624049;
    public static final int btn_clear_et_iteam_all = 2131624085;
    public static final int btn_default = 2131624148;
    public static final int btn_del = 2131624081;
    public static final int btn_del_detail = 2131624095;
    public static final int btn_edit = 2131624051;
    public static final int btn_insert = 2131624389;
    public static final int btn_ios = 2131624149;
    public static final int btn_no = 2131624025;
    public static final int btn_rm_from_favorite = 2131624158;
    public static final int btn_share = 2131624046;
    public static final int btn_switch = 2131624150;
    public static final int btn_to_detail = 2131624106;
    public static final int btn_yes = 2131624024;
    /**
     * button1 (2131623971) is far from button4 (2131624398) and button5 (2131624399). Those two
     * directly follow btn10 (2131624397), and no button2 or button3 field exists here.
     */
    public static final int button1 = 2131623971;
    public static final int button4 = 2131624398;
    public static final int button5 = 2131624399;
    /**
     * The left/right button ids and their Alpha variants are all blank finals with distinct
     * values. buttonLeft is 2131624217 and buttonLeftAlpha 2131624213; buttonRight is 2131624218
     * and buttonRightAlpha 2131624215. A view found under one name is never returned for its pair.
     */
    public static final int buttonLeft;
    public static final int buttonLeftAlpha;
    public static final int buttonPanel = 2131624023;
    public static final int buttonRight;
    public static final int buttonRightAlpha;
    public static final int button_layout;
    public static final int button_with_counter = 2131624010;
    public static final int call = 2131624300;
    public static final int call_bottom_line = 2131624056;
    public static final int call_text_view = 2131624055;
    public static final int carmer = 2131624231;
    public static final int checkbox = 2131624143;
    public static final int code_itemText = 2131624117;
    public static final int compose_content_layout = 2131623990;
    public static final int contact_bottom_line = 2131624061;
    public static final int contact_name = 2131624401;
    public static final int contact_status = 2131624402;
    public static final int content = 2131624271;
    public static final int content_layout = 2131623991;
    public static final int content_txt_view;
    public static final int controler = 2131624123;
    public static final int converlistitem_right_layout = 2131624105;
    public static final int country_name_itemText = 2131624116;
    public static final int cover_list_bg = 2131624336;
    public static final int cover_loayout = 2131624052;
    public static final int cover_seach_head_bg = 2131624168;
    public static final int custom_alert_btn_0k = 2131624112;
    public static final int custom_alert_icon = 2131624109;
    public static final int custom_alert_title = 2131624110;
    public static final int custom_icon;
    public static final int decrement = 2131624309;
    public static final int delete = 2131624349;
    public static final int delete_locked = 2131624114;
    public static final int delivered_indicator = 2131624270;
    public static final int delivered_indicator_textview = 2131624276;
    public static final int detail = 2131624298;
    public static final int detail_center_layout = 2131624054;
    public static final int detail_content_layout = 2131624026;
    /**
     * Three separate families of loading-progress ids exist, each with its own values.
     * detail_load_progress_* are 2131623963 and 2131623964, guide_load_progress_* run 2131624181
     * to 2131624184, and the blank-final ios_load_progress_* are 2131624329 to 2131624331. Code
     * must use the family whose layout it searches.
     */
    public static final int detail_load_progress_imageview = 2131623963;
    public static final int detail_load_progress_textview = 2131623964;
    public static final int dial_itemText = 2131624118;
    public static final int dialcode_item_ll = 2131624115;
    public static final int display_body_address = 2131624034;
    public static final int display_body_birthday = 2131624036;
    public static final int display_body_company = 2131624035;
    public static final int display_body_fax = 2131624040;
    public static final int display_body_mail = 2131624033;
    public static final int display_body_nickname = 2131624037;
    public static final int display_body_number = 2131624032;
    public static final int display_body_remark = 2131624038;
    public static final int display_body_ringtone = 2131624039;
    public static final int divider;
    public static final int done = 2131624133;
    public static final int done_button = 2131624130;
    public static final int download_button = 2131624286;
    public static final int duration_text = 2131624379;
    public static final int editText1 = 2131623973;
    public static final int editText2 = 2131623974;
    public static final int edit_delete = 2131624017;
    public static final int edit_delete_layout = 2131624016;
    public static final int edit_image = 2131624269;
    public static final int edit_img = 2131624160;
    public static final int edit_layout = 2131624015;
    public static final int edit_replay_layout = 2131624018;
    public static final int edit_reply = 2131624019;
    public static final int edit_slideshow_button = 2131624371;
    public static final int edit_view = 2131624319;
    public static final int eight = 2131624345;
    public static final int embedded_subject_editor = 2131624007;
    public static final int embedded_text_editor = 2131624009;
    public static final int emoji_edit_ll = 2131624152;
    public static final int emoji_edit_text = 2131624154;
    public static final int emoji_imageview = 2131624153;
    public static final int emoji_keyboard = 2131624014;
    public static final int emoji_keyboard_ll = 2131624013;
    public static final int emoji_list = 2131624138;
    public static final int emoji_name = 2131624137;
    public static final int emoji_text_view = 2131624151;
    public static final int emoji_top_ll = 2131624147;
    public static final int empty_message = 2131624366;
    /**
     * The email form ids share a narrow band. et_email_address is 2131623942, et_email_password
     * 2131623944 and et_verify_email_password 2131623949, with tv_pass_name (2131623943) and the
     * view_line_* ids falling in between.
     */
    public static final int et_email_address = 2131623942;
    public static final int et_email_password = 2131623944;
    public static final int et_item_text = 2131624084;
    public static final int et_send_sms_text = 2131623969;
    public static final int et_verify_email_password = 2131623949;
    public static final int favorite_list_view = 2131624157;
    public static final int favorite_top_line = 2131624044;
    public static final int five = 2131624342;
    public static final int fl_all_layout = 2131624185;
    public static final int fl_layout = 2131624189;
    public static final int fm_crop_btn_cancel = 2131624161;
    public static final int fm_crop_btn_save = 2131624162;
    public static final int four = 2131624341;
    public static final int frame_container;
    public static final int from = 2131624102;
    public static final int gridview = 2131624156;
    /**
     * Within the guide family, ll is 2131624181, imageview 2131624182, textview 2131624183 and
     * cancle 2131624184. An offset from the ll id works for these four only because they are
     * consecutive.
     */
    public static final int guide_load_progress_cancle = 2131624184;
    public static final int guide_load_progress_imageview = 2131624182;
    public static final int guide_load_progress_ll = 2131624181;
    public static final int guide_load_progress_textview = 2131624183;
    public static final int head_content_layout = 2131624235;
    public static final int header;
    public static final int history = 2131623993;
    public static final int icon = 2131624195;
    public static final int icon_designer_new = 2131624229;
    public static final int icon_designer_origin = 2131624228;
    public static final int id_title = 2131624050;
    public static final int image = 2131624121;
    /**
     * image_attachment_view_landscape (2131624197) and image_attachment_view_portrait (2131624201)
     * enclose image_content, view_image_button and remove_image_button (2131624198 to 2131624200).
     * replace_image_button, by contrast, is 2131624127.
     */
    public static final int image_attachment_view_landscape = 2131624197;
    public static final int image_attachment_view_landscape_stub = 2131623999;
    public static final int image_attachment_view_portrait = 2131624201;
    public static final int image_attachment_view_portrait_stub = 2131623995;
    public static final int image_content = 2131624198;
    public static final int image_preview = 2131624374;
    public static final int image_view = 2131624281;
    public static final int img_edit = 2131624100;
    public static final int increment = 2131624307;
    public static final int introduce_txt = 2131623976;
    public static final int iosLikeRowLayout;
    /**
     * These three ids, like the rest of the blank finals, are not constant expressions. They can
     * appear in if/else comparisons but not as switch case labels or annotation values.
     */
    public static final int ios_load_progress_imageview;
    public static final int ios_load_progress_ll;
    public static final int ios_load_progress_textview;
    public static final int ioslikeui_head = 2131624207;
    public static final int ioslikeui_settings_main = 2131624202;
    public static final int iphone_dlg = 2131624219;
    public static final int iphone_dlg_top_layout;
    public static final int iteam_bottom_line = 2131624108;
    public static final int iteam_top_line = 2131624159;
    public static final int item_content = 2131624066;
    public static final int item_image = 2131624067;
    public static final int item_text = 2131624069;
    public static final int item_text_display = 2131624070;
    public static final int iv_add = 2131624071;
    public static final int iv_arrow_left = 2131623952;
    public static final int iv_arrow_left2 = 2131623958;
    public static final int iv_contactPhoto = 2131624029;
    public static final int iv_detail = 2131624170;
    public static final int iv_icon = 2131624174;
    public static final int iv_rm_bg = 2131624080;
    public static final int iv_rm_layout = 2131624079;
    public static final int keyPad = 2131624297;
    public static final int keyboard = 2131624155;
    public static final int keyboard_del = 2131624135;
    public static final int keyboard_pages = 2131624134;
    public static final int label = 2131624131;
    public static final int label_downloading = 2131624279;
    public static final int label_footer;
    /**
     * layout_1 to layout_4 are consecutive, 2131624074 to 2131624077. For these four only,
     * layout_1 + (n - 1) gives layout_n, e.g. n = 3 gives 2131624076, the value of layout_3.
     */
    public static final int layout_1 = 2131624074;
    public static final int layout_2 = 2131624075;
    public static final int layout_3 = 2131624076;
    public static final int layout_4 = 2131624077;
    public static final int layout_left = 2131624098;
    public static final int layout_left_head = 2131624099;
    public static final int line = 2131624096;
    public static final int linearContainer;
    public static final int list = 2131624332;
    public static final int list_container_header_content = 2131624227;
    public static final int list_container_header_text;
    public static final int list_item_content = 2131624142;
    public static final int list_view = 2131624192;
    public static final int listView = 2131623970;
    public static final int listview = 2131624289;
    public static final int listview_dialcode = 2131624119;
    public static final int ll_choice_code = 2131624293;
    public static final int ll_detail = 2131624169;
    public static final int ll_ralvoto_register_now = 2131623957;
    public static final int ll_qq_register = 2131623954;
    public static final int ll_register_now = 2131623951;
    public static final int ll_rotaAnimi = 2131623962;
    public static final int ll_verify_pass = 2131623947;
    /**
     * long_line (2131624146) sits right after short_line, whose value 2131624145 is set in the
     * static initializer. The two are adjacent numbers but unrelated kinds of field.
     */
    public static final int long_line = 2131624146;
    public static final int mainContainer;
    public static final int message = 2131624113;
    public static final int message_bottom_send_layout = 2131624004;
    public static final int message_camera_image = 2131624005;
    public static final int message_content = 2131624111;
    public static final int message_count_text = 2131624385;
    public static final int message_listview_scroll_layout = 2131623992;
    public static final int message_smiley_image = 2131624006;
    public static final int message_time = 2131624268;
    public static final int message_type_tv = 2131624267;
    public static final int messages = 2131624365;
    public static final int mms_download_controls = 2131624278;
    public static final int mms_downloading_view_stub = 2131624275;
    public static final int mms_layout_view_stub = 2131624274;
    public static final int mms_view = 2131624280;
    public static final int more_layout = 2131624139;
    public static final int more_view = 2131624140;
    public static final int msg_content = 2131624103;
    public static final int msg_list_item_recv = 2131624266;
    public static final int msg_list_item_send = 2131624277;
    public static final int msg_subject_tv = 2131624272;
    public static final int msg_time = 2131624107;
    public static final int multi_bottom_line = 2131624306;
    public static final int multi_line = 2131624305;
    public static final int name = 2131624144;
    public static final int name_and_label = 2131624317;
    public static final int name_itemText = 2131624363;
    public static final int name_or_number = 2131624301;
    public static final int naviTitleContactsBar = 2131624021;
    public static final int navigationbar;
    public static final int navigationtitlebar = 2131624020;
    public static final int new_contacts_text_view = 2131624060;
    public static final int next_slide_button = 2131624125;
    public static final int nine = 2131624346;
    public static final int notice_content = 2131624316;
    public static final int notice_image = 2131624314;
    public static final int notice_title = 2131624315;
    public static final int notifce_layout = 2131624313;
    public static final int num_itemText = 2131624364;
    public static final int number = 2131624318;
    public static final int number_layout = 2131624101;
    public static final int number_picker = 2131624310;
    /**
     * one through nine are consecutive, 2131624338 to 2131624346, so one + (d - 1) yields the id
     * for digit d from 1 to 9. zero does not continue the run. add takes 2131624347 and zero is
     * 2131624348, so zero needs its own case, and delete follows at 2131624349.
     */
    public static final int one = 2131624338;
    public static final int padding_white = 2131624359;
    public static final int photo = 2131624230;
    public static final int photo_layout = 2131624027;
    public static final int play_audio_button = 2131623986;
    public static final int play_slideshow_button = 2131624282;
    public static final int playing_audio = 2131624311;
    public static final int pre_slide_button = 2131624124;
    public static final int presence_icon = 2131624403;
    public static final int preview_button = 2131624126;
    public static final int privacy_policy = 2131623965;
    public static final int progressbar = 2131624172;
    /**
     * pulldownview (2131624094) and btn_del_detail (2131624095) are adjacent values, but nothing
     * here links their meaning; adjacency alone implies no grouping.
     */
    public static final int pulldownview = 2131624094;
    public static final int recipients_editor = 2131624320;
    public static final int recipients_editor_stub = 2131624326;
    public static final int recipients_picker = 2131624321;
    public static final int recipients_subject_linear = 2131624022;
    public static final int remark_layout = 2131624041;
    public static final int remark_type = 2131624042;
    public static final int remark_view = 2131624043;
    public static final int remove_audio_button = 2131623988;
    public static final int remove_image_button = 2131624200;
    public static final int remove_slide_button = 2131624128;
    public static final int remove_video_button = 2131624408;
    public static final int replace_audio_button = 2131623987;
    public static final int replace_image_button = 2131624127;
    public static final int replace_video_button = 2131624407;
    public static final int rl_item = 2131624173;
    public static final int rl_one = 2131624186;
    public static final int scrollView;
    public static final int scroll_layout = 2131624090;
    public static final int search_cancel_bt = 2131624333;
    public static final int search_clear = 2131624335;
    public static final int search_edit = 2131624167;
    public static final int search_edit_layout = 2131624165;
    public static final int search_edit_right_image = 2131624334;
    public static final int search_frame_layout = 2131624164;
    public static final int search_img_magnifier = 2131624166;
    public static final int search_layout = 2131624163;
    public static final int select_image = 2131624136;
    public static final int select_itemText = 2131624362;
    public static final int send = 2131624232;
    public static final int send_button = 2131624012;
    public static final int send_progressbar = 2131624303;
    public static final int send_slideshow_button = 2131624372;
    public static final int send_sms_text_view = 2131624057;
    /**
     * Each settings entry keeps its item, icon and array ids consecutive in that order. notes is
     * 2131624245, 2131624246, 2131624247; diaries 2131624250 to 2131624252; cashes 2131624255 to
     * 2131624257; help 2131624262 to 2131624264. The enclosing *_layout id sits just below each
     * trio, e.g. settings_item_notes_layout at 2131624244.
     */
    public static final int setting_array = 2131624236;
    public static final int setting_ralvoto = 2131624240;
    public static final int setting_item_cashes = 2131624255;
    public static final int setting_item_cashes_array = 2131624257;
    public static final int setting_item_cashes_icon = 2131624256;
    public static final int setting_item_descrip = 2131624259;
    public static final int setting_item_diaries = 2131624250;
    public static final int setting_item_diaries_array = 2131624252;
    public static final int setting_item_diaries_icon = 2131624251;
    public static final int setting_item_help = 2131624262;
    public static final int setting_item_help_array = 2131624264;
    public static final int setting_item_help_icon = 2131624263;
    public static final int setting_item_notes = 2131624245;
    public static final int setting_item_notes_array = 2131624247;
    public static final int setting_item_notes_icon = 2131624246;
    public static final int setting_item_title = 2131624241;
    public static final int setting_name = 2131624239;
    public static final int setting_photo_img = 2131624238;
    public static final int settings_head_layout = 2131624234;
    public static final int settings_item_cashes_layout = 2131624254;
    public static final int settings_item_content = 2131624242;
    public static final int settings_item_diaries_layout = 2131624249;
    public static final int settings_item_help_layout = 2131624261;
    public static final int settings_item_notes_layout = 2131624244;
    public static final int settings_photo_layout = 2131624237;
    public static final int seven = 2131624344;
    public static final int share_bottom_line = 2131624065;
    public static final int share_item_ll = 2131624361;
    public static final int share_text_view = 2131624064;
    public static final int short_desc = 2131624284;
    public static final int short_line;
    public static final int single_line = 2131624304;
    public static final int six = 2131624343;
    public static final int sl_one = 2131624188;
    public static final int slide_editor_view = 2131624120;
    public static final int slide_number_text = 2131624375;
    public static final int slide_view = 2131624367;
    /**
     * The slideshow views use slideshow_attachment_view_landscape (2131624368) and
     * slideshow_attachment_view_portrait (2131624373). Their stubs are the much lower 2131624002
     * and 2131623998, so a stub id never finds the inflated view.
     */
    public static final int slideshow_attachment_view_landscape = 2131624368;
    public static final int slideshow_attachment_view_landscape_stub = 2131624002;
    public static final int slideshow_attachment_view_portrait = 2131624373;
    public static final int slideshow_attachment_view_portrait_stub = 2131623998;
    public static final int slideshow_image = 2131624369;
    public static final int slideshow_text = 2131624370;
    public static final int smiley_icon = 2131624380;
    public static final int smiley_name = 2131624381;
    public static final int smiley_text = 2131624382;
    public static final int sms_bottom_line = 2131624058;
    public static final int space_view;
    public static final int spinner_type = 2131624082;
    public static final int statusbar;
    public static final int subtitle = 2131624337;
    public static final int tab_icon = 2131624383;
    public static final int tab_icon_tips = 2131624384;
    public static final int tab_label = 2131624386;
    public static final int text;
    public static final int text1 = 2131624196;
    public static final int textView2 = 2131623972;
    public static final int text_counter = 2131624011;
    public static final int text_footer;
    public static final int text_message = 2131624129;
    public static final int text_preview = 2131624376;
    public static final int text_status = 2131624233;
    public static final int text_view = 2131624273;
    public static final int three = 2131624340;
    public static final int timepicker_input = 2131624308;
    /**
     * title is a blank final with value 2131623938. It differs from titleAlpha (2131624214),
     * title_view (2131624221), title_textview (2131623966) and title_text_view (2131624327), so
     * the similar names are not interchangeable.
     */
    public static final int title;
    public static final int titleAlpha;
    public static final int title_bottom_line = 2131624302;
    public static final int title_edit_btn = 2131624093;
    public static final int title_layout = 2131624048;
    public static final int title_new_msg_btn = 2131624092;
    public static final int title_new_msg_layout = 2131624091;
    public static final int title_text_view = 2131624327;
    public static final int title_textview = 2131623966;
    public static final int title_view;
    public static final int toggleButton1 = 2131624360;
    public static final int toggle_footer;
    public static final int top_fill_divider_line;
    public static final int top_line = 2131624141;
    public static final int top_name_text = 2131624053;
    public static final int tv_add_type = 2131624073;
    public static final int tv_cancel = 2131624291;
    public static final int tv_cong = 2131623975;
    public static final int tv_contactPhoto = 2131624028;
    public static final int tv_content_type = 2131624068;
    public static final int tv_delete_all = 2131624292;
    public static final int tv_describe = 2131624191;
    public static final int tv_dialingCode = 2131624295;
    public static final int tv_dialingCode_down = 2131624294;
    public static final int tv_email_name = 2131623941;
    public static final int tv_ralvoto_register_description = 2131623960;
    public static final int tv_info = 2131624179;
    public static final int tv_item_title = 2131624180;
    public static final int tv_left = 2131623968;
    public static final int tv_login_description = 2131623939;
    public static final int tv_name = 2131624030;
    public static final int tv_number = 2131624296;
    public static final int tv_pass_name = 2131623943;
    public static final int tv_progress = 2131624171;
    public static final int tv_qq_register = 2131623955;
    public static final int tv_rate = 2131624177;
    public static final int tv_register_description = 2131623956;
    public static final int tv_register_now = 2131623953;
    public static final int tv_register_on_mobile_portal_site = 2131623959;
    public static final int tv_right = 2131623967;
    public static final int tv_save = 2131624290;
    public static final int tv_similarity = 2131624176;
    public static final int tv_spinner_type = 2131624088;
    public static final int tv_status = 2131624178;
    public static final int tv_tips = 2131624193;
    public static final int tv_title = 2131624175;
    public static final int tv_top_dec = 2131623940;
    public static final int tv_verify_name = 2131623948;
    public static final int two = 2131624339;
    public static final int type_arrow = 2131624089;
    public static final int unread_icon = 2131624104;
    public static final int v_line = 2131624078;
    public static final int v_line_fron_btn_del = 2131624086;
    public static final int vertical_divide_line = 2131624083;
    public static final int video = 2131624299;
    /**
     * The video attachment views follow the same pattern as audio and image:
     * video_attachment_view_landscape is 2131624404 and video_attachment_view_portrait 2131624409.
     * remove_video_button, replace_video_button and view_video_button take 2131624406 to
     * 2131624408 between them.
     */
    public static final int video_attachment_view_landscape = 2131624404;
    public static final int video_attachment_view_landscape_stub = 2131624000;
    public static final int video_attachment_view_portrait = 2131624409;
    public static final int video_attachment_view_portrait_stub = 2131623996;
    public static final int video_thumbnail = 2131624405;
    public static final int view_image_button = 2131624199;
    public static final int view_line = 2131624008;
    public static final int view_line_fill = 2131623946;
    public static final int view_line_ver = 2131623950;
    public static final int view_line_wra = 2131623945;
    public static final int view_video_button = 2131624406;
    public static final int zero = 2131624348;

    // Assigned here so these ids are not inlined as compile-time constants.
    static {
        // A read of any field assigned in this block compiles to a field access on this class,
        // which runs the initializer first if it has not yet run. A read of a literal-initialized
        // field earlier in the class is resolved at compile time and triggers no initialization.
        // No assignment here reads another field, so their order does not affect the values.
        arrowLeft = 2131624216;
        arrowLeftAlpha = 2131624212;
        bg = 2131624210;
        body_image = 2131624354;
        body_seekbar = 2131624353;
        body_spring = 2131624352;
        body_text = 2131624355;
        bottom_fill_divider_line = 2131624288;
        bottom_short_devider_line = 2131624287;
        buttonLeft = 2131624217;
        buttonLeftAlpha = 2131624213;
        buttonRight = 2131624218;
        buttonRightAlpha = 2131624215;
        button_layout = 2131624223;
        content_txt_view = 2131624224;
        custom_icon = 2131624225;
        divider = 2131624211;
        frame_container = 2131624222;
        header = 2131624351;
        // iosLikeRowLayout (2131624350) comes just before header (2131624351) and the body_*
        // values. The body_* fields are spring 2131624352, seekbar 2131624353, image 2131624354
        // and text 2131624355.
        iosLikeRowLayout = 2131624350;
        ios_load_progress_imageview = 2131624330;
        ios_load_progress_ll = 2131624329;
        ios_load_progress_textview = 2131624331;
        iphone_dlg_top_layout = 2131624220;
        // The footer ids are consecutive but not in alphabetical order: toggle_footer is
        // 2131624356, text_footer 2131624357 and label_footer 2131624358.
        label_footer = 2131624358;
        // mainContainer (2131624204), space_view (2131624205) and linearContainer (2131624206)
        // follow scrollView (2131624203). statusbar (2131624208), navigationbar (2131624209) and
        // bg (2131624210) come right after ioslikeui_head (2131624207).
        linearContainer = 2131624206;
        list_container_header_text = 2131624226;
        mainContainer = 2131624204;
        navigationbar = 2131624209;
        scrollView = 2131624203;
        short_line = 2131624145;
        space_view = 2131624205;
        statusbar = 2131624208;
        // text (2131624132) is a blank final, while text1 (2131624196) and text_view (2131624273)
        // are literal constants. The same text read through this field is fetched at run time,
        // while the others are copied into callers.
        text = 2131624132;
        text_footer = 2131624357;
        title = 2131623938;
        titleAlpha = 2131624214;
        title_view = 2131624221;
        toggle_footer = 2131624356;
        // top_fill_divider_line (2131624283) is five below bottom_fill_divider_line (2131624288).
        // bottom_short_devider_line takes 2131624287, and short_line, despite its similar name, is
        // the unrelated 2131624145.
        top_fill_divider_line = 2131624283;
    }
}
