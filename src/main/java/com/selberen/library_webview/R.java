package com.selberen.library_webview;

public final class R {

    public static final class id {
        public static int webview_fl_wv = 2131297808;
        public static int webview_hbv_title = 2131297809;

        private id() {
        }
    }

    public static final class layout {
        public static int webview_activity_webview = 2131493258;
        public static int webview_frag_webview = 2131493259;

        private layout() {
        }
    }

    private R() {
    }
}
