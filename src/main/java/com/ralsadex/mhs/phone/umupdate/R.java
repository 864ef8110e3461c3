package com.ralsadex.mhs.phone.umupdate;

public final class R {

    public static final class color {
        public static final int alert_btn_bg_light = 2131165185;
        public static final int alert_dlg_bg = 2131165184;
        public static final int tb_munion_item_force = 2131165186;
    }

    public static final class drawable {
        public static final int ic_alert_title_icon = 2130837565;
        public static final int tb_munion_icon = 2130837904;
        public static final int tb_munion_item_selector = 2130837905;
        public static final int umeng_common_gradient_green = 2130837909;
        public static final int umeng_common_gradient_orange = 2130837910;
        public static final int umeng_common_gradient_red = 2130837911;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130838042;
        public static final int umeng_update_btn_check_off_holo_light = 2130838043;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838044;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130838045;
        public static final int umeng_update_btn_check_on_holo_light = 2130838046;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838047;
        public static final int umeng_update_button_cancel_bg_focused = 2130838048;
        public static final int umeng_update_button_cancel_bg_normal = 2130838049;
        public static final int umeng_update_button_cancel_bg_selector = 2130838050;
        public static final int umeng_update_button_cancel_bg_tap = 2130838051;
        public static final int umeng_update_button_check_selector = 2130838052;
        public static final int umeng_update_button_close_bg_selector = 2130838053;
        public static final int umeng_update_button_ok_bg_focused = 2130838054;
        public static final int umeng_update_button_ok_bg_normal = 2130838055;
        public static final int umeng_update_button_ok_bg_selector = 2130838056;
        public static final int umeng_update_button_ok_bg_tap = 2130838057;
        public static final int umeng_update_close_bg_normal = 2130838058;
        public static final int umeng_update_close_bg_tap = 2130838059;
        public static final int umeng_update_dialog_bg = 2130838060;
        public static final int umeng_update_title_bg = 2130838061;
        public static final int umeng_update_wifi_disable = 2130838062;
    }

    public static final class id {
        public static final int umeng_common_icon_view = 2131493498;
        public static final int umeng_common_notification = 2131493502;
        public static final int umeng_common_notification_controller = 2131493499;
        public static final int umeng_common_progress_bar = 2131493505;
        public static final int umeng_common_progress_text = 2131493504;
        public static final int umeng_common_rich_notification_cancel = 2131493501;
        public static final int umeng_common_rich_notification_continue = 2131493500;
        public static final int umeng_common_title = 2131493503;
        public static final int umeng_update_content = 2131493627;
        public static final int umeng_update_frame = 2131493624;
        public static final int umeng_update_id_cancel = 2131493630;
        public static final int umeng_update_id_check = 2131493628;
        public static final int umeng_update_id_close = 2131493626;
        public static final int umeng_update_id_ignore = 2131493631;
        public static final int umeng_update_id_ok = 2131493629;
        public static final int umeng_update_wifi_indicator = 2131493625;
    }

    public static final class layout {
        public static final int umeng_common_download_notification = 2130903234;
        public static final int umeng_update_dialog = 2130903265;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131230747;
        public static final int UMBreak_Network = 2131230739;
        public static final int UMDialog_InstallAPK = 2131230751;
        public static final int UMGprsCondition = 2131230745;
        public static final int UMIgnore = 2131230749;
        public static final int UMNewVersion = 2131230741;
        public static final int UMNotNow = 2131230748;
        public static final int UMTargetSize = 2131230744;
        public static final int UMToast_IsUpdating = 2131230750;
        public static final int UMUpdateCheck = 2131230752;
        public static final int UMUpdateContent = 2131230742;
        public static final int UMUpdateNow = 2131230746;
        public static final int UMUpdateSize = 2131230743;
        public static final int UMUpdateTitle = 2131230740;
        public static final int app_name = 2131230720;
        public static final int tb_munion_tip_download_prefix = 2131230721;
        public static final int umeng_common_action_cancel = 2131230726;
        public static final int umeng_common_action_continue = 2131230725;
        public static final int umeng_common_action_info_exist = 2131230722;
        public static final int umeng_common_action_pause = 2131230724;
        public static final int umeng_common_download_failed = 2131230732;
        public static final int umeng_common_download_finish = 2131230733;
        public static final int umeng_common_download_notification_prefix = 2131230727;
        public static final int umeng_common_icon = 2131230738;
        public static final int umeng_common_info_interrupt = 2131230723;
        public static final int umeng_common_is_new_version = 2131230736;
        public static final int umeng_common_network_break_alert = 2131230731;
        public static final int umeng_common_patch_finish = 2131230734;
        public static final int umeng_common_pause_notification_prefix = 2131230728;
        public static final int umeng_common_silent_download_finish = 2131230735;
        public static final int umeng_common_start_download_notification = 2131230729;
        public static final int umeng_common_start_patch_notification = 2131230730;
        public static final int umeng_common_time_out = 2131230737;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
    }
}
