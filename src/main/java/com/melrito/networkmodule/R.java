package com.melrito.networkmodule;

public final class R {

    public static final class attr {
        public static final int buttonSize = 2130772302;
        public static final int circleCrop = 2130772247;
        public static final int colorScheme = 2130772303;
        public static final int imageAspectRatio = 2130772246;
        public static final int imageAspectRatioAdjust = 2130772245;
        public static final int scopeUris = 2130772304;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131558632;
        public static final int common_google_signin_btn_text_dark_default = 2131558507;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558508;
        public static final int common_google_signin_btn_text_dark_focused = 2131558509;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558510;
        public static final int common_google_signin_btn_text_light = 2131558633;
        public static final int common_google_signin_btn_text_light_default = 2131558511;
        public static final int common_google_signin_btn_text_light_disabled = 2131558512;
        public static final int common_google_signin_btn_text_light_focused = 2131558513;
        public static final int common_google_signin_btn_text_light_pressed = 2131558514;
        public static final int common_google_signin_btn_tint = 2131558634;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837622;
        public static final int common_google_signin_btn_icon_dark = 2130837623;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837624;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837625;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837626;
        public static final int common_google_signin_btn_icon_disabled = 2130837627;
        public static final int common_google_signin_btn_icon_light = 2130837628;
        public static final int common_google_signin_btn_icon_light_focused = 2130837629;
        public static final int common_google_signin_btn_icon_light_normal = 2130837630;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837631;
        public static final int common_google_signin_btn_text_dark = 2130837632;
        public static final int common_google_signin_btn_text_dark_focused = 2130837633;
        public static final int common_google_signin_btn_text_dark_normal = 2130837634;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837635;
        public static final int common_google_signin_btn_text_disabled = 2130837636;
        public static final int common_google_signin_btn_text_light = 2130837637;
        public static final int common_google_signin_btn_text_light_focused = 2130837638;
        public static final int common_google_signin_btn_text_light_normal = 2130837639;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837640;
        public static final int googleg_disabled_color_18 = 2130837659;
        public static final int googleg_standard_color_18 = 2130837660;
    }

    public static final class id {
        public static final int adjust_height = 2131624016;
        public static final int adjust_width = 2131624017;
        public static final int auto = 2131623993;
        public static final int dark = 2131624026;
        public static final int icon_only = 2131624023;
        public static final int light = 2131624027;
        public static final int none = 2131623971;
        public static final int standard = 2131624024;
        public static final int wide = 2131624025;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492870;
    }

    public static final class string {
        public static final int app_name = 2131230794;
        public static final int common_google_play_services_enable_button = 2131230761;
        public static final int common_google_play_services_enable_text = 2131230762;
        public static final int common_google_play_services_enable_title = 2131230763;
        public static final int common_google_play_services_install_button = 2131230764;
        public static final int common_google_play_services_install_text = 2131230765;
        public static final int common_google_play_services_install_title = 2131230766;
        public static final int common_google_play_services_notification_ticker = 2131230767;
        public static final int common_google_play_services_unknown_issue = 2131230768;
        public static final int common_google_play_services_unsupported_text = 2131230769;
        public static final int common_google_play_services_update_button = 2131230770;
        public static final int common_google_play_services_update_text = 2131230771;
        public static final int common_google_play_services_update_title = 2131230772;
        public static final int common_google_play_services_updating_text = 2131230773;
        public static final int common_google_play_services_wear_update_text = 2131230774;
        public static final int common_open_on_phone = 2131230775;
        public static final int common_signin_button_text = 2131230776;
        public static final int common_signin_button_text_long = 2131230777;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
