package com.cyrivia.phonefinder;

public final class R {
  private R() {}

  public static final class attr {
    public static final int animate_completion = 0x7f04003d;

    public static final int animation_duration = 0x7f04003f;

    public static final int area_margin = 0x7f040044;

    public static final int backgroundBar = 0x7f040056;

    public static final int background_menu = 0x7f040061;

    public static final int border_radius = 0x7f040089;

    public static final int bump_vibration = 0x7f04009e;

    public static final int colorSpace = 0x7f04013c;

    public static final int colorSpeed = 0x7f04013d;

    public static final int complete_icon = 0x7f04015b;

    public static final int completed_color = 0x7f04015c;

    public static final int description = 0x7f0401aa;

    public static final int gnt_template_type = 0x7f04024a;

    public static final int icon_margin = 0x7f04026e;

    public static final int img = 0x7f040279;

    public static final int inner_color = 0x7f040282;

    public static final int is_vibration = 0x7f040289;

    public static final int nav_icon = 0x7f0403ad;

    public static final int nav_isSelected = 0x7f0403ae;

    public static final int nav_title = 0x7f0403af;

    public static final int outer_color = 0x7f0403c3;

    public static final int rotate_icon = 0x7f04040d;

    public static final int scrollbarEndColor = 0x7f040417;

    public static final int scrollbarStartColor = 0x7f040418;

    public static final int slideToActViewStyle = 0x7f040453;

    public static final int slider_height = 0x7f040455;

    public static final int slider_icon = 0x7f040456;

    public static final int slider_icon_color = 0x7f040457;

    public static final int slider_locked = 0x7f040458;

    public static final int slider_reversed = 0x7f040459;

    public static final int state_complete = 0x7f040474;

    public static final int text = 0x7f0404b6;

    public static final int text_appearance = 0x7f0404f4;

    public static final int text_color = 0x7f0404f5;

    public static final int text_size = 0x7f0404f6;

    public static final int text_style = 0x7f0404f7;

    public static final int title = 0x7f040517;

    public static final int txt = 0x7f04054a;

    public static final int txtTitle = 0x7f04054b;

    private attr() {}
  }

  public static final class color {
    public static final int black = 0x7f060021;

    public static final int colorPrimary = 0x7f060034;

    public static final int color_343434 = 0x7f060035;

    public static final int color_ads_primary_new = 0x7f060036;

    public static final int color_green = 0x7f060037;

    public static final int color_main_intro = 0x7f060038;

    public static final int color_main_player = 0x7f060039;

    public static final int color_primary_language = 0x7f06003a;

    public static final int color_primary_new = 0x7f06003b;

    public static final int color_rb = 0x7f06003c;

    public static final int color_text_flash = 0x7f06003d;

    public static final int color_text_flash_normal = 0x7f06003e;

    public static final int color_text_vibration = 0x7f06003f;

    public static final int color_title_main = 0x7f060040;

    public static final int color_track = 0x7f060041;

    public static final int nav_color_selector = 0x7f060361;

    public static final int primaryColor = 0x7f060365;

    public static final int red = 0x7f06036e;

    public static final int slidetoact_defaultAccent = 0x7f060377;

    public static final int teal_200 = 0x7f06037e;

    public static final int teal_700 = 0x7f06037f;

    public static final int text_color = 0x7f060380;

    public static final int text_color_disable = 0x7f060381;

    public static final int text_color_duration = 0x7f060382;

    public static final int white = 0x7f0603bb;

    private color() {}
  }

  public static final class dimen {
    public static final int gnt_default_margin = 0x7f0703c0;

    public static final int gnt_no_margin = 0x7f0703c1;

    public static final int gnt_no_size = 0x7f0703c2;

    public static final int gnt_text_size_large = 0x7f0703c3;

    public static final int gnt_text_size_small = 0x7f0703c4;

    public static final int slidetoact_default_area_margin = 0x7f070651;

    public static final int switch_padding = 0x7f070652;

    public static final int switch_radius = 0x7f070653;

    public static final int switch_size = 0x7f070654;

    private dimen() {}
  }

  public static final class drawable {
    public static final int bg_bound_warning = 0x7f0800cd;

    public static final int bg_btn_apply = 0x7f0800ce;

    public static final int bg_btn_cancel = 0x7f0800cf;

    public static final int bg_btn_cancel_new = 0x7f0800d0;

    public static final int bg_btn_change_voice_passcode = 0x7f0800d1;

    public static final int bg_btn_clap_menu_home = 0x7f0800d2;

    public static final int bg_btn_flashlight = 0x7f0800d3;

    public static final int bg_btn_get = 0x7f0800d4;

    public static final int bg_btn_get_it_now = 0x7f0800d5;

    public static final int bg_btn_get_premium = 0x7f0800d6;

    public static final int bg_btn_goto_store = 0x7f0800d7;

    public static final int bg_btn_how_to_use = 0x7f0800d8;

    public static final int bg_btn_maybe = 0x7f0800d9;

    public static final int bg_btn_ok = 0x7f0800da;

    public static final int bg_btn_ok_notice_apply = 0x7f0800db;

    public static final int bg_btn_open = 0x7f0800dc;

    public static final int bg_btn_rating = 0x7f0800dd;

    public static final int bg_btn_save = 0x7f0800de;

    public static final int bg_btn_save_file_new = 0x7f0800df;

    public static final int bg_btn_save_stroke = 0x7f0800e0;

    public static final int bg_btn_selected_flash = 0x7f0800e1;

    public static final int bg_btn_selected_vibration = 0x7f0800e2;

    public static final int bg_btn_stroke_flash = 0x7f0800e3;

    public static final int bg_btn_stroke_vibration = 0x7f0800e4;

    public static final int bg_btn_subscribe = 0x7f0800e5;

    public static final int bg_btn_subscribe_gradient_language = 0x7f0800e6;

    public static final int bg_btn_subscribe_gradient_language_new = 0x7f0800e7;

    public static final int bg_btn_subscribe_language_1 = 0x7f0800e8;

    public static final int bg_btn_subscribe_new = 0x7f0800e9;

    public static final int bg_btn_subscribe_speech = 0x7f0800ea;

    public static final int bg_btn_tablayout = 0x7f0800eb;

    public static final int bg_btn_tablayout_selected = 0x7f0800ec;

    public static final int bg_btn_text_to_voice = 0x7f0800ed;

    public static final int bg_btn_vibration = 0x7f0800ee;

    public static final int bg_btn_voice = 0x7f0800ef;

    public static final int bg_btn_voice_home = 0x7f0800f0;

    public static final int bg_circle_success = 0x7f0800f1;

    public static final int bg_circle_transparent = 0x7f0800f2;

    public static final int bg_circle_white = 0x7f0800f3;

    public static final int bg_content_premium = 0x7f0800f4;

    public static final int bg_corner = 0x7f0800f5;

    public static final int bg_dialog_rating = 0x7f0800f6;

    public static final int bg_dialog_reminder = 0x7f0800f7;

    public static final int bg_dialog_watch_ads = 0x7f0800f8;

    public static final int bg_duration = 0x7f0800f9;

