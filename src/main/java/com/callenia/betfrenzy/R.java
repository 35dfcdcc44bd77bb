package com.callenia.betfrenzy;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black_overlay = 2131034144;
        public static final int colorAccent = 2131034161;
        public static final int colorPrimary = 2131034162;
        public static final int colorPrimaryDark = 2131034163;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ad_btn_other_0 = 2131165270;
        public static final int ad_btn_other_1 = 2131165271;
        public static final int ad_top_bar = 2131165272;
        public static final int close_small_web = 2131165281;
        public static final int close_small_web2 = 2131165282;
        public static final int icon = 2131165326;
        public static final int login_bg = 2131165327;
        public static final int push = 2131165340;
        public static final int push_small = 2131165341;
        public static final int small_web_top = 2131165342;
        public static final int yhxy = 2131165345;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnForward = 2131230797;
        public static final int cancelBtn = 2131230800;
        public static final int imageView2 = 2131230851;
        public static final int imgBg = 2131230852;
        public static final int loadingbar = 2131230863;
        public static final int logo = 2131230864;
        public static final int okBtn = 2131230877;
        public static final int title = 2131230934;
        public static final int webView = 2131230948;
        public static final int webViewFrameLayout = 2131230949;
        public static final int webViewRelativeLayout = 2131230950;
        public static final int webviewBack = 2131230951;
        public static final int webviewYhxy = 2131230952;
        public static final int xfivewebview = 2131230956;
        public static final int xxgxBtn = 2131230957;
        public static final int yhxyBtn = 2131230958;
        public static final int yhxyFrameLayout = 2131230959;
        public static final int yszcBtn = 2131230960;

        private id() {
        }
    }

    public static final class layout {
        public static final int mian_act = 2131427364;
        public static final int webview = 2131427384;
        public static final int xfivewebview = 2131427385;
        public static final int yhxy = 2131427386;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558429;
        public static final int appsflyerKey = 2131558430;
        public static final int facebook_app_id = 2131558472;
        public static final int facebook_client_token = 2131558473;
        public static final int fb_login_protocol_scheme = 2131558474;
        public static final int googleLoginId = 2131558475;
        public static final int packageType = 2131558476;

        private string() {
        }
    }

    public static final class style {
        public static final int StartTheme = 2131624128;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131755010;
        public static final int network_security_config = 2131755011;

        private xml() {
        }
    }
}
