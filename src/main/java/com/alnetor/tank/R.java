package com.alnetor.tank;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int connect_black = 2131165314;
        public static int connect_blue = 2131165315;
        public static int connect_green = 2131165316;
        public static int connect_pink = 2131165317;
        public static int connect_red = 2131165318;
        public static int disconnected = 2131165324;
        public static int down_button_0 = 2131165325;
        public static int down_button_1 = 2131165326;
        public static int ic_launcher_background = 2131165337;
        public static int ic_launcher_foreground = 2131165338;
        public static int left_button_0 = 2131165348;
        public static int left_button_1 = 2131165349;
        public static int right_button_0 = 2131165422;
        public static int right_button_1 = 2131165423;
        public static int tank = 2131165424;
        public static int up_button_0 = 2131165428;
        public static int up_button_1 = 2131165429;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int dimen2 = 2131099790;
        public static int dimen3 = 2131099791;
        public static int dimen4 = 2131099792;
        public static int dimen6 = 2131099793;
        public static int dimen7 = 2131099794;

        private dimen() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class style {
        public static int GamePadTheme = 2131755298;
        public static int Theme_PushAndGo = 2131755637;

        private style() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int msg1 = 2131689565;
        public static int msg2 = 2131689566;
        public static int msg4 = 2131689567;
        public static int msg5 = 2131689568;
        public static int msg6 = 2131689569;
        public static int msg7 = 2131689570;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int color_on_primary = 2131034160;
        public static int color_primary = 2131034161;
        public static int color_primary_alpha = 2131034162;
        public static int color_primary_variant = 2131034163;
        public static int gray = 2131034210;
        public static int text_color = 2131034889;
        public static int white = 2131034892;

        private color() {
        }
    }

    public static final class id {
        public static int ControlsLayout = 2131230724;
        public static int FBlayerId = 2131230725;
        public static int RLlayerId = 2131230729;
        public static int carTypeId = 2131230828;
        public static int connectLayerId = 2131230850;
        public static int connect_blue_Id = 2131230851;
        public static int decFB = 2131230867;
        public static int decRL = 2131230868;
        public static int disconnected_Id = 2131230887;
        public static int down_button = 2131230889;
        public static int fbValueId = 2131230917;
        public static int incFB = 2131230957;
        public static int incRL = 2131230958;
        public static int left_button = 2131230972;
        public static int right_button = 2131231101;
        public static int rlValueId = 2131231104;
        public static int up_button = 2131231221;

        private id() {
        }
    }
}
