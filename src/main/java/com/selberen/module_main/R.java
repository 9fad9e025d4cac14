package com.selberen.module_main;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int main_anim_muyu_scale = 0x7f010045;
        public static int main_anim_stick_rotate = 0x7f010046;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060026;
        public static int excel_content_text_color = 0x7f060074;
        public static int excel_first_row = 0x7f060075;
        public static int excel_first_row_text_color = 0x7f060076;
        public static int purple_200 = 0x7f06014c;
        public static int purple_500 = 0x7f06014d;
        public static int purple_700 = 0x7f06014e;
        public static int teal_200 = 0x7f060169;
        public static int teal_700 = 0x7f06016a;
        public static int white = 0x7f06019c;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 0x7f080076;
        public static int ic_launcher_foreground = 0x7f080077;
    }

    public static final class id {
        private id() {}

        public static int container = 0x7f090114;
        public static int day = 0x7f090127;
        public static int hour = 0x7f090186;
        public static int ll_week = 0x7f09042f;
        public static int main_bnv = 0x7f09043f;
        public static int main_btn_add = 0x7f090440;
        public static int main_btn_cancel = 0x7f090441;
        public static int main_btn_confirm = 0x7f090442;
        public static int main_btn_feedback = 0x7f090443;
        public static int main_btn_next = 0x7f090444;
        public static int main_ccl = 0x7f090445;
        public static int main_ccl_bnv = 0x7f090446;
        public static int main_cldv = 0x7f090447;
        public static int main_cpv = 0x7f090448;
        public static int main_cpv_btn = 0x7f090449;
        public static int main_cpv_colleague_paiban_list = 0x7f09044a;
        public static int main_cpv_paiban_circle = 0x7f09044b;
        public static int main_cpv_paiban_current = 0x7f09044c;
        public static int main_cpv_paiban_title = 0x7f09044d;
        public static int main_dialog_iv_close = 0x7f09044e;
        public static int main_drawer = 0x7f09044f;
        public static int main_edt = 0x7f090450;
        public static int main_edt_feedback = 0x7f090451;
        public static int main_fl_advert_banner = 0x7f090452;
        public static int main_fl_advert_xxl = 0x7f090453;
        public static int main_fl_excel = 0x7f090454;
        public static int main_fl_next_month = 0x7f090455;
        public static int main_fl_pre_month = 0x7f090456;
        public static int main_fl_vip = 0x7f090457;
        public static int main_frag = 0x7f090458;
        public static int main_hbv = 0x7f090459;
        public static int main_iv_add_colleague = 0x7f09045a;
        public static int main_iv_avatar = 0x7f09045b;
        public static int main_iv_circle_paiban_top = 0x7f09045c;
        public static int main_iv_colleague_paiban = 0x7f09045d;
        public static int main_iv_drawer = 0x7f09045e;
        public static int main_iv_gxtj_switch = 0x7f09045f;
        public static int main_iv_icon = 0x7f090460;
        public static int main_iv_logo = 0x7f090461;
        public static int main_iv_paiban_title_edit = 0x7f090462;
        public static int main_iv_vip_flag = 0x7f090463;
        public static int main_ll_gxtj = 0x7f090464;
        public static int main_ll_gywm = 0x7f090465;
        public static int main_ll_user = 0x7f090466;
        public static int main_ll_yhxy = 0x7f090467;
        public static int main_ll_yjfk = 0x7f090468;
        public static int main_ll_yszc = 0x7f090469;
        public static int main_mtv = 0x7f09046a;
        public static int main_nsvp = 0x7f09046b;
        public static int main_tv = 0x7f09046d;
        public static int main_tv_cancel = 0x7f09046e;
        public static int main_tv_confirm = 0x7f09046f;
        public static int main_tv_cur_date = 0x7f090470;
        public static int main_tv_current_date = 0x7f090471;
        public static int main_tv_current_version = 0x7f090472;
        public static int main_tv_msg = 0x7f090473;
        public static int main_tv_nick_name = 0x7f090474;
        public static int main_tv_privacy_policy = 0x7f090475;
        public static int main_tv_title = 0x7f090476;
        public static int main_tv_user_protocol = 0x7f090477;
        public static int main_tv_vip_expire_time = 0x7f090478;
        public static int main_wheel_day = 0x7f090479;
        public static int main_wheel_hour = 0x7f09047a;
        public static int main_wheel_minute = 0x7f09047b;
        public static int min = 0x7f09049a;
        public static int month = 0x7f0904a1;
        public static int second = 0x7f09053e;
        public static int timepicker = 0x7f0905b3;
        public static int year = 0x7f090621;
    }

    public static final class layout {
        private layout() {}

        public static int main_activity_about_us = 0x7f0c00f9;
        public static int main_activity_alarm_clock_add = 0x7f0c00fa;
        public static int main_activity_circle_paiban_edit = 0x7f0c00fb;
        public static int main_activity_colleague_paiban = 0x7f0c00fc;
        public static int main_activity_main = 0x7f0c00fd;
        public static int main_activity_paiban_title_edit = 0x7f0c00fe;
        public static int main_bottom_tab_item = 0x7f0c00ff;
        public static int main_dialog_add_colleague = 0x7f0c0100;
        public static int main_dialog_circle_paiban_generate_reward = 0x7f0c0101;
        public static int main_dialog_del_colleague = 0x7f0c0102;
        public static int main_dialog_feedback = 0x7f0c0103;
        public static int main_dialog_paiban_time_picker = 0x7f0c0104;
        public static int main_dialog_paiban_title_list = 0x7f0c0105;
        public static int main_frag_alarm_clock_list = 0x7f0c0106;
        public static int main_frag_calendar = 0x7f0c0107;
        public static int main_frag_empty = 0x7f0c0108;
        public static int main_frag_mine = 0x7f0c0109;
        public static int main_fragment_about_us = 0x7f0c010a;
        public static int main_view_excel_content = 0x7f0c010b;
        public static int main_week_bar = 0x7f0c010c;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0042;
        public static int ic_launcher_round = 0x7f0e0043;
        public static int main_bg_alarm_clock_list_nodata = 0x7f0e0046;
        public static int main_bg_btn_dialog_qmy_circle_paiban_generate_reward_advert = 0x7f0e0047;
        public static int main_bg_calendar_drawer_pbb = 0x7f0e0048;
        public static int main_bg_calendar_drawer_pbbyl = 0x7f0e0049;
        public static int main_bg_calendar_drawer_tjts = 0x7f0e004a;
        public static int main_bg_calendar_drawer_top = 0x7f0e004b;
        public static int main_bg_dialog_add_colleague = 0x7f0e004c;
        public static int main_bg_dialog_add_colleague_title = 0x7f0e004d;
        public static int main_bg_dialog_add_colleague_top_shadow = 0x7f0e004e;
        public static int main_bg_dialog_circle_paiban_generate_reward = 0x7f0e004f;
        public static int main_bg_dialog_del_colleague_title = 0x7f0e0050;
        public static int main_bg_mine_vip = 0x7f0e0051;
        public static int main_icon_alarm_clock_add = 0x7f0e0052;
        public static int main_icon_alarm_clock_disenabled = 0x7f0e0053;
        public static int main_icon_alarm_clock_enabled = 0x7f0e0054;
        public static int main_icon_alarm_clock_paiban_selected = 0x7f0e0055;
        public static int main_icon_arrow_right = 0x7f0e0056;
        public static int main_icon_bottom_tab_alarm_clock_normal = 0x7f0e0057;
        public static int main_icon_bottom_tab_alarm_clock_selected = 0x7f0e0058;
        public static int main_icon_bottom_tab_mine_normal = 0x7f0e0059;
        public static int main_icon_bottom_tab_mine_selected = 0x7f0e005a;
        public static int main_icon_bottom_tab_paiban_normal = 0x7f0e005b;
        public static int main_icon_bottom_tab_paiban_selected = 0x7f0e005c;
        public static int main_icon_bottom_tab_tqa_normal = 0x7f0e005d;
        public static int main_icon_bottom_tab_tqa_selected = 0x7f0e005e;
        public static int main_icon_calendar_circl_paiban_add = 0x7f0e005f;
        public static int main_icon_calendar_circle_paiban_top = 0x7f0e0060;
        public static int main_icon_calendar_del_circle_paiban = 0x7f0e0061;
        public static int main_icon_calendar_drawer = 0x7f0e0062;
        public static int main_icon_calendar_drawer_colleague_more = 0x7f0e0063;
        public static int main_icon_calendar_leaf = 0x7f0e0064;
        public static int main_icon_calendar_next_month = 0x7f0e0065;
        public static int main_icon_calendar_paiban_title_edit = 0x7f0e0066;
        public static int main_icon_calendar_pre_month = 0x7f0e0067;
        public static int main_icon_calendar_today_paiban = 0x7f0e0068;
        public static int main_icon_circle_paiban_setting_del = 0x7f0e0069;
        public static int main_icon_circle_paiban_setting_reset = 0x7f0e006a;
        public static int main_icon_colleague_paiban_next_month = 0x7f0e006b;
        public static int main_icon_colleague_paiban_pre_month = 0x7f0e006c;
        public static int main_icon_drawer_wdbb_more = 0x7f0e006d;
        public static int main_icon_gd_rank_gd = 0x7f0e006e;
        public static int main_icon_logo = 0x7f0e006f;
        public static int main_icon_mine_gxtj = 0x7f0e0070;
        public static int main_icon_mine_gxtj_disenabled = 0x7f0e0071;
        public static int main_icon_mine_gxtj_enabled = 0x7f0e0072;
        public static int main_icon_mine_gywm = 0x7f0e0073;
        public static int main_icon_mine_yhxy = 0x7f0e0074;
        public static int main_icon_mine_yjfk = 0x7f0e0075;
        public static int main_icon_mine_yszc = 0x7f0e0076;
        public static int main_icon_paiban_title_add_color_1 = 0x7f0e0077;
        public static int main_icon_paiban_title_add_color_10 = 0x7f0e0078;
        public static int main_icon_paiban_title_add_color_11 = 0x7f0e0079;
        public static int main_icon_paiban_title_add_color_12 = 0x7f0e007a;
        public static int main_icon_paiban_title_add_color_13 = 0x7f0e007b;
        public static int main_icon_paiban_title_add_color_14 = 0x7f0e007c;
        public static int main_icon_paiban_title_add_color_15 = 0x7f0e007d;
        public static int main_icon_paiban_title_add_color_16 = 0x7f0e007e;
        public static int main_icon_paiban_title_add_color_2 = 0x7f0e007f;
        public static int main_icon_paiban_title_add_color_3 = 0x7f0e0080;
        public static int main_icon_paiban_title_add_color_4 = 0x7f0e0081;
        public static int main_icon_paiban_title_add_color_5 = 0x7f0e0082;
        public static int main_icon_paiban_title_add_color_6 = 0x7f0e0083;
        public static int main_icon_paiban_title_add_color_7 = 0x7f0e0084;
        public static int main_icon_paiban_title_add_color_8 = 0x7f0e0085;
        public static int main_icon_paiban_title_add_color_9 = 0x7f0e0086;
        public static int main_icon_paiban_title_add_color_selected = 0x7f0e0087;
        public static int main_icon_paiban_title_arrow_right = 0x7f0e0088;
        public static int main_icon_paiban_title_del = 0x7f0e0089;
        public static int main_icon_qmy_auto_disenabled = 0x7f0e008a;
        public static int main_icon_qmy_auto_enabled = 0x7f0e008b;
        public static int main_icon_qmy_music = 0x7f0e008c;
        public static int main_icon_qmy_music_close = 0x7f0e008d;
        public static int main_icon_vip_flag = 0x7f0e008e;
    }

    public static final class raw {
        private raw() {}

        public static int main_mp3_strike_muyu = 0x7f100001;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f11003e;
    }

    public static final class style {
        private style() {}

        public static int Theme_DouYue = 0x7f1201cf;
    }
}
