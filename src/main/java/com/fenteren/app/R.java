package com.fenteren.app;

public final class R {
    private R() { }

    public static final class color {
        private color() { }
        public static int black = 0x7f020002;
        public static int ic_launcher_background = 0x7f020010;
        public static int icon_background = 0x7f020011;
        public static int orange_primary = 0x7f020014;
        public static int white = 0x7f020017;
    }

    public static final class drawable {
        private drawable() { }
        public static int app_logo = 0x7f040001;
        public static int ic_launcher_adaptive_fg = 0x7f04001d;
        public static int ic_launcher_foreground = 0x7f04001e;
        public static int ic_launcher_logo = 0x7f04001f;
        public static int loading_logo = 0x7f040020;
        public static int onboarding_phone = 0x7f04002e;
        public static int splash_banner = 0x7f04002f;
    }

    public static final class mipmap {
        private mipmap() { }
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class string {
        private string() { }
        public static int app_name = 0x7f0a0001;
        public static int gcm_defaultSenderId = 0x7f0a0022;
        public static int google_api_key = 0x7f0a0023;
        public static int google_app_id = 0x7f0a0024;
        public static int google_crash_reporting_api_key = 0x7f0a0025;
        public static int google_storage_bucket = 0x7f0a0026;
        public static int project_id = 0x7f0a0064;
    }

    public static final class style {
        private style() { }
        public static int Theme_FenteRen = 0x7f0b0009;
    }

}
