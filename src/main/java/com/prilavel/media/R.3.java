package com.prilavel.media;

public final class R {
    public static final class string {
        public static int tv_user_prof_company_field=2132085660;
        public static int tv_user_prof_home_field=2132085661;
        public static int tv_user_prof_mobile_field=2132085662;
        public static int tv_user_prof_prilavel_id_field=2132085663;
        public static int tv_user_prof_working_field=2132085664;
        public static int two_users_are_recording_audio=2132085665;
        public static int two_users_are_typing=2132085666;
        public static int txt_hello_n_nlet_s_download_and_try_group_video_conferencing_and_collaboration_using_free_app_val1_b_val2_b_val3_b_val4_b_val5_b_val6=2132085667;
        public static int type_aux_line=2132085668;
        public static int type_bt_a2dp=2132085669;
        public static int type_bt_headset=2132085670;
        public static int type_builtin_mic=2132085671;
        public static int type_builtin_speaker=2132085672;
        public static int type_dock=2132085673;
        public static int type_earphone_speaker=2132085674;
        public static int type_external_bus=2132085675;
        public static int type_fm=2132085676;
        public static int type_fm_tuner=2132085677;
        public static int type_hdmi=2132085678;
        public static int type_hdmi_arc=2132085679;
        public static int type_ip=2132085680;
        public static int type_line_analog=2132085681;
        public static int type_line_digital=2132085682;
        public static int type_miracast=2132085683;
        public static int type_telephony=2132085684;
        public static int type_tv_tuner=2132085685;
        public static int type_unknown=2132085686;
        public static int type_usb_accessory=2132085687;
        public static int type_usb_camera=2132085688;
        public static int type_usb_device=2132085689;
        public static int type_usb_headset=2132085690;
        public static int type_wired_headphones=2132085691;
        public static int type_wired_headset=2132085692;
        public static int typing=2132085693;
        public static int unable_load_page=2132085694;
        public static int unable_request_pro_license=2132085695;
        public static int unable_to_access_chat=2132085696;
        public static int unable_to_make_picture=2132085697;
        public static int unarchive=2132085698;
        public static int unblock=2132085699;
        public static int unblock_btn=2132085700;
        public static int unblock_user_question=2132085701;
        public static int undef_link=2132085702;
        public static int unknown_address=2132085703;
        public static int unlock_with_fingerprint=2132085704;
        public static int unpin_all_n_messages=2132085706;
        public static int unpin_archive=2132085707;
        public static int unpin_chat=2132085708;
        public static int unpin_controls=2132085709;
        public static int unpin_window=2132085710;
        public static int unsaved_msg=2132085711;
        public static int unspecified=2132085712;
        public static int until_selected_time=2132085713;
        public static int upcoming_conferences=2132085714;
        public static int update_app=2132085715;
        public static int update_app_title=2132085716;
        public static int update_notification_first_str=2132085717;
        public static int update_notification_second_str=2132085718;
        public static int updating=2132085719;
        public static int updating_messages=2132085720;
        public static int upgrade_available_str=2132085721;
        public static int upload_photo_btn=2132085722;
        public static int uploading_files=2132085723;
        public static int uri_account_inactive=2132085724;
        public static int uri_authority_cache=2132085725;
        public static int uri_authority_call=2132085726;
        public static int uri_authority_chat=2132085727;
        public static int uri_content_cache=2132085728;
        public static int uri_content_cache_crash=2132085729;
        public static int uri_content_call=2132085730;
        public static int uri_content_call_id=2132085731;
        public static int uri_content_call_record=2132085732;
        public static int uri_content_chat=2132085733;
        public static int uri_market=2132085734;
        public static int url_market=2132085735;
        public static int usb_camera_default=2132085736;
        public static int usb_camera_pref_default=2132085737;
        public static int use_default=2132085740;
        public static int use_fake_values=2132085743;
        public static int use_pass_code=2132085746;
        public static int use_passcode_or_fingerprint_to_unlock=2132085747;
        public static int use_passcode_to_unlock=2132085748;
        public static int use_proxy_settings=2132085749;
        public static int use_this_photo_string=2132085751;
        public static int use_with_root_anyway=2132085752;
        public static int user_added=2132085753;
        public static int user_added_to_folder=2132085754;
        public static int user_already_in_the_ab=2132085755;
        public static int user_already_in_the_conference=2132085756;
        public static int user_avatar=2132085757;
        public static int user_away_status=2132085758;
        public static int user_blocked=2132085759;
        public static int user_busy_from_phone_status=2132085760;
        public static int user_busy_status=2132085761;
        public static int user_conference_owner_status=2132085762;
        public static int user_deleted_from_folder=2132085763;
        public static int user_do_not_disturb_status=2132085764;
        public static int user_information=2132085765;
        public static int user_is_recording_audio=2132085766;
        public static int user_is_typing=2132085767;
        public static int user_last_seen_just_now_status=2132085768;
        public static int user_last_seen_on_day_at_time_status=2132085769;
        public static int user_last_seen_on_year_status=2132085770;
        public static int user_last_seen_today_status=2132085771;
        public static int user_last_seen_yesterday_status=2132085772;
        public static int user_name=2132085773;
        public static int user_name_unavailable=2132085774;
        public static int user_offline_status=2132085775;
        public static int user_online_from_phone_status=2132085776;
        public static int user_online_status=2132085777;
        public static int user_profile_online_status=2132085778;
        public static int user_profile_tab_calls=2132085779;
        public static int user_profile_tab_files=2132085780;
        public static int user_profile_tab_gallery=2132085781;
        public static int user_profile_tab_links=2132085782;
        public static int user_profile_tab_moderators=2132085783;
        public static int user_recently_active_status=2132085784;
        public static int user_removed=2132085785;
        public static int user_status=2132085786;
        public static int user_unblocked=2132085787;
        public static int user_unknown_status=2132085788;
        public static int user_val1_asks_to_be_on_podium=2132085789;
        public static int user_val1_has_left_the_conference=2132085790;
        public static int user_val1_joined_the_conference=2132085791;
        public static int user_val1_says=2132085792;
        public static int user_val1_types=2132085793;
        public static int user_val1_wants_to_join_the_conference=2132085794;
        public static int users_are_recording_audio=2132085795;
        public static int users_are_typing=2132085796;
        public static int using_cloud_version_subtitle=2132085797;
        public static int using_cloud_version_title=2132085798;
        public static int vad_to_role_dialog_title=2132085801;
        public static int val1_offers_you_to_take_a_podium=2132085802;
        public static int val1_wants_to_record_your_conversation=2132085803;
        public static int val1_wants_to_take_a_podium=2132085804;
        public static int version_info=2132085805;
        public static int version_name=2132085806;
        public static int vibrate_and_animate_on_delivery=2132085807;
        public static int video_and_audio_permissions=2132085808;
        public static int video_call_mode=2132085809;
        public static int video_conferencing_server_software=2132085810;
        public static int video_device_extra=2132085811;
        public static int video_device_screen_capture=2132085812;
        public static int video_device_type_back=2132085813;
        public static int video_device_type_camera=2132085814;
        public static int video_device_type_external=2132085815;
        public static int video_device_type_front=2132085816;
        public static int video_device_type_hdmi=2132085817;
        public static int video_device_type_main=2132085818;
        public static int video_device_type_usb=2132085819;
        public static int video_info_template=2132085820;
        public static int video_is_paused_during_screen_sharing=2132085821;
        public static int video_lecture=2132085822;
        public static int video_lecture_conf_descr=2132085823;
        public static int video_lecture_disabled=2132085824;
        public static int video_permission=2132085825;
        public static int video_str=2132085826;
        public static int video_test_settings_are_available=2132085827;
        public static int video_turn_off=2132085828;
        public static int video_turn_on=2132085829;
        public static int video_type_default=2132085830;
        public static int videobar_ai_mode_off=2132085831;
        public static int videobar_ai_mode_on=2132085832;
        public static int videochat_android_client_name=2132085833;
        public static int videochat_android_client_version=2132085834;
        public static int videochat_id=2132085835;
        public static int viewers_of_message=2132085836;
        public static int virtual_bg_error=2132085837;
        public static int virtual_rooms=2132085838;
        public static int virtual_rooms_subtitle=2132085839;
        public static int visicall_display_name=2132085840;
        public static int visicall_display_name_edt_title=2132085841;
        public static int vks_advantages=2132085842;
        public static int voice_message=2132085843;
        public static int voice_search=2132085844;
        public static int volume_dialog_text=2132085845;
        public static int volume_dialog_title=2132085846;
        public static int wait_1=2132085847;
        public static int wait_for_your_calls_txt=2132085848;
        public static int waiting_for_a_response=2132085849;
        public static int waiting_rooms_turn_off_dialog_disconnect_all=2132085850;
        public static int waiting_rooms_turn_off_dialog_invite_all=2132085851;
        public static int waiting_rooms_turn_off_dialog_text=2132085852;
        public static int warning=2132085854;
        public static int warning_conference_auth=2132085855;
        public static int warning_exit=2132085856;
        public static int warning_update_app=2132085857;
        public static int warning_update_app_title=2132085858;
        public static int web_page_loading_error=2132085859;
        public static int webinars_and_streaming=2132085860;
        public static int webpage_continue=2132085861;
        public static int webs_advantages=2132085862;
        public static int welcome=2132085863;
        public static int width=2132085864;
        public static int work_phone=2132085865;
        public static int yes=2132085866;
        public static int yesterday=2132085867;
        public static int yesterday_at=2132085868;
        public static int you=2132085869;
        public static int you_are_holding_the_phone_to_your_ear=2132085870;
        public static int you_are_now_in_waiting_room=2132085871;
        public static int you_str=2132085872;
        public static int your_message=2132085873;
        public static int zipping_logs=2132085874;

