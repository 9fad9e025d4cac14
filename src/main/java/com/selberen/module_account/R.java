package com.selberen.module_account;

public final class R {

    public static final class color {
        public static int black = 2131099686;
        public static int white = 2131100060;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230838;
        public static int ic_launcher_foreground = 2131230839;

        private drawable() {
        }
    }

    public static final class id {
        public static int account_btn_bind = 2131296352;
        public static int account_btn_cancel = 2131296353;
        public static int account_btn_confirm = 2131296354;
        public static int account_btn_login = 2131296355;
        public static int account_btn_logout = 2131296356;
        public static int account_btn_unregister = 2131296357;
        public static int account_btn_unregister_explain = 2131296358;
        public static int account_btn_unregister_success = 2131296359;
        public static int account_ccb = 2131296360;
        public static int account_ccl_modify_avatar = 2131296361;
        public static int account_ccl_origin_phone = 2131296362;
        public static int account_edt = 2131296363;
        public static int account_edt_origin_phone = 2131296364;
        public static int account_edt_phone = 2131296365;
        public static int account_edt_verify = 2131296366;
        public static int account_iv_avatar = 2131296367;
        public static int account_iv_back = 2131296368;
        public static int account_iv_vip = 2131296369;
        public static int account_iv_wxlogin = 2131296370;
        public static int account_line2 = 2131296371;
        public static int account_ll_explain = 2131296372;
        public static int account_ll_modify_nickname = 2131296373;
        public static int account_ll_modify_phone = 2131296374;
        public static int account_ll_type_huawei = 2131296375;
        public static int account_ll_type_phone = 2131296376;
        public static int account_ll_type_wx = 2131296377;
        public static int account_ll_unregister = 2131296378;
        public static int account_ll_unregister_success = 2131296379;
        public static int account_ll_verify = 2131296380;
        public static int account_tv2 = 2131296381;
        public static int account_tv_login_tip = 2131296382;
        public static int account_tv_nickName = 2131296383;
        public static int account_tv_phone = 2131296384;
        public static int account_tv_send_verify = 2131296385;
        public static int account_tv_tip = 2131296386;
        public static int account_tv_title = 2131296387;
        public static int account_tv_user_privacy = 2131296388;

        private id() {
        }
    }

    public static final class layout {
        public static int account_activity_bind_phone = 2131492892;
        public static int account_activity_login = 2131492893;
        public static int account_activity_main = 2131492894;
        public static int account_activity_unregister = 2131492895;
        public static int account_activity_userinfo = 2131492896;
        public static int account_dialog_modify_nickname = 2131492897;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int account_bg_dialog_modify_nickname = 2131623936;
        public static int account_bg_dialog_modify_nickname_title = 2131623937;
        public static int account_bg_dialog_modify_nickname_top_shadow = 2131623938;
        public static int account_icon_checkbox_checked = 2131623939;
        public static int account_icon_checkbox_uncheck = 2131623940;
        public static int account_icon_unregister_success = 2131623941;
        public static int ic_launcher = 2131624002;
        public static int ic_launcher_round = 2131624003;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account_invalid_phone = 2131820571;
        public static int account_login_tip = 2131820572;
        public static int account_login_title = 2131820573;
        public static int account_please_agreen_protocol = 2131820574;
        public static int account_please_input_origin_phone = 2131820575;
        public static int account_please_input_phone = 2131820576;
        public static int account_please_input_verify = 2131820577;
        public static int app_name = 2131820606;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_WanNianLi = 2131886598;

        private style() {
        }
    }

    private R() {
    }
}