    public static final int bg_edittext = 0x7f0800fa;

    public static final int bg_flashlight_home = 0x7f0800fb;

    public static final int bg_grey_vip = 0x7f0800fc;

    public static final int bg_home_selected_custom = 0x7f0800fd;

    public static final int bg_intro = 0x7f0800fe;

    public static final int bg_item_duration_volume = 0x7f0800ff;

    public static final int bg_item_language = 0x7f080100;

    public static final int bg_item_sound = 0x7f080101;

    public static final int bg_item_sound_new = 0x7f080102;

    public static final int bg_item_vip_selected = 0x7f080103;

    public static final int bg_main = 0x7f080104;

    public static final int bg_menu = 0x7f080105;

    public static final int bg_menu_home = 0x7f080106;

    public static final int bg_noti = 0x7f080107;

    public static final int bg_play_sound_top = 0x7f080108;

    public static final int bg_premium = 0x7f080109;

    public static final int bg_record = 0x7f08010a;

    public static final int bg_sound = 0x7f08010b;

    public static final int bg_splash = 0x7f08010c;

    public static final int bg_stroke_circle = 0x7f08010d;

    public static final int bg_stroke_clap_menu_home = 0x7f08010e;

    public static final int bg_tablayout = 0x7f08010f;

    public static final int bg_tablayout_selected = 0x7f080110;

    public static final int bg_text_ad = 0x7f080111;

    public static final int bg_text_ad_gradient = 0x7f080112;

    public static final int bg_text_ad_gradient_horizontal = 0x7f080113;

    public static final int bg_text_ad_home = 0x7f080114;

    public static final int bg_text_ad_language = 0x7f080115;

    public static final int bg_toolbar = 0x7f080116;

    public static final int bg_top_flashlight = 0x7f080117;

    public static final int bg_top_menu_home = 0x7f080118;

    public static final int bg_top_vibration = 0x7f080119;

    public static final int bg_warning = 0x7f08011a;

    public static final int bg_welcome = 0x7f08011b;

    public static final int bg_white_vip = 0x7f08011c;

    public static final int border_shadow = 0x7f08011d;

    public static final int custom_switch_off = 0x7f080156;

    public static final int custom_switch_off_home = 0x7f080157;

    public static final int custom_switch_on = 0x7f080158;

    public static final int custom_switch_on_home = 0x7f080159;

    public static final int custom_thumb = 0x7f08015a;

    public static final int custom_thumb_clap_selector = 0x7f08015b;

    public static final int custom_thumb_setting = 0x7f08015c;

    public static final int custom_thumb_setting_off = 0x7f08015d;

    public static final int custom_thumb_setting_selector = 0x7f08015e;

    public static final int custom_thumb_sound = 0x7f08015f;

    public static final int custom_track = 0x7f080160;

    public static final int gnt_outline_shape = 0x7f0801b6;

    public static final int gnt_outline_shape_intro = 0x7f0801b7;

    public static final int ic_active_success = 0x7f0801ba;

    public static final int ic_add_record = 0x7f0801bb;

    public static final int ic_arrow_back = 0x7f0801bc;

    public static final int ic_arrow_back_end = 0x7f0801be;

    public static final int ic_arrow_back_white = 0x7f0801bf;

    public static final int ic_arrow_down = 0x7f0801c0;

    public static final int ic_arrow_end = 0x7f0801c1;

    public static final int ic_arrow_rating = 0x7f0801c2;

    public static final int ic_arrow_right = 0x7f0801c3;

    public static final int ic_baseline_clear_24 = 0x7f0801c4;

    public static final int ic_cat_meowing = 0x7f0801cb;

    public static final int ic_change_voice_passcode = 0x7f0801cc;

    public static final int ic_clap_home = 0x7f0801cd;

    public static final int ic_clap_home_disable = 0x7f0801ce;

    public static final int ic_clap_home_enable = 0x7f0801cf;

    public static final int ic_clap_home_selected = 0x7f0801d0;

    public static final int ic_clap_notify = 0x7f0801d1;

    public static final int ic_close_edittext = 0x7f0801d4;

    public static final int ic_close_premium = 0x7f0801d5;

    public static final int ic_custom_melody = 0x7f0801d6;

    public static final int ic_custom_sound = 0x7f0801d7;

    public static final int ic_custom_sound_off = 0x7f0801d8;

    public static final int ic_custom_sound_on = 0x7f0801d9;

    public static final int ic_delete_new = 0x7f0801da;

    public static final int ic_dislike = 0x7f0801db;

    public static final int ic_feedback = 0x7f0801dc;

    public static final int ic_find = 0x7f0801dd;

    public static final int ic_flag_china = 0x7f0801de;

    public static final int ic_flag_english = 0x7f0801df;

    public static final int ic_flag_france = 0x7f0801e0;

    public static final int ic_flag_germany = 0x7f0801e1;

    public static final int ic_flag_india = 0x7f0801e2;

    public static final int ic_flag_japan = 0x7f0801e3;

    public static final int ic_flag_portugal = 0x7f0801e4;

    public static final int ic_flag_russia = 0x7f0801e5;

    public static final int ic_flag_spain = 0x7f0801e6;

    public static final int ic_flag_uae = 0x7f0801e7;

    public static final int ic_flag_vietnam = 0x7f0801e8;

    public static final int ic_flashlight_home = 0x7f0801e9;

    public static final int ic_frame_line = 0x7f0801ea;

    public static final int ic_get_it_now = 0x7f0801eb;

    public static final int ic_get_premium = 0x7f0801ec;

    public static final int ic_guide = 0x7f0801ed;

    public static final int ic_home = 0x7f0801ee;

    public static final int ic_how_to_use = 0x7f0801ef;

    public static final int ic_how_to_use_voice_1 = 0x7f0801f0;

    public static final int ic_how_to_use_voice_2 = 0x7f0801f1;

    public static final int ic_how_to_use_voice_3 = 0x7f0801f2;

    public static final int ic_how_to_use_voice_4 = 0x7f0801f3;

    public static final int ic_how_to_use_voice_5 = 0x7f0801f4;

    public static final int ic_how_to_use_voice_6 = 0x7f0801f5;

    public static final int ic_how_to_use_voice_7 = 0x7f0801f6;

    public static final int ic_language = 0x7f0801f8;

    public static final int ic_like = 0x7f0801f9;

    public static final int ic_line_dot = 0x7f0801fa;

    public static final int ic_micro = 0x7f0801fe;

    public static final int ic_more = 0x7f0801ff;

    public static final int ic_next_green = 0x7f080204;

    public static final int ic_notice_reminder = 0x7f080205;

    public static final int ic_pause_record = 0x7f080206;

    public static final int ic_pause_sound = 0x7f080207;

    public static final int ic_play_record = 0x7f080208;

    public static final int ic_play_sound = 0x7f080209;

    public static final int ic_policy = 0x7f08020a;

    public static final int ic_power = 0x7f08020b;

    public static final int ic_premium = 0x7f08020c;

    public static final int ic_rate_1 = 0x7f08020d;

    public static final int ic_rate_2 = 0x7f08020e;

    public static final int ic_rate_3 = 0x7f08020f;

