package com.global.bytw.google;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_notification = 2131231065;
        public static int splash = 2131231145;

        private drawable() {
        }
    }

    public static final class id {
        public static int splash_iv = 2131296653;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_splash = 2131492892;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689544;

        private string() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131886082;
        public static int game_elves_file_paths = 2131886084;

        private xml() {
        }
    }
}
