package com.prilavel.videochat;

public final class R {

    public static final class menu {
        private menu() {}

        public static int bottom_nav_menu = 0x7f100000;

        public static int chat_info_app_bar = 0x7f100002;

        public static int contextual_action_bar = 0x7f100004;

        public static int create_conference_menu = 0x7f100005;

        public static int edit_app_bar = 0x7f100006;

        public static int expanded_group_chat_top_bar = 0x7f100007;

        public static int menu_audio_call = 0x7f100008;

        public static int menu_login_form = 0x7f10000a;

        public static int menu_profile = 0x7f10000d;

        public static int top_app_bar = 0x7f10000e;

        public static int user_profile_app_bar = 0x7f10000f;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f110000;

        public static int ic_launcher_christmas = 0x7f110001;

        public static int ic_launcher_christmas_round = 0x7f110002;

        public static int ic_launcher_round = 0x7f110003;
    }

    public static final class navigation {
        private navigation() {}

        public static int login_nav_graph = 0x7f120000;

        public static int nav_graph = 0x7f120001;

        public static int tablet_nav_graph = 0x7f120002;
    }

    public static final class string {
        private string() {}

        public static int add = 0x7f150027;

        public static int app_host = 0x7f150053;

        public static int app_main_package = 0x7f150054;

        public static int app_name = 0x7f150055;

        public static int app_name_online_custom_server = 0x7f150057;

        public static int app_name_online_service = 0x7f150058;

        public static int application_name = 0x7f15005e;

        public static int blog_page = 0x7f1500d0;

        public static int call_this_device = 0x7f15011d;

        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f1501e1;

        public static int com_google_firebase_crashlytics_version_control_info = 0x7f1501e2;

        public static int conference_recording = 0x7f15022f;

        public static int conference_transcript = 0x7f150239;

        public static int default_web_client_id = 0x7f150297;

        public static int facebook_app_id = 0x7f1503b8;

        public static int facebook_invite_image = 0x7f1503bb;

        public static int facebook_page = 0x7f1503bc;

        public static int firebase_database_url = 0x7f1503db;

        public static int ga_tracking_id = 0x7f15040d;

        public static int gcm_defaultSenderId = 0x7f150411;

        public static int google_api_key = 0x7f150421;

        public static int google_app_id = 0x7f150422;

        public static int google_crash_reporting_api_key = 0x7f150423;

        public static int google_storage_bucket = 0x7f15042a;

        public static int lib_name = 0x7f1504fc;

        public static int more = 0x7f150620;

        public static int openConferenceChat = 0x7f15078a;

        public static int permission_receive_broadcasts = 0x7f1507af;

        public static int permission_send_broadcasts = 0x7f1507b2;

        public static int project_id = 0x7f1509c5;

        public static int recording_with_count = 0x7f150a03;

        public static int request_with_count = 0x7f150a60;

        public static int screen_recording_forbidden = 0x7f150a98;

        public static int screen_recording_forbidden_description = 0x7f150a99;

        public static int search = 0x7f150a9d;

        public static int server_client_id = 0x7f150abe;

        public static int server_name_property = 0x7f150ac4;

        public static int server_name_property_description = 0x7f150ac5;

        public static int server_recording_disable = 0x7f150ac6;

        public static int server_recording_enable = 0x7f150ac7;

        public static int server_recordings_list = 0x7f150ac8;

        public static int server_transcripts_list = 0x7f150ac9;

        public static int title_activity_main = 0x7f150b5c;

        public static int title_activity_search = 0x7f150b5d;

        public static int title_activity_test_call = 0x7f150b5e;

        public static int prilavel_equipment_link = 0x7f150b83;

        public static int version_name = 0x7f150c2e;
    }

    public static final class style {
        private style() {}

        public static int ActionBar_Transparent_App = 0x7f160000;

        public static int AppActionBarTabStyle = 0x7f160014;

        public static int AppActionBar_Overlay = 0x7f16000f;

        public static int AppActionBar_Solid = 0x7f160010;

        public static int AppActionBar_Solid_Dark = 0x7f160011;

        public static int AppActionBar_SubTitleTextStyle = 0x7f160012;

        public static int AppActionBar_TitleTextStyle = 0x7f160013;

        public static int AppActionButton_CloseMode = 0x7f160015;

        public static int AppButtonDark = 0x7f160016;

        public static int AppButtonLight = 0x7f160017;

        public static int AppDropDownListView = 0x7f160018;

        public static int AppDropDownListViewDark = 0x7f16001a;

        public static int AppDropDownListView_UserProfile = 0x7f160019;

        public static int AppDropDownNav = 0x7f16001b;

        public static int AppEditText = 0x7f16001c;

        public static int AppEditTextWithoutBorders = 0x7f16001d;

        public static int AppEditTextWithoutBorders_Black = 0x7f16001e;

        public static int AppEditTextWithoutBorders_Login = 0x7f16001f;

        public static int AppEditTextWithoutBorders_Profile = 0x7f160020;

        public static int AppEditTextWithoutBorders_Tv = 0x7f160021;

        public static int AppEditTextWithoutBorders_White = 0x7f160022;

        public static int AppImageButton = 0x7f160023;

        public static int AppListView = 0x7f160024;

        public static int AppListViewDark = 0x7f160025;

        public static int AppPopupMenu = 0x7f160027;

        public static int AppProgressBar = 0x7f160028;

        public static int AppRatingBar = 0x7f160029;

        public static int AppSearchView = 0x7f16002a;

        public static int AppTextView = 0x7f16002b;

        public static int AppTextViewBold = 0x7f16002c;

        public static int AppTextViewDark = 0x7f16002d;

        public static int AppTextViewDefault = 0x7f16002e;