    public static final int ic_rate_4 = 0x7f080210;

    public static final int ic_rate_5 = 0x7f080211;

    public static final int ic_rating = 0x7f080212;

    public static final int ic_rating2 = 0x7f080213;

    public static final int ic_rating_disable = 0x7f080214;

    public static final int ic_rating_enable = 0x7f080215;

    public static final int ic_rec_selected = 0x7f080216;

    public static final int ic_setting = 0x7f080218;

    public static final int ic_shake = 0x7f080219;

    public static final int ic_shake_phone = 0x7f08021a;

    public static final int ic_share = 0x7f08021b;

    public static final int ic_switch_off = 0x7f08021c;

    public static final int ic_text_to_voice = 0x7f08021d;

    public static final int ic_thumb = 0x7f08021e;

    public static final int ic_thumb_flash = 0x7f08021f;

    public static final int ic_thumb_home = 0x7f080220;

    public static final int ic_thumb_off = 0x7f080221;

    public static final int ic_thumb_on = 0x7f080222;

    public static final int ic_thumb_sound = 0x7f080223;

    public static final int ic_thumb_transparent = 0x7f080224;

    public static final int ic_thumb_vibration = 0x7f080225;

    public static final int ic_tick_language = 0x7f080226;

    public static final int ic_tick_premium = 0x7f080227;

    public static final int ic_top_clap_reminder = 0x7f080228;

    public static final int ic_top_notice = 0x7f080229;

    public static final int ic_top_premission = 0x7f08022a;

    public static final int ic_track = 0x7f08022b;

    public static final int ic_track_off = 0x7f08022c;

    public static final int ic_track_off_apply_sound = 0x7f08022d;

    public static final int ic_track_on = 0x7f08022e;

    public static final int ic_track_on_apply_sound = 0x7f08022f;

    public static final int ic_track_on_sound = 0x7f080230;

    public static final int ic_track_sound = 0x7f080231;

    public static final int ic_vibration_home = 0x7f080232;

    public static final int ic_voice = 0x7f080233;

    public static final int ic_voice_home_selected = 0x7f080234;

    public static final int ic_voice_passcode_home = 0x7f080235;

    public static final int ic_voice_passcode_home_disable = 0x7f080236;

    public static final int ic_voice_passcode_home_enable = 0x7f080237;

    public static final int ic_volume = 0x7f080238;

    public static final int ic_warning = 0x7f080239;

    public static final int ic_warning2 = 0x7f08023a;

    public static final int ic_warning_speech = 0x7f08023b;

    public static final int ic_watch_video = 0x7f08023c;

    public static final int img_clap = 0x7f08023d;

    public static final int img_clap_disable = 0x7f08023e;

    public static final int img_clap_enable = 0x7f08023f;

    public static final int img_clap_home = 0x7f080240;

    public static final int img_how_to_use = 0x7f080241;

    public static final int img_intro_1 = 0x7f080242;

    public static final int img_intro_2 = 0x7f080243;

    public static final int img_intro_3 = 0x7f080244;

    public static final int img_top_permission = 0x7f080245;

    public static final int img_top_voice_reminder = 0x7f080246;

    public static final int img_voice = 0x7f080247;

    public static final int img_voice_disable = 0x7f080248;

    public static final int img_voice_enable = 0x7f080249;

    public static final int img_voice_home = 0x7f08024a;

    public static final int img_welcome = 0x7f08024b;

    public static final int mic_record = 0x7f080303;

    public static final int ratingbar_full = 0x7f08033a;

    public static final int seekbar_background = 0x7f08033c;

    public static final int seekbar_clap = 0x7f08033d;

    public static final int seekbar_clap_on = 0x7f08033e;

    public static final int seekbar_progress = 0x7f08033f;

    public static final int seekbar_progress_off = 0x7f080340;

    public static final int seekbar_style = 0x7f080341;

    public static final int seekbar_style_on = 0x7f080342;

    public static final int tab_bg_selector = 0x7f080345;

    public static final int track_selector = 0x7f080349;

    public static final int track_selector_flash = 0x7f08034a;

    public static final int track_selector_home = 0x7f08034b;

    public static final int track_selector_sound = 0x7f08034c;

    public static final int track_selector_transparent = 0x7f08034d;

    private drawable() {}
  }

  public static final class font {
    public static final int cobblersans_black = 0x7f090000;

    public static final int cobblersans_bold = 0x7f090001;

    public static final int cobblersans_light = 0x7f090002;

    public static final int cobblersans_medium = 0x7f090003;

    public static final int cobblersans_regular = 0x7f090004;

    public static final int cobblersans_semibold = 0x7f090005;

    public static final int inter_bold = 0x7f090006;

    public static final int inter_italic = 0x7f090007;

    public static final int inter_medium = 0x7f090008;

    public static final int inter_regular = 0x7f090009;

    public static final int inter_semibold = 0x7f09000a;

    public static final int manrope_medium = 0x7f09000b;

    public static final int manrope_regular = 0x7f09000c;

    public static final int neuepowertrial_ultra = 0x7f09000d;

    public static final int nunito_bold = 0x7f09000e;

    public static final int nunito_semibold = 0x7f09000f;

    public static final int poppins_bold = 0x7f090010;

    public static final int poppins_medium = 0x7f090011;

    public static final int poppins_regular = 0x7f090012;

    public static final int poppins_semibold = 0x7f090013;

    public static final int roboto_medium_numbers = 0x7f090014;

    public static final int roboto_regular = 0x7f090015;

    public static final int sf_pro_display_bold = 0x7f090016;

    private font() {}
  }

  public static final class id {
    public static final int GuideLine2 = 0x7f0a000b;

    public static final int background = 0x7f0a006b;

    public static final int body = 0x7f0a0072;

    public static final int bold = 0x7f0a0073;

    public static final int btnActive = 0x7f0a007f;

    public static final int btnApply = 0x7f0a0080;

    public static final int btnBack = 0x7f0a0081;

    public static final int btnCancel = 0x7f0a0082;

    public static final int btnCancelSave = 0x7f0a0083;

    public static final int btnCardView = 0x7f0a0084;

    public static final int btnChangePasscode = 0x7f0a0085;

    public static final int btnClap = 0x7f0a0086;

    public static final int btnClose = 0x7f0a0087;

    public static final int btnCloseAds = 0x7f0a0088;

    public static final int btnContinue = 0x7f0a0089;

    public static final int btnCustomMelody = 0x7f0a008a;

    public static final int btnCustomSound = 0x7f0a008b;

    public static final int btnDefaultLight = 0x7f0a008c;

    public static final int btnDefaultVibrate = 0x7f0a008d;

    public static final int btnDelete = 0x7f0a008e;

    public static final int btnDeleteFile = 0x7f0a008f;

    public static final int btnDiscoMode = 0x7f0a0090;

    public static final int btnDoLater = 0x7f0a0091;

    public static final int btnFeedback = 0x7f0a0092;

    public static final int btnFlashlight = 0x7f0a0093;

    public static final int btnGetItNow = 0x7f0a0094;

    public static final int btnGetPremium = 0x7f0a0095;

