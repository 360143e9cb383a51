package com.solvevik.cameraW;

public final class R {
	public static final class anim {
		public static final int actanim = 0x7f040000;
		public static final int actanimgo = 0x7f040001;
		public static final int anm = 0x7f040002;
		public static final int fade = 0x7f040003;
		public static final int fade_out = 0x7f040004;
		public static final int fadetv = 0x7f040005;
	}
	public static final class array {
		public static final int AWActionValue = 0x7f0a0000;
		public static final int AWActions = 0x7f0a0001;
		public static final int ContextMenu = 0x7f0a0002;
		public static final int ContextMenuVal = 0x7f0a0003;
		public static final int icon = 0x7f0a0004;
		public static final int iconValues = 0x7f0a0005;
		public static final int tMOD = 0x7f0a0006;
		public static final int tMODValues = 0x7f0a0007;
	}
	public static final class attr {
		public static final int buttonSize = 0x7f010003;
		public static final int circleCrop = 0x7f010002;
		public static final int colorScheme = 0x7f010004;
		public static final int imageAspectRatio = 0x7f010001;
		public static final int imageAspectRatioAdjust = 0x7f010000;
		public static final int scopeUris = 0x7f010005;
	}
	public static final class color {
		public static final int common_action_bar_splitter = 0x7f0b0000;
		public static final int common_google_signin_btn_text_dark = 0x7f0b0011;
		public static final int common_google_signin_btn_text_dark_default = 0x7f0b0001;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b0002;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f0b0003;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b0004;
		public static final int common_google_signin_btn_text_light = 0x7f0b0012;
		public static final int common_google_signin_btn_text_light_default = 0x7f0b0005;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f0b0006;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0b0007;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f0b0008;
		public static final int common_plus_signin_btn_text_dark = 0x7f0b0013;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f0b0009;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0b000a;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f0b000b;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0b000c;
		public static final int common_plus_signin_btn_text_light = 0x7f0b0014;
		public static final int common_plus_signin_btn_text_light_default = 0x7f0b000d;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0b000e;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0b000f;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0b0010;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090000;
		public static final int activity_vertical_margin = 0x7f090001;
		public static final int height = 0x7f090002;
		public static final int heightL = 0x7f090003;
		public static final int min_height = 0x7f090004;
		public static final int min_heightL = 0x7f090005;
		public static final int min_width = 0x7f090006;
		public static final int min_widthL = 0x7f090007;
		public static final int width = 0x7f090008;
		public static final int widthL = 0x7f090009;
	}
	public static final class drawable {
		public static final int capture = 0x7f020000;
		public static final int captured = 0x7f020001;
		public static final int capturing = 0x7f020002;
		public static final int common_full_open_on_phone = 0x7f020003;
		public static final int common_google_signin_btn_icon_dark = 0x7f020004;
		public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020005;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020006;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020007;
		public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020008;
		public static final int common_google_signin_btn_icon_light = 0x7f020009;
		public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000a;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f02000b;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f02000c;
		public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000d;
		public static final int common_google_signin_btn_text_dark = 0x7f02000e;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f02000f;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f020010;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f020011;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f020012;
		public static final int common_google_signin_btn_text_light = 0x7f020013;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f020014;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020015;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020016;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f020017;
		public static final int common_ic_googleplayservices = 0x7f020018;
		public static final int common_plus_signin_btn_icon_dark = 0x7f020019;
		public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001a;
		public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02001b;
		public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02001c;
		public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02001d;
		public static final int common_plus_signin_btn_icon_light = 0x7f02001e;
		public static final int common_plus_signin_btn_icon_light_disabled = 0x7f02001f;
		public static final int common_plus_signin_btn_icon_light_focused = 0x7f020020;
		public static final int common_plus_signin_btn_icon_light_normal = 0x7f020021;
		public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020022;
		public static final int common_plus_signin_btn_text_dark = 0x7f020023;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020024;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f020025;
		public static final int common_plus_signin_btn_text_dark_normal = 0x7f020026;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020027;
		public static final int common_plus_signin_btn_text_light = 0x7f020028;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f020029;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f02002a;
		public static final int common_plus_signin_btn_text_light_normal = 0x7f02002b;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f02002c;
		public static final int counter_bg = 0x7f02002d;
		public static final int gui_layer_card_background = 0x7f02002e;
		public static final int gui_layer_card_background_selected = 0x7f02002f;
		public static final int ic_auto_flash = 0x7f020030;
		public static final int ic_automod = 0x7f020031;
		public static final int ic_burst = 0x7f020032;
		public static final int ic_burst_ing = 0x7f020033;
		public static final int ic_context = 0x7f020034;
		public static final int ic_flash = 0x7f020035;
		public static final int ic_float = 0x7f020036;
		public static final int ic_floating = 0x7f020037;
		public static final int ic_gal = 0x7f020038;
		public static final int ic_launcher = 0x7f020039;
		public static final int ic_launcher_plus = 0x7f02003a;
		public static final int ic_location = 0x7f02003b;
		public static final int ic_menu_more = 0x7f02003c;
		public static final int ic_off = 0x7f02003d;
		public static final int ic_on_torch = 0x7f02003e;
		public static final int ic_record = 0x7f02003f;
		public static final int ic_set_small = 0x7f020040;
		public static final int ic_setting = 0x7f020041;
		public static final int ic_stop = 0x7f020042;
		public static final int ic_switch = 0x7f020043;
		public static final int ic_switch_press = 0x7f020044;
		public static final int ic_torch = 0x7f020045;
		public static final int imgselector_card_background = 0x7f020046;
		public static final int info = 0x7f020047;
		public static final int information = 0x7f020048;
		public static final int layer_card_background = 0x7f020049;
		public static final int layer_card_background_selected = 0x7f02004a;
		public static final int menu_def = 0x7f02004b;
		public static final int menu_press = 0x7f02004c;
		public static final int mode_icon = 0x7f02004d;
		public static final int mode_shortcut_icon = 0x7f02004e;
		public static final int selector_card_background = 0x7f02004f;
		public static final int switch_select = 0x7f020050;
	}
	public static final class id {
		public static final int CaptureView = 0x7f0c0009;
		public static final int Shutter = 0x7f0c000b;
		public static final int adjust_height = 0x7f0c0002;
		public static final int adjust_width = 0x7f0c0001;
		public static final int analogClock1 = 0x7f0c0022;
		public static final int auto = 0x7f0c0008;
		public static final int button = 0x7f0c000f;
		public static final int capture = 0x7f0c001c;
		public static final int cont = 0x7f0c0015;
		public static final int count = 0x7f0c000c;
		public static final int counter = 0x7f0c0016;
		public static final int dark = 0x7f0c0006;
		public static final int favcar = 0x7f0c0011;
		public static final int favcarI = 0x7f0c0012;
		public static final int favlist = 0x7f0c0018;
		public static final int focus = 0x7f0c0026;
		public static final int icon = 0x7f0c0013;
		public static final int icon_only = 0x7f0c0005;
		public static final int light = 0x7f0c0007;
		public static final int listFav = 0x7f0c0019;
		public static final int menumode = 0x7f0c001b;
		public static final int modeselector_container = 0x7f0c0010;
		public static final int none = 0x7f0c0000;
		public static final int option_menu = 0x7f0c0021;
		public static final int previewFrame = 0x7f0c000a;
		public static final int progressBar1 = 0x7f0c0017;
		public static final int record = 0x7f0c001d;
		public static final int rl = 0x7f0c001a;
		public static final int setting = 0x7f0c0028;
		public static final int shortcut = 0x7f0c0024;
		public static final int standard = 0x7f0c0003;
		public static final int stop = 0x7f0c001e;
		public static final int supportedpicturesizesX = 0x7f0c000d;
		public static final int surface = 0x7f0c000e;
		public static final int sw = 0x7f0c001f;
		public static final int swF = 0x7f0c0027;
		public static final int title = 0x7f0c0014;
		public static final int toFloat = 0x7f0c0020;
		public static final int voicehelp = 0x7f0c0025;
		public static final int webView = 0x7f0c0023;
		public static final int wide = 0x7f0c0004;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f0d0000;
	}
	public static final class layout {
		public static final int activity_small_main = 0x7f030000;
		public static final int addon = 0x7f030001;
		public static final int fav_card_list = 0x7f030002;
		public static final int favlist = 0x7f030003;
		public static final int full_back = 0x7f030004;
		public static final int full_front = 0x7f030005;
		public static final int header = 0x7f030006;
		public static final int main_selfie = 0x7f030007;
		public static final int miniview = 0x7f030008;
		public static final int webview = 0x7f030009;
	}
	public static final class menu {
		public static final int set_menu = 0x7f0e0000;
		public static final int small_main = 0x7f0e0001;
	}
	public static final class raw {
		public static final int android_wear_micro_apk = 0x7f060000;
		public static final int asapp = 0x7f060001;
	}
	public static final class string {
		public static final int I_Need = 0x7f07001f;
		public static final int app_name = 0x7f070020;
		public static final int autoMod = 0x7f070021;
		public static final int captureoption = 0x7f070022;
		public static final int common_google_play_services_api_unavailable_text = 0x7f070000;
		public static final int common_google_play_services_enable_button = 0x7f070001;
		public static final int common_google_play_services_enable_text = 0x7f070002;
		public static final int common_google_play_services_enable_title = 0x7f070003;
		public static final int common_google_play_services_install_button = 0x7f070004;
		public static final int common_google_play_services_install_text_phone = 0x7f070005;
		public static final int common_google_play_services_install_text_tablet = 0x7f070006;
		public static final int common_google_play_services_install_title = 0x7f070007;
		public static final int common_google_play_services_invalid_account_text = 0x7f070008;
		public static final int common_google_play_services_invalid_account_title = 0x7f070009;
		public static final int common_google_play_services_network_error_text = 0x7f07000a;
		public static final int common_google_play_services_network_error_title = 0x7f07000b;
		public static final int common_google_play_services_notification_ticker = 0x7f07000c;
		public static final int common_google_play_services_resolution_required_text = 0x7f07000d;
		public static final int common_google_play_services_resolution_required_title = 0x7f07000e;
		public static final int common_google_play_services_restricted_profile_text = 0x7f07000f;
		public static final int common_google_play_services_restricted_profile_title = 0x7f070010;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f070011;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f070012;
		public static final int common_google_play_services_unknown_issue = 0x7f070013;
		public static final int common_google_play_services_unsupported_text = 0x7f070014;
		public static final int common_google_play_services_unsupported_title = 0x7f070015;
		public static final int common_google_play_services_update_button = 0x7f070016;
		public static final int common_google_play_services_update_text = 0x7f070017;
		public static final int common_google_play_services_update_title = 0x7f070018;
		public static final int common_google_play_services_updating_text = 0x7f070019;
		public static final int common_google_play_services_updating_title = 0x7f07001a;
		public static final int common_google_play_services_wear_update_text = 0x7f07001b;
		public static final int common_open_on_phone = 0x7f07001c;
		public static final int common_signin_button_text = 0x7f07001d;
		public static final int common_signin_button_text_long = 0x7f07001e;
		public static final int desc = 0x7f070023;
		public static final int descmode = 0x7f070024;
		public static final int geeksempire = 0x7f070025;
		public static final int gui = 0x7f070026;
		public static final int location = 0x7f070027;
		public static final int preview = 0x7f070028;
		public static final int proximity = 0x7f070029;
		public static final int settingGUI = 0x7f07002a;
		public static final int settings = 0x7f07002b;
		public static final int shutterBtn = 0x7f07002c;
		public static final int sound = 0x7f07002d;
		public static final int voice = 0x7f07002e;
		public static final int wait = 0x7f07002f;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}
	public static final class styleable {
		public static final int[] LoadingImageView = { 0x7f010000, 0x7f010001, 0x7f010002 };
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] SignInButton = { 0x7f010003, 0x7f010004, 0x7f010005 };
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
	public static final class xml {
		public static final int android_wear_micro_apk = 0x7f050000;
		public static final int cameraw_addon_mode = 0x7f050001;
		public static final int settings = 0x7f050002;
	}
}