        public static int AppTheme = 0x7f16002f;

        public static int AppThemeWithToolbar = 0x7f160042;

        public static int AppThemeWithToolbarDark = 0x7f160045;

        public static int AppThemeWithToolbar_Chat = 0x7f160043;

        public static int AppThemeWithToolbar_UserProfile = 0x7f160044;

        public static int AppTheme_ActionBarOverlay = 0x7f160030;

        public static int AppTheme_AppBarOverlay = 0x7f160031;

        public static int AppTheme_AudioCall = 0x7f160032;

        public static int AppTheme_CallDialogs = 0x7f160033;

        public static int AppTheme_DarkActionBar = 0x7f160034;

        public static int AppTheme_Dialog = 0x7f160035;

        public static int AppTheme_NoActionBar = 0x7f160036;

        public static int AppTheme_NoActionBar_Fullscreen = 0x7f160037;

        public static int AppTheme_NoActionBar_Fullscreen_NoAnimationBlackBg = 0x7f160038;

        public static int AppTheme_NoActionBar_NoAnimationBlackBg = 0x7f160039;

        public static int AppTheme_NoAnimationBlackBg = 0x7f16003a;

        public static int AppTheme_NoAnimationBlackBg_IconTitle = 0x7f16003b;

        public static int AppTheme_OnboardingButtonStyle = 0x7f16003c;

        public static int AppTheme_OnboardingTitleStyle = 0x7f16003d;

        public static int AppTheme_PopupOverlay = 0x7f16003e;

        public static int AppTheme_Preferences = 0x7f16003f;

        public static int BottomNavigationText = 0x7f16016b;

        public static int BottomNavigationViewStyle = 0x7f16016c;

        public static int Color1SwitchStyle = 0x7f160174;

        public static int DefaultCardImageStyle = 0x7f16017a;

        public static int DefaultCardStyle = 0x7f16017b;

        public static int DefaultCardTheme = 0x7f16017c;

        public static int DialerTitle = 0x7f16017d;

        public static int DialogWindowTitle = 0x7f160181;

        public static int MenuText = 0x7f1601d5;

        public static int OverflowButton = 0x7f1601e3;

        public static int PreferenceLightListView = 0x7f160212;

        public static int Preference_TextView = 0x7f16020a;

        public static int SelectableItemBackground = 0x7f160230;

        public static int SelectableItemTheme = 0x7f160231;

        public static int SplashTheme = 0x7f1602bb;

        public static int TabsInChatInfoStyle = 0x7f1602c1;

        public static int TabsInChatInfoTextStyle = 0x7f1602c2;

        public static int TextInputLayoutStyle = 0x7f160386;

        public static int ThemeOverlay_AppTheme_TextInputEditText_Outlined = 0x7f160471;

        public static int Theme_CustomizedActionBar = 0x7f1603a8;

        public static int Theme_FullScreenTranslucentDialog = 0x7f1603af;

        public static int Theme_TvConferenceSettings = 0x7f160462;

        public static int ToolBarStyle_Event = 0x7f16050d;

        public static int ToolBarStyle_Event_PopupMenu = 0x7f16050e;

        public static int ToolbarCustomTitle = 0x7f16050f;

        public static int ToolbarTitleStyle = 0x7f160510;

        public static int TransitionTheme = 0x7f160511;

        public static int PrilaVel_ActionBarTheme = 0x7f160512;

        public static int TvCallDialog = 0x7f160514;

        public static int Widget_Material3_BottomNavigationView_ActiveIndicator = 0x7f1605d1;

        public static int chatInfoSwitch = 0x7f160765;

        public static int customAutoCompleteTextViewStyle = 0x7f160767;

        public static int dialer_fab = 0x7f160768;

        public static int mute_popup_animation = 0x7f16076a;

        public static int user_info_info_layout = 0x7f160772;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] ButtonWithFrame = { 0x7f040304, 0x7f0403a5, 0x7f0403a6 };

        public static int ButtonWithFrame_frameColor = 0x00000000;

        public static int ButtonWithFrame_innerText = 0x00000001;

        public static int ButtonWithFrame_innerTextSize = 0x00000002;

        public static int[] ConferenceButton = { 0x7f040076, 0x7f040371 };

        public static int ConferenceButton_background_color = 0x00000000;

        public static int ConferenceButton_icon = 0x00000001;

        public static int[] ProgressButton = { 0x7f040214, 0x7f040216, 0x7f040262, 0x7f040265, 0x7f040382, 0x7f0406e3, 0x7f040735 };

        public static int ProgressButton_disableBackgroundColor = 0x00000000;

        public static int ProgressButton_disableTextColor = 0x00000001;

        public static int ProgressButton_enableBackgroundColor = 0x00000002;

        public static int ProgressButton_enableTextColor = 0x00000003;

        public static int ProgressButton_image = 0x00000004;

        public static int ProgressButton_text = 0x00000005;

        public static int ProgressButton_text_drawable = 0x00000006;
    }

    public static final class transition {
        private transition() {}

        public static int activity_fade = 0x7f180000;
    }

    public static final class xml {
        private xml() {}

        public static int analytics = 0x7f190000;

        public static int app_restrictions = 0x7f190001;

        public static int authenticator = 0x7f190002;

        public static int chat_files_path = 0x7f190003;

        public static int contacts = 0x7f190005;

        public static int filepaths = 0x7f190006;

        public static int keep = 0x7f190008;

        public static int locales_config = 0x7f190009;

        public static int network_security_config = 0x7f19000f;

        public static int samsung_widget_info = 0x7f190018;

        public static int searchable = 0x7f190019;

        public static int syncadapter = 0x7f19001a;

        public static int widget_info = 0x7f19001b;
    }
}