    public static final int btnGetStarted = 0x7f0a0096;

    public static final int btnGotoStore = 0x7f0a0097;

    public static final int btnHeartbeat = 0x7f0a0098;

    public static final int btnHome = 0x7f0a0099;

    public static final int btnHowToUse = 0x7f0a009a;

    public static final int btnLanguage = 0x7f0a009b;

    public static final int btnMaybeLater = 0x7f0a009c;

    public static final int btnMenuHome = 0x7f0a009d;

    public static final int btnNav = 0x7f0a009e;

    public static final int btnNext = 0x7f0a009f;

    public static final int btnOk = 0x7f0a00a0;

    public static final int btnOke = 0x7f0a00a1;

    public static final int btnOneMonth = 0x7f0a00a2;

    public static final int btnOneWeek = 0x7f0a00a3;

    public static final int btnOneYear = 0x7f0a00a4;

    public static final int btnPlaySound = 0x7f0a00a5;

    public static final int btnPower = 0x7f0a00a6;

    public static final int btnPremium = 0x7f0a00a7;

    public static final int btnPrivacy = 0x7f0a00a8;

    public static final int btnRate = 0x7f0a00a9;

    public static final int btnRatingApp = 0x7f0a00aa;

    public static final int btnRecord = 0x7f0a00ab;

    public static final int btnSOSMode = 0x7f0a00ac;

    public static final int btnSave = 0x7f0a00ad;

    public static final int btnSetting = 0x7f0a00ae;

    public static final int btnShake = 0x7f0a00af;

    public static final int btnShare = 0x7f0a00b0;

    public static final int btnStrongVibration = 0x7f0a00b1;

    public static final int btnSwitchActive = 0x7f0a00b2;

    public static final int btnSwitchAudioPermission = 0x7f0a00b3;

    public static final int btnSwitchCamera = 0x7f0a00b4;

    public static final int btnSwitchFlash = 0x7f0a00b5;

    public static final int btnSwitchFlashText = 0x7f0a00b6;

    public static final int btnSwitchFlashlight = 0x7f0a00b7;

    public static final int btnSwitchNotificationPermission = 0x7f0a00b8;

    public static final int btnSwitchOverlayPermission = 0x7f0a00b9;

    public static final int btnSwitchPermission = 0x7f0a00ba;

    public static final int btnSwitchPowerButton = 0x7f0a00bb;

    public static final int btnSwitchShake = 0x7f0a00bc;

    public static final int btnSwitchSound = 0x7f0a00bd;

    public static final int btnSwitchStoragePermission = 0x7f0a00be;

    public static final int btnSwitchUsageAccess = 0x7f0a00bf;

    public static final int btnSwitchVibration = 0x7f0a00c0;

    public static final int btnSwitchVibrationText = 0x7f0a00c1;

    public static final int btnTextToVoice = 0x7f0a00c2;

    public static final int btnTickLanguage = 0x7f0a00c3;

    public static final int btnTicktock = 0x7f0a00c4;

    public static final int btnTryAnotherSound = 0x7f0a00c5;

    public static final int btnUsageAccess = 0x7f0a00c6;

    public static final int btnVibration = 0x7f0a00c7;

    public static final int btnVoice = 0x7f0a00c8;

    public static final int btnVoicePasscode = 0x7f0a00c9;

    public static final int clIntro = 0x7f0a00dd;

    public static final int content = 0x7f0a00f3;

    public static final int csItem = 0x7f0a00fb;

    public static final int csMain = 0x7f0a00fc;

    public static final int cta = 0x7f0a00fd;

    public static final int cvImage = 0x7f0a0102;

    public static final int dotIndicator = 0x7f0a011b;

    public static final int edtFileName = 0x7f0a012c;

    public static final int edtTextToSpeech = 0x7f0a012d;

    public static final int end = 0x7f0a0131;

    public static final int frAdContainer = 0x7f0a017b;

    public static final int frImage = 0x7f0a017c;

    public static final int glMid = 0x7f0a0186;

    public static final int guideBottom = 0x7f0a018e;

    public static final int guideLine = 0x7f0a018f;

    public static final int guideTop = 0x7f0a0190;

    public static final int headline = 0x7f0a0193;

    public static final int icon = 0x7f0a019a;

    public static final int imgIconFlag = 0x7f0a01a1;

    public static final int imgIconRate = 0x7f0a01a2;

    public static final int imgMid = 0x7f0a01a3;

    public static final int imv_cancle = 0x7f0a01a5;

    public static final int italic = 0x7f0a01ad;

    public static final int iv = 0x7f0a01b0;

    public static final int ivActive = 0x7f0a01b1;

    public static final int ivAds = 0x7f0a01b2;

    public static final int ivBg = 0x7f0a01b3;

    public static final int ivFlash = 0x7f0a01b4;

    public static final int ivIcon = 0x7f0a01b5;

    public static final int ivIconApp = 0x7f0a01b6;

    public static final int ivIconSuccess = 0x7f0a01b7;

    public static final int ivLine = 0x7f0a01b8;

    public static final int ivListen = 0x7f0a01b9;

    public static final int ivNotice = 0x7f0a01ba;

    public static final int ivPower = 0x7f0a01bb;

    public static final int ivProfile = 0x7f0a01bc;

    public static final int ivSelected = 0x7f0a01bd;

    public static final int ivShake = 0x7f0a01be;

    public static final int ivSound = 0x7f0a01bf;

    public static final int ivStar1 = 0x7f0a01c0;

    public static final int ivStar2 = 0x7f0a01c1;

    public static final int ivStar3 = 0x7f0a01c2;

    public static final int ivStar4 = 0x7f0a01c3;

    public static final int ivStar5 = 0x7f0a01c4;

    public static final int ivTick = 0x7f0a01c5;

    public static final int ivTop = 0x7f0a01c6;

    public static final int ivVibration = 0x7f0a01c7;

    public static final int ivWarning = 0x7f0a01c8;

    public static final int iv_arrow_language2 = 0x7f0a01c9;

    public static final int iv_line = 0x7f0a01ca;

    public static final int layoutBg = 0x7f0a01d0;

    public static final int layoutButtons = 0x7f0a01d1;

    public static final int layoutClap = 0x7f0a01d2;

    public static final int layoutLoadingAds = 0x7f0a01d3;

    public static final int layoutNoti = 0x7f0a01d4;

    public static final int layoutOneMonthly = 0x7f0a01d5;

    public static final int layoutOneMonthly2 = 0x7f0a01d6;

    public static final int layoutOneWeek = 0x7f0a01d7;

    public static final int layoutOneWeek2 = 0x7f0a01d8;

    public static final int layoutOneYearly = 0x7f0a01d9;

    public static final int layoutOneYearly2 = 0x7f0a01da;

    public static final int layoutRoot = 0x7f0a01db;

    public static final int layoutVoicePasscode = 0x7f0a01dc;

    public static final int line = 0x7f0a01e1;

    public static final int llDuration = 0x7f0a01e7;

    public static final int llNative = 0x7f0a01e8;

    public static final int ln = 0x7f0a01e9;

    public static final int ln1 = 0x7f0a01ea;