        private string() {
        }
    }

    public static final class style {
        public static int ActionBarSpinnerText=2132148225;
        public static int AlertDialogThemeDark=2132148228;
        public static int AlertDialogThemeLight=2132148229;
        public static int AppActionBar_TitleTextStyle=2132148243;
        public static int AppEditTextWithoutBorders=2132148253;
        public static int AppEditTextWithoutBorders_Profile=2132148256;
        public static int AppModalStyle=2132148262;
        public static int AppThemePreferenceDark=2132148288;
        public static int AppThemePreferenceLight=2132148289;
        public static int AppThemeWithToolbarDarkMedia=2132148294;
        public static int AppThemeWithToolbarLightMedia=2132148295;
        public static int AttachFragmentStyle=2132148296;
        public static int BottomFragmentStyle=2132148586;
        public static int BottomSheet_Opaque=2132148589;
        public static int CallSwitchCompat=2132148590;
        public static int ChatMediaPreviewFragmentStyle=2132148594;
        public static int CheckBoxStyle=2132148595;
        public static int ColorSwitchStyle=2132148597;
        public static int ConfControlButton=2132148598;
        public static int ContactListView=2132148599;
        public static int CustomAlertDialogStyle=2132148600;
        public static int CustomButton=2132148601;
        public static int DialogRoundDark=2132148606;
        public static int DialogRoundLight=2132148607;
        public static int EditTextPreferenceDark=2132148612;
        public static int EditTextPreferenceLight=2132148613;
        public static int MediaPreviewFragmentStyle=2132148691;
        public static int MenuDialogAnimation=2132148692;
        public static int MyDialogStyle=2132148706;
        public static int PopupThemeDark=2132148722;
        public static int PopupThemeLight=2132148723;
        public static int PreferenceThemeOverlayLeanbackDark=2132148762;
        public static int PreferenceThemeOverlayLeanbackLight=2132148763;
        public static int RadioButtonStyle=2132148764;
        public static int RecordBottomSheetDialog=2132148765;
        public static int SearchViewWithoutBorders=2132148783;
        public static int StyleText15SP=2132148924;
        public static int TCAlertDialogListPreferenceThemeDark=2132148925;
        public static int TCAlertDialogListPreferenceThemeLight=2132148926;
        public static int TCTextViewStyle=2132148927;
        public static int TVAppThemePreferenceDark=2132148928;
        public static int ThemeHolo=2132149347;
        public static int ThemeHoloDialog=2132149348;
        public static int ThemeHoloDialogWhenLarge=2132149349;
        public static int ThemeHoloLight=2132149350;
        public static int ThemeHoloLightDialog=2132149351;
        public static int Theme_Process=2132149516;
        public static int ToolBarStyle_Event=2132149517;
        public static int ToolBarStyle_Event_PopupMenu=2132149518;
        public static int ToolbarCustomTitle=2132149519;
        public static int PrilaVelMediaRouteChooserDialog=2132149523;
        public static int WidgetButton=2132150112;
        public static int WidgetEditText=2132150113;
        public static int WidgetImageButton=2132150114;
        public static int WidgetListView=2132150115;
        public static int WidgetTextView=2132150116;
        public static int chatTagIDStyle=2132150118;
        public static int listViewActivatedStyle=2132150121;
        public static int mute_popup_animation=2132150122;
        public static int preferenceClickDark=2132150123;
        public static int preferenceClickLight=2132150124;
        public static int quickContactBadgeStyle=2132150125;
        public static int searchTextHiglight=2132150126;
        public static int statusBarTextColor=2132150127;
        public static int statusBarTextColor_Dark=2132150128;
        public static int titleTextStyle=2132150129;