    public static final int ln2 = 0x7f0a01eb;

    public static final int lnIcon = 0x7f0a01ec;

    public static final int lnMid = 0x7f0a01ed;

    public static final int lnRating = 0x7f0a01ee;

    public static final int lnSub = 0x7f0a01ef;

    public static final int lnText = 0x7f0a01f0;

    public static final int ln_flash = 0x7f0a01f1;

    public static final int ln_icon = 0x7f0a01f2;

    public static final int ln_text = 0x7f0a01f3;

    public static final int ln_vibrate = 0x7f0a01f4;

    public static final int loaderMediaView = 0x7f0a01f5;

    public static final int lottieHand = 0x7f0a01f6;

    public static final int lottieView = 0x7f0a01f7;

    public static final int lottieViewHand = 0x7f0a01f8;

    public static final int lottieViewLoading = 0x7f0a01f9;

    public static final int main = 0x7f0a01fc;

    public static final int media_view = 0x7f0a02cc;

    public static final int middle = 0x7f0a02cf;

    public static final int myTemplate = 0x7f0a02f0;

    public static final int myTemplateFull = 0x7f0a02f1;

    public static final int native_ad_view = 0x7f0a02f2;

    public static final int nestedScrollView = 0x7f0a02fa;

    public static final int normal = 0x7f0a0302;

    public static final int primary = 0x7f0a0331;

    public static final int progressshape = 0x7f0a0336;

    public static final int ratingbar = 0x7f0a0338;

    public static final int rbCheck = 0x7f0a033a;

    public static final int relativeLayout9 = 0x7f0a033c;

    public static final int rlBottom = 0x7f0a0345;

    public static final int rlCamera = 0x7f0a0346;

    public static final int rlItem = 0x7f0a0347;

    public static final int rlNotification = 0x7f0a0348;

    public static final int roundedHorizontalProgressBar = 0x7f0a034a;

    public static final int rvLanguage = 0x7f0a034c;

    public static final int rvMelody = 0x7f0a034d;

    public static final int rvSound = 0x7f0a034e;

    public static final int rvSoundEffects = 0x7f0a034f;

    public static final int sbClapCount = 0x7f0a0353;

    public static final int sbVolume = 0x7f0a0354;

    public static final int secondary = 0x7f0a0366;

    public static final int spin_kit = 0x7f0a037e;

    public static final int tabLayout = 0x7f0a0397;

    public static final int top = 0x7f0a03bc;

    public static final int tt = 0x7f0a03c7;

    public static final int tv1 = 0x7f0a03ca;

    public static final int tv15s = 0x7f0a03cb;

    public static final int tv1m = 0x7f0a03cc;

    public static final int tv2 = 0x7f0a03cd;

    public static final int tv2m = 0x7f0a03ce;

    public static final int tv3 = 0x7f0a03cf;

    public static final int tv30s = 0x7f0a03d0;

    public static final int tv4 = 0x7f0a03d1;

    public static final int tv5 = 0x7f0a03d2;

    public static final int tv6 = 0x7f0a03d3;

    public static final int tv7 = 0x7f0a03d4;

    public static final int tv8 = 0x7f0a03d5;

    public static final int tv9 = 0x7f0a03d6;

    public static final int tvApply = 0x7f0a03d7;

    public static final int tvClap = 0x7f0a03d8;

    public static final int tvClapCount = 0x7f0a03d9;

    public static final int tvDes = 0x7f0a03da;

    public static final int tvDescription = 0x7f0a03db;

    public static final int tvDescriptionIntro = 0x7f0a03dc;

    public static final int tvDuration = 0x7f0a03dd;

    public static final int tvGet = 0x7f0a03de;

    public static final int tvGetItNow = 0x7f0a03df;

    public static final int tvGetPremium = 0x7f0a03e0;

    public static final int tvGrantLater = 0x7f0a03e1;

    public static final int tvInfo = 0x7f0a03e2;

    public static final int tvLoop = 0x7f0a03e3;

    public static final int tvPro = 0x7f0a03e4;

    public static final int tvResult = 0x7f0a03e5;

    public static final int tvSinger = 0x7f0a03e6;

    public static final int tvSongName = 0x7f0a03e7;

    public static final int tvSoundName = 0x7f0a03e8;

    public static final int tvStatus = 0x7f0a03e9;

    public static final int tvSuccess = 0x7f0a03ea;

    public static final int tvTapTo = 0x7f0a03eb;

    public static final int tvTextToVoice = 0x7f0a03ec;

    public static final int tvTimer = 0x7f0a03ed;

    public static final int tvTitle = 0x7f0a03ee;

    public static final int tvUnlimited = 0x7f0a03ef;

    public static final int tvVoice = 0x7f0a03f0;

    public static final int tvVolume = 0x7f0a03f1;

    public static final int tvWatchAds = 0x7f0a03f2;

    public static final int tv_title = 0x7f0a03f3;

    public static final int txtAds = 0x7f0a03f4;

    public static final int txtDes = 0x7f0a03f5;

    public static final int txtDesDialogRating = 0x7f0a03f6;

    public static final int txtGetStarted = 0x7f0a03f7;

    public static final int txtNameCountry = 0x7f0a03f8;

    public static final int txtPriceOneMonth = 0x7f0a03f9;

    public static final int txtPriceOneWeek = 0x7f0a03fa;

    public static final int txtPriceOneYear = 0x7f0a03fb;

    public static final int txtTitle = 0x7f0a03fc;

    public static final int txtTitleDes = 0x7f0a03fd;

    public static final int txtTitleDialogRating = 0x7f0a03fe;

    public static final int txtTitleOneMonth = 0x7f0a03ff;

    public static final int viewPager = 0x7f0a0408;

    public static final int viewSelected = 0x7f0a0409;

    private id() {}
  }

  public static final class layout {
    public static final int activity_action_to_disable = 0x7f0d001c;

    public static final int activity_active_successfully = 0x7f0d001d;

    public static final int activity_all_sound = 0x7f0d001e;

    public static final int activity_apply_sound = 0x7f0d001f;

    public static final int activity_apply_successfully = 0x7f0d0020;

    public static final int activity_custom_sound = 0x7f0d0021;

    public static final int activity_flashlight = 0x7f0d0022;

    public static final int activity_guide_permission = 0x7f0d0023;

    public static final int activity_home = 0x7f0d0024;

    public static final int activity_how_to_use = 0x7f0d0025;

    public static final int activity_intro = 0x7f0d0026;

    public static final int activity_language = 0x7f0d0027;

    public static final int activity_melody = 0x7f0d0028;

    public static final int activity_menu = 0x7f0d0029;

    public static final int activity_new_permission = 0x7f0d002a;

    public static final int activity_permission = 0x7f0d002b;

    public static final int activity_play_sound = 0x7f0d002c;

    public static final int activity_premium = 0x7f0d002d;

    public static final int activity_settings = 0x7f0d002e;

    public static final int activity_speech = 0x7f0d002f;

    public static final int activity_speech_to_text = 0x7f0d0030;

    public static final int activity_splash = 0x7f0d0031;

    public static final int activity_stop = 0x7f0d0032;

    public static final int activity_text_to_speech = 0x7f0d0033;

    public static final int activity_vibration = 0x7f0d0034;

    public static final int activity_voice_passcode = 0x7f0d0035;

    public static final int activity_welcome = 0x7f0d0036;

    public static final int activity_welcome_back = 0x7f0d0037;

    public static final int dialog_notice_apply = 0x7f0d0050;

    public static final int dialog_notice_deactive = 0x7f0d0051;

    public static final int dialog_reminder = 0x7f0d0052;

    public static final int dialog_update_version = 0x7f0d0053;

    public static final int dialog_watch_ads = 0x7f0d0054;

    public static final int fragment_flashlight = 0x7f0d0062;

    public static final int fragment_guide = 0x7f0d0063;

    public static final int fragment_how_to_use = 0x7f0d0064;

    public static final int fragment_melody = 0x7f0d0065;

    public static final int fragment_settings = 0x7f0d0066;

    public static final int fragment_sound_effects = 0x7f0d0067;

    public static final int fragment_vibration = 0x7f0d0068;

    public static final int gnt_full_template_view = 0x7f0d0069;

    public static final int gnt_medium_template_apply_success_view = 0x7f0d006a;

    public static final int gnt_medium_template_view = 0x7f0d006b;

    public static final int gnt_medium_template_view_language_1 = 0x7f0d006c;

    public static final int gnt_medium_template_view_language_2 = 0x7f0d006d;

    public static final int gnt_medium_template_view_language_3 = 0x7f0d006e;

    public static final int gnt_medium_template_view_new_format = 0x7f0d006f;

    public static final int gnt_medium_template_view_speech = 0x7f0d0070;

    public static final int gnt_medium_template_view_voice_passcode = 0x7f0d0071;

    public static final int gnt_small_template_home_view = 0x7f0d0072;

    public static final int gnt_small_template_view = 0x7f0d0073;

    public static final int gnt_small_template_view_new_format = 0x7f0d0074;

    public static final int item_sound = 0x7f0d0077;

    public static final int layout_custom_button = 0x7f0d0078;

    public static final int layout_dialog_delete = 0x7f0d0079;

    public static final int layout_dialog_rating_app = 0x7f0d007a;

    public static final int layout_dialog_rating_app_new = 0x7f0d007b;

    public static final int layout_dialog_save_file = 0x7f0d007c;

    public static final int layout_dialog_save_file_new = 0x7f0d007d;

    public static final int layout_item_intro = 0x7f0d007e;

    public static final int layout_item_language = 0x7f0d007f;

    public static final int layout_item_melody = 0x7f0d0080;

    public static final int layout_item_preview_sound = 0x7f0d0081;

    public static final int layout_item_sound = 0x7f0d0082;

    public static final int layout_loading_ads = 0x7f0d0083;

    public static final int layout_menu_home = 0x7f0d0084;

    public static final int layout_menu_setting = 0x7f0d0085;

    public static final int layout_nav_home = 0x7f0d0086;

    public static final int layout_notification = 0x7f0d0087;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_round = 0x7f0f0001;

    private mipmap() {}
  }

  public static final class raw {
    public static final int anim_load = 0x7f110000;

    public static final int bell_splash = 0x7f110001;

    public static final int cat_meowing_sound = 0x7f110002;

    public static final int gif_congratulation = 0x7f110006;

    public static final int hand_anim = 0x7f110007;

    public static final int hand_click = 0x7f110008;

    public static final int handclick = 0x7f110009;

    public static final int power_off_anim = 0x7f11000b;

    public static final int soundwave_notalk = 0x7f11000c;

    public static final int welcomeback = 0x7f11000d;

    private raw() {}
  }

  public static final class string {
    public static final int app_name = 0x7f12001d;

    public static final int chinesse = 0x7f120032;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f120034;

    public static final int default_web_client_id = 0x7f120060;

    public static final int email_feedback = 0x7f120073;

    public static final int english = 0x7f120074;

    public static final int facebook_app_id = 0x7f1200af;

    public static final int fb_login_protocol_scheme = 0x7f1200b3;

    public static final int french = 0x7f1200b5;

    public static final int gcm_defaultSenderId = 0x7f1200b6;

    public static final int german = 0x7f1200b7;

    public static final int google_api_key = 0x7f1200b8;

    public static final int google_app_id = 0x7f1200b9;

    public static final int google_crash_reporting_api_key = 0x7f1200ba;

    public static final int google_storage_bucket = 0x7f1200bb;

    public static final int india = 0x7f1200be;

    public static final int japan = 0x7f1200c0;

    public static final int phone_finder_ads_open_id = 0x7f120159;

    public static final int phone_finder_app_id = 0x7f12015a;

    public static final int phone_finder_banner_id = 0x7f12015b;

    public static final int phone_finder_collapsible_banner_id = 0x7f12015c;

    public static final int phone_finder_full_native_intro_id = 0x7f12015d;

    public static final int phone_finder_inter_splash_id = 0x7f12015e;

    public static final int phone_finder_inter_splash_id_1 = 0x7f12015f;

    public static final int phone_finder_inters_id = 0x7f120160;

    public static final int phone_finder_native_action_to_disable_id = 0x7f120161;

    public static final int phone_finder_native_active_success_id = 0x7f120162;

    public static final int phone_finder_native_apply_sound_id = 0x7f120163;

    public static final int phone_finder_native_apply_success_id = 0x7f120164;

    public static final int phone_finder_native_custom_sound_id = 0x7f120165;

    public static final int phone_finder_native_flashlight_id = 0x7f120166;

    public static final int phone_finder_native_home_id = 0x7f120167;

    public static final int phone_finder_native_intro_id = 0x7f120168;

    public static final int phone_finder_native_item_melody_id = 0x7f120169;

    public static final int phone_finder_native_item_sound_effect_id = 0x7f12016a;

    public static final int phone_finder_native_language_id = 0x7f12016b;

    public static final int phone_finder_native_language_item_id = 0x7f12016c;

    public static final int phone_finder_native_language_resume_id = 0x7f12016d;

    public static final int phone_finder_native_menu_id = 0x7f12016e;

    public static final int phone_finder_native_menu_resume_id = 0x7f12016f;

    public static final int phone_finder_native_permission_id = 0x7f120170;

    public static final int phone_finder_native_sound_id = 0x7f120171;

    public static final int phone_finder_native_speech_id = 0x7f120172;

    public static final int phone_finder_native_speech_to_text_id = 0x7f120173;

    public static final int phone_finder_native_text_to_speech_id = 0x7f120174;

    public static final int phone_finder_native_vibration_id = 0x7f120175;

    public static final int phone_finder_native_voice_home_id = 0x7f120176;

    public static final int phone_finder_play_sound_id = 0x7f120177;

    public static final int phone_finder_reward_ads_id = 0x7f120178;

    public static final int phone_finder_splash_open_id = 0x7f120179;

    public static final int phone_finder_splash_open_id_1 = 0x7f12017a;

    public static final int portugal = 0x7f12017b;

    public static final int project_id = 0x7f12017c;

    public static final int russian = 0x7f12017d;

    public static final int spain = 0x7f12018b;