        private style() {
        }
    }

    public static final class styleable {
        public static int AvatarView_borderAvatarWidth = 0;
        public static int AvatarView_borderColor = 1;
        public static int AvatarView_emptySrc = 2;
        public static int AvatarView_isCircle = 3;
        public static int ConferenceButton_background_color = 0;
        public static int ConferenceButton_icon = 1;
        public static int DialerKeyboardButton_buttonDigit = 0;
        public static int DialerKeyboardButton_buttonTitle = 1;
        public static int DialerKeyboardButton_hiddenSymbols = 2;
        public static int DialerKeyboardButton_symbolsTextSize = 3;
        public static int DialerKeyboardButton_underlineSymbols = 4;
        public static int DialerKeyboard_columnSpace = 0;
        public static int DialerKeyboard_rowSpace = 1;
        public static int ListItem_button_1_src = 0;
        public static int ListItem_colorFilterAttr = 1;
        public static int ListItem_text_line_1 = 2;
        public static int MaterialCircleProgressBar_barColor = 0;
        public static int MaterialCircleProgressBar_barMLength = 1;
        public static int MaterialCircleProgressBar_barMWidth = 2;
        public static int MaterialCircleProgressBar_circleColor = 3;
        public static int MaterialCircleProgressBar_contourColor = 4;
        public static int MaterialCircleProgressBar_contourSize = 5;
        public static int MaterialCircleProgressBar_delayMillis = 6;
        public static int MaterialCircleProgressBar_radius = 7;
        public static int MaterialCircleProgressBar_rimColor = 8;
        public static int MaterialCircleProgressBar_rimWidth = 9;
        public static int MaterialCircleProgressBar_spinSpeed = 10;
        public static int RadioGroupPreference_keys = 0;
        public static int RadioGroupPreference_titles = 1;
        public static int RoundButton_rb_borderColor = 0;
        public static int RoundButton_rb_borderWidth = 1;
        public static int RoundButton_rb_color = 2;
        public static int RoundButton_rb_pressedRingWidth = 3;
        public static int SeekBarBandwidthPreference_android_defaultValue = 0;
        public static int SeekBarBandwidthPreference_maxSpeedValue = 1;
        public static int SeekBarBandwidthPreference_minSpeedValue = 2;
        public static int SeekBarPreferenceDialog_android_defaultValue = 0;
        public static int SeekBarPreferenceDialog_labelMode = 1;
        public static int SeekBarPreferenceDialog_maxValue = 2;
        public static int SeekBarPreferenceDialog_minValue = 3;
        public static int StatusRadioButton_statusImage = 0;
        public static int StatusRadioButton_statusName = 1;
        public static int StatusRadioButton_textColor = 2;
        public static int TCButton_colorFilter = 0;
        public static int TCButton_colorFilterAttr = 1;
        public static int TCButton_imageIgnoreFilter = 2;
        public static int TCButton_imageSrc = 3;
        public static int TCButton_text = 4;
        public static int TCButton_textCustomColor = 5;
        public static int TCButton_type = 6;
        public static int TCListItemOneLine_button_1_src = 0;
        public static int TCListItemOneLine_colorFilterAttr = 1;
        public static int TCListItemOneLine_icon_1_src = 2;
        public static int TCListItemOneLine_icon_2_src = 3;
        public static int TCListItemOneLine_is_menu_item = 4;
        public static int TCListItemOneLine_text_line_1 = 5;
        public static int TCListItemTwoLine_button_1_src = 0;
        public static int TCListItemTwoLine_colorFilterAttr = 1;
        public static int TCListItemTwoLine_is_call_btn_visible = 2;
        public static int TCListItemTwoLine_text_additional_1 = 3;
        public static int TCListItemTwoLine_text_additional_2 = 4;
        public static int TCListItemTwoLine_text_line_1 = 5;
        public static int TCListItemTwoLine_text_line_2 = 6;
        public static int TCTextField_color_focused = 0;
        public static int TCTextField_color_unfocused = 1;
        public static int TCTextField_cornerRadius = 2;
        public static int TCTextField_fieldEndIconMode = 3;
        public static int TCTextField_fieldInputType = 4;
        public static int TCTextField_hint = 5;
        public static int TCTextField_imeOption = 6;
        public static int TCTextField_inputTextColor = 7;
        public static int TCTextField_is_hint_animated = 8;
        public static int TCTextField_singleLine = 9;
        public static int ThemedView_colorFilterAttr = 0;
        public static int ViewStyle_accent_1 = 0;
        public static int ViewStyle_accent_2 = 1;
        public static int ViewStyle_accent_3 = 2;
        public static int ViewStyle_accent_4 = 3;
        public static int ViewStyle_accent_5 = 4;
        public static int ViewStyle_accent_tone_1 = 5;
        public static int ViewStyle_accent_tone_2 = 6;
        public static int ViewStyle_accent_tone_3 = 7;
        public static int ViewStyle_accent_tone_4 = 8;
        public static int ViewStyle_accent_tone_5 = 9;
        public static int ViewStyle_backgroundChat = 10;
        public static int ViewStyle_background_1 = 11;
        public static int ViewStyle_background_disabled = 12;
        public static int ViewStyle_chatCloudMe = 13;
        public static int ViewStyle_chatCloudYou = 14;
        public static int ViewStyle_dark = 15;
        public static int ViewStyle_disabledDark = 16;
        public static int ViewStyle_disabledIcon = 17;
        public static int ViewStyle_disabledLight = 18;
        public static int ViewStyle_disabledText = 19;
        public static int ViewStyle_greyBackground = 20;
        public static int ViewStyle_headerElements = 21;
        public static int ViewStyle_iconTabsBack = 22;
        public static int ViewStyle_icon_color = 23;
        public static int ViewStyle_light = 24;
        public static int ViewStyle_primaryText = 25;
        public static int ViewStyle_primary_1 = 26;
        public static int ViewStyle_secondaryDark = 27;
        public static int ViewStyle_secondaryLight = 28;
        public static int ViewStyle_secondaryMain = 29;
        public static int ViewStyle_secondaryText = 30;
        public static int ViewStyle_settingsBackground = 31;
        public static int ViewStyle_snackbar = 32;
        public static int ViewStyle_softRed = 33;
        public static int ViewStyle_stroke = 34;
        public static int[] AvatarView = new int[]{
            2130968740,
            2130968741,
            2130969185,
            2130969514
        };
        public static int[] ConferenceButton = new int[]{
            2130968694,
            2130969457
        };
        public static int[] DialerKeyboard = new int[]{
            2130968978,
            2130970096
        };
        public static int[] DialerKeyboardButton = new int[]{
            2130968782,
            2130968795,
            2130969433,
            2130970303,
            2130970541
        };
        public static int[] ListItem = new int[]{
            2130968796,
            2130968920,
            2130970422
        };
        public static int[] MaterialCircleProgressBar = new int[]{
            2130968714,
            2130968716,
            2130968717,
            2130968867,
            2130969025,
            2130969026,
            2130969090,
            2130970046,
            2130970080,
            2130970081,
            2130970217
        };
        public static int[] RadioGroupPreference = new int[]{
            2130969563,
            2130970481
        };
        public static int[] RoundButton = new int[]{
            2130970051,
            2130970052,
            2130970053,
            2130970054
        };
        public static int[] SeekBarBandwidthPreference = new int[]{
            android.R.attr.defaultValue,
            2130969797,
            2130969830
        };
        public static int[] SeekBarPreferenceDialog = new int[]{
            android.R.attr.defaultValue,
            2130969568,
            2130969798,
            2130969832
        };
        public static int[] StatusRadioButton = new int[]{
            2130970263,
            2130970264,
            2130970399
        };
        public static int[] TCButton = new int[]{
            2130968919,
            2130968920,
            2130969484,
            2130969488,
            2130970339,
            2130970402,
            2130970532
        };
        public static int[] TCListItemOneLine = new int[]{
            2130968796,
            2130968920,
            2130969468,
            2130969469,
            2130969523,
            2130970422
        };
        public static int[] TCListItemTwoLine = new int[]{
            2130968796,
            2130968920,
            2130969521,
            2130970419,
            2130970420,
            2130970422,
            2130970423
        };
        public static int[] TCTextField = new int[]{
            2130968974,
            2130968975,
            2130969037,
            2130969273,
            2130969274,
            2130969442,
            2130969491,
            2130969511,
            2130969522,
            2130970202
        };
        public static int[] ThemedView = new int[]{
            2130968920
        };
        public static int[] ViewStyle = new int[]{
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968682,
            2130968693,
            2130968695,
            2130968829,
            2130968830,
            2130969066,
            2130969111,
            2130969112,
            2130969113,
            2130969114,
            2130969356,
            2130969423,
            2130969465,
            2130969470,
            2130969679,
            2130970035,
            2130970036,
            2130970122,
            2130970127,
            2130970128,
            2130970129,
            2130970142,
            2130970209,
            2130970214,
            2130970267
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int chip=2132344836;
        public static int performance_collection_remote_config_defaults=2132344848;
        public static int pref_config_advanced_settings=2132344849;
        public static int pref_config_calls=2132344850;
        public static int pref_config_chats=2132344851;
        public static int pref_config_memory=2132344852;
        public static int pref_config_notifications=2132344853;
        public static int pref_config_tv=2132344854;
        public static int prefs_conference_settings=2132344855;

        private xml() {
        }
    }
}