    public static final int title_warning_version = 0x7f12018d;

    public static final int txt_1_month = 0x7f120225;

    public static final int txt_a_week = 0x7f120226;

    public static final int txt_action_to_disable = 0x7f120227;

    public static final int txt_active = 0x7f120228;

    public static final int txt_apply = 0x7f120229;

    public static final int txt_apply_successfully = 0x7f12022a;

    public static final int txt_before_activating = 0x7f12022b;

    public static final int txt_best_value = 0x7f12022c;

    public static final int txt_camera = 0x7f12022d;

    public static final int txt_cancel = 0x7f12022e;

    public static final int txt_change_voice_passcode = 0x7f12022f;

    public static final int txt_character_too_long = 0x7f120230;

    public static final int txt_clap_find_phone2 = 0x7f120231;

    public static final int txt_clap_mode = 0x7f120232;

    public static final int txt_clap_to_find_feature = 0x7f120233;

    public static final int txt_clap_to_find_your_phone_is = 0x7f120234;

    public static final int txt_click_the = 0x7f120235;

    public static final int txt_content_bad = 0x7f120236;

    public static final int txt_content_good = 0x7f120237;

    public static final int txt_continue = 0x7f120238;

    public static final int txt_create_passcode = 0x7f120239;

    public static final int txt_custom_melody = 0x7f12023a;

    public static final int txt_custom_sound = 0x7f12023b;

    public static final int txt_customize_the_flash = 0x7f12023c;

    public static final int txt_default = 0x7f12023d;

    public static final int txt_delete = 0x7f12023e;

    public static final int txt_des_rate = 0x7f12023f;

    public static final int txt_diamond = 0x7f120240;

    public static final int txt_disco_mode = 0x7f120241;

    public static final int txt_dislike = 0x7f120242;

    public static final int txt_do_later = 0x7f120243;

    public static final int txt_do_you_want_to_delete = 0x7f120244;

    public static final int txt_double_tap = 0x7f120245;

    public static final int txt_duration = 0x7f120246;

    public static final int txt_enter_name = 0x7f120247;

    public static final int txt_feedback = 0x7f120248;

    public static final int txt_find = 0x7f120249;

    public static final int txt_find_app_and_turn_it_on = 0x7f12024a;

    public static final int txt_flashlight = 0x7f12024b;

    public static final int txt_found_your_phone = 0x7f12024c;

    public static final int txt_get = 0x7f12024d;

    public static final int txt_get_it_now = 0x7f12024e;

    public static final int txt_get_premium = 0x7f12024f;

    public static final int txt_get_start = 0x7f120250;

    public static final int txt_gold = 0x7f120251;

    public static final int txt_goto_store = 0x7f120252;

    public static final int txt_grant_permission_later = 0x7f120253;

    public static final int txt_heartbeat = 0x7f120254;

    public static final int txt_help_to_find = 0x7f120255;

    public static final int txt_help_to_find_voice = 0x7f120256;

    public static final int txt_help_to_improve_us_email_subject = 0x7f120257;

    public static final int txt_how_to_use = 0x7f120258;

    public static final int txt_how_to_use_1 = 0x7f120259;

    public static final int txt_how_to_use_2 = 0x7f12025a;

    public static final int txt_how_to_use_3 = 0x7f12025b;

    public static final int txt_how_to_use_4 = 0x7f12025c;

    public static final int txt_intro_1_des = 0x7f12025d;

    public static final int txt_intro_1_title = 0x7f12025e;

    public static final int txt_intro_2_des = 0x7f12025f;

    public static final int txt_intro_2_title = 0x7f120260;

    public static final int txt_intro_3_des = 0x7f120261;

    public static final int txt_intro_3_title = 0x7f120262;

    public static final int txt_invalid_name = 0x7f120263;

    public static final int txt_language = 0x7f120264;

    public static final int txt_like = 0x7f120265;

    public static final int txt_loading_ads = 0x7f120266;

    public static final int txt_loop = 0x7f120267;

    public static final int txt_maybe_later = 0x7f120268;

    public static final int txt_melody = 0x7f120269;

    public static final int txt_more_than = 0x7f12026a;

    public static final int txt_name_already_exist = 0x7f12026b;

    public static final int txt_next = 0x7f12026c;

    public static final int txt_no_mail_found = 0x7f12026d;

    public static final int txt_notification = 0x7f12026e;

    public static final int txt_number_of_clap = 0x7f12026f;

    public static final int txt_off = 0x7f120270;

    public static final int txt_ok = 0x7f120271;

    public static final int txt_on = 0x7f120272;

    public static final int txt_over_lay = 0x7f120273;

    public static final int txt_permission = 0x7f120274;

    public static final int txt_permission_allowed = 0x7f120275;

    public static final int txt_permission_denied = 0x7f120276;

    public static final int txt_permission_des = 0x7f120277;

    public static final int txt_permission_des_new_2 = 0x7f120278;

    public static final int txt_permission_not_allowed = 0x7f120279;

    public static final int txt_phone_finder = 0x7f12027a;

    public static final int txt_phone_finder_by_clapping = 0x7f12027b;

    public static final int txt_phone_finder_by_clapping_home = 0x7f12027c;

    public static final int txt_phone_finder_by_voice = 0x7f12027d;

    public static final int txt_phone_finder_by_voice_home = 0x7f12027e;

    public static final int txt_platinum = 0x7f12027f;

    public static final int txt_please_select_language_first = 0x7f120280;

    public static final int txt_press_again_to_exit = 0x7f120281;

    public static final int txt_press_power_button = 0x7f120282;

    public static final int txt_privacy = 0x7f120283;

    public static final int txt_rate_us = 0x7f120284;

    public static final int txt_recording_permission = 0x7f120285;

    public static final int txt_reminder_voice = 0x7f120286;

    public static final int txt_repeat = 0x7f120287;

    public static final int txt_save = 0x7f120288;

    public static final int txt_save_file = 0x7f120289;

    public static final int txt_select_mode = 0x7f12028a;

    public static final int txt_setting = 0x7f12028b;

    public static final int txt_shake_phone = 0x7f12028c;

    public static final int txt_share = 0x7f12028d;

    public static final int txt_something_went_wrong = 0x7f12028e;

    public static final int txt_sos_mode = 0x7f12028f;

    public static final int txt_sound = 0x7f120290;

    public static final int txt_sound_effect = 0x7f120291;

    public static final int txt_sound_effect_help = 0x7f120292;

    public static final int txt_started = 0x7f120293;

    public static final int txt_storage_permission = 0x7f120294;

    public static final int txt_strong_vibration = 0x7f120295;

    public static final int txt_successfully = 0x7f120296;

    public static final int txt_tap_here_to_turn_off = 0x7f120297;

    public static final int txt_tap_to_active = 0x7f120298;

    public static final int txt_tap_to_deactive = 0x7f120299;

    public static final int txt_tap_to_record = 0x7f12029a;

    public static final int txt_text_to_voice = 0x7f12029b;

    public static final int txt_thank_you = 0x7f12029c;

    public static final int txt_the_app = 0x7f12029d;

    public static final int txt_the_best_rating = 0x7f12029e;

    public static final int txt_this_audio = 0x7f12029f;

    public static final int txt_this_func = 0x7f1202a0;

    public static final int txt_ticktock = 0x7f1202a1;

    public static final int txt_time = 0x7f1202a2;

    public static final int txt_title_bad = 0x7f1202a3;

    public static final int txt_title_good = 0x7f1202a4;

    public static final int txt_title_rate = 0x7f1202a5;

    public static final int txt_toast_ads = 0x7f1202a6;

    public static final int txt_touch_here = 0x7f1202a7;

    public static final int txt_try_another_sound = 0x7f1202a8;

    public static final int txt_try_premium = 0x7f1202a9;

    public static final int txt_unlimited = 0x7f1202aa;

    public static final int txt_vibration = 0x7f1202ab;

    public static final int txt_vibration_in_progress = 0x7f1202ac;

    public static final int txt_vibration_level_option = 0x7f1202ad;

    public static final int txt_vibration_service = 0x7f1202ae;

    public static final int txt_view_all = 0x7f1202af;

    public static final int txt_voice = 0x7f1202b0;

    public static final int txt_voice_mode = 0x7f1202b1;

    public static final int txt_voice_passcode2 = 0x7f1202b2;

    public static final int txt_volume = 0x7f1202b3;

    public static final int txt_warning = 0x7f1202b4;

    public static final int txt_watch_an_ads = 0x7f1202b5;

    public static final int txt_welcome_des = 0x7f1202b6;

    public static final int txt_welcome_to = 0x7f1202b7;

    public static final int txt_welcome_to_bot = 0x7f1202b8;

    public static final int txt_where_my_phone = 0x7f1202b9;

    public static final int txt_with_out_ads = 0x7f1202ba;

    public static final int txt_write_something_to = 0x7f1202bb;

    public static final int txt_year = 0x7f1202bc;

    public static final int txt_you_enjoy = 0x7f1202bd;

    public static final int txtt_ok = 0x7f1202be;

    public static final int uae = 0x7f1202bf;

    public static final int urdu = 0x7f1202c0;

    public static final int vietnamese = 0x7f1202c1;

    private string() {}
  }

  public static final class style {
    public static final int CustomTextAppearanceTabLayout = 0x7f130123;

    public static final int CustomTextAppearanceTabLayout2 = 0x7f130124;

    public static final int CustomTextViewAds = 0x7f130125;

    public static final int IconBack = 0x7f130146;

    public static final int IconToolBar = 0x7f130147;

    public static final int ScrollbarView = 0x7f13018a;

    public static final int StyleTitleToolbar = 0x7f1301f9;

    public static final int SwitchTextAppearance = 0x7f1301fa;

    public static final int SwitchTextAppearanceApplySound = 0x7f1301fb;

    public static final int SwitchTextAppearanceTransaprent = 0x7f1301fc;

    public static final int Theme_LanguageActivity = 0x7f130297;

    public static final int Theme_PhoneFinder = 0x7f1302e2;

    public static final int Theme_StopActivity = 0x7f1302e3;

    public static final int Theme_Translucent = 0x7f1302e4;

    public static final int Theme_TranslucentWhite = 0x7f1302e5;

    public static final int TransparentCompat = 0x7f130358;

    public static final int iconBottomNavHome = 0x7f1304db;

    public static final int iconDetailBottomNavHome = 0x7f1304dc;

    public static final int itemBottomNavHome = 0x7f1304dd;

    public static final int titleBottomNavHome = 0x7f1304e3;

    private style() {}
  }

  public static final class styleable {
    public static final int[] Button = new int[] {
      0x7f040289,
      0x7f04054a};

    public static final int Button_is_vibration = 0;

    public static final int Button_txt = 1;

    public static final int[] MenuHome = new int[] {
      0x7f040061,
      0x7f0401aa,
      0x7f040517};

    public static final int MenuHome_background_menu = 0;

    public static final int MenuHome_description = 1;

    public static final int MenuHome_title = 2;

    public static final int[] MenuSetting = new int[] {
      0x7f040279,
      0x7f04054b};

    public static final int MenuSetting_img = 0;

    public static final int MenuSetting_txtTitle = 1;

    public static final int[] NavHome = new int[] {
      0x7f0403ad,
      0x7f0403ae,
      0x7f0403af};

    public static final int NavHome_nav_icon = 0;

    public static final int NavHome_nav_isSelected = 1;

    public static final int NavHome_nav_title = 2;

    public static final int[] RainbowTextView = new int[] {
      0x7f04013c,
      0x7f04013d};

    public static final int RainbowTextView_colorSpace = 0;

    public static final int RainbowTextView_colorSpeed = 1;

    public static final int[] ScrollbarView = new int[] {
      0x7f040056,
      0x7f040417,
      0x7f040418};

    public static final int ScrollbarView_backgroundBar = 0;

    public static final int ScrollbarView_scrollbarEndColor = 1;

    public static final int ScrollbarView_scrollbarStartColor = 2;

    public static final int[] SlideToActView = new int[] {
      0x7f04003d,
      0x7f04003f,
      0x7f040044,
      0x7f040089,
      0x7f04009e,
      0x7f04015b,
      0x7f04015c,
      0x7f04026e,
      0x7f040282,
      0x7f0403c3,
      0x7f04040d,
      0x7f040455,
      0x7f040456,
      0x7f040457,
      0x7f040458,
      0x7f040459,
      0x7f040474,
      0x7f0404b6,
      0x7f0404f4,
      0x7f0404f5,
      0x7f0404f6,
      0x7f0404f7};

    public static final int SlideToActView_animate_completion = 0;

    public static final int SlideToActView_animation_duration = 1;

    public static final int SlideToActView_area_margin = 2;

    public static final int SlideToActView_border_radius = 3;

    public static final int SlideToActView_bump_vibration = 4;

    public static final int SlideToActView_complete_icon = 5;

    public static final int SlideToActView_completed_color = 6;

    public static final int SlideToActView_icon_margin = 7;

    public static final int SlideToActView_inner_color = 8;

    public static final int SlideToActView_outer_color = 9;

    public static final int SlideToActView_rotate_icon = 10;

    public static final int SlideToActView_slider_height = 11;

    public static final int SlideToActView_slider_icon = 12;

    public static final int SlideToActView_slider_icon_color = 13;

    public static final int SlideToActView_slider_locked = 14;

    public static final int SlideToActView_slider_reversed = 15;

    public static final int SlideToActView_state_complete = 16;

    public static final int SlideToActView_text = 17;

    public static final int SlideToActView_text_appearance = 18;

    public static final int SlideToActView_text_color = 19;

    public static final int SlideToActView_text_size = 20;

    public static final int SlideToActView_text_style = 21;

    public static final int[] SlideToActViewTheme = new int[] {
      0x7f040453};

    public static final int SlideToActViewTheme_slideToActViewStyle = 0;

    public static final int[] TemplateView = new int[] {
      0x7f04024a};

    public static final int TemplateView_gnt_template_type = 0;

    private styleable() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150002;

    public static final int remote_config_defaults = 0x7f150005;

    private xml() {}
  }
}
