package com.galdafen.svg_loader_glide4;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130969045;

        public static final int fontProviderAuthority = 2130969047;

        public static final int fontProviderCerts = 2130969048;

        public static final int fontProviderFetchStrategy = 2130969049;

        public static final int fontProviderFetchTimeout = 2130969050;

        public static final int fontProviderPackage = 2130969051;

        public static final int fontProviderQuery = 2130969052;

        public static final int fontStyle = 2130969053;

        public static final int fontWeight = 2130969055;
    }


    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }


    public static final class color {
        private color() {}


        public static final int notification_action_color_filter = 2131100112;


        public static final int notification_icon_bg_color = 2131100113;


        public static final int ripple_material_light = 2131100129;


        public static final int secondary_text_default_material_light = 2131100132;
    }


    public static final class dimen {
        private dimen() {}


        public static final int compat_button_inset_horizontal_material = 2131165946;


        public static final int compat_button_inset_vertical_material = 2131165947;


        public static final int compat_button_padding_horizontal_material = 2131165948;


        public static final int compat_button_padding_vertical_material = 2131165949;


        public static final int compat_control_corner_material = 2131165950;


        public static final int notification_action_icon_size = 2131166325;


        public static final int notification_action_text_size = 2131166326;


        public static final int notification_big_circle_margin = 2131166327;


        public static final int notification_content_margin_start = 2131166328;


        public static final int notification_large_icon_height = 2131166329;


        public static final int notification_large_icon_width = 2131166330;


        public static final int notification_main_column_padding_top = 2131166331;


        public static final int notification_media_narrow_margin = 2131166332;


        public static final int notification_right_icon_size = 2131166333;


        public static final int notification_right_side_padding_top = 2131166334;


        public static final int notification_small_icon_background_padding = 2131166335;


        public static final int notification_small_icon_size_as_large = 2131166336;


        public static final int notification_subtext_size = 2131166337;


        public static final int notification_top_pad = 2131166338;


        public static final int notification_top_pad_large_text = 2131166339;
    }


    public static final class drawable {
        private drawable() {}


        public static final int notification_action_background = 2131231578;


        public static final int notification_bg = 2131231579;


        public static final int notification_bg_low = 2131231580;


        public static final int notification_bg_low_normal = 2131231581;


        public static final int notification_bg_low_pressed = 2131231582;


        public static final int notification_bg_normal = 2131231583;


        public static final int notification_bg_normal_pressed = 2131231584;


        public static final int notification_icon_background = 2131231585;


        public static final int notification_template_icon_bg = 2131231586;


        public static final int notification_template_icon_low_bg = 2131231587;


        public static final int notification_tile_bg = 2131231588;


        public static final int notify_panel_notification_icon_bg = 2131231589;
    }


    public static final class id {
        private id() {}


        public static final int action_container = 2131361948;


        public static final int action_divider = 2131361950;

        public static final int action_image = 2131361951;

        public static final int action_text = 2131361971;

        public static final int actions = 2131361977;

        public static final int async = 2131362002;

        public static final int blocking = 2131362017;

        public static final int chronometer = 2131362065;

        public static final int forever = 2131362204;

        public static final int icon = 2131362239;

        public static final int icon_group = 2131362240;

        public static final int info = 2131362258;

        public static final int italic = 2131362261;


        public static final int line1 = 2131362302;

        public static final int line3 = 2131362304;

        public static final int normal = 2131362435;

        public static final int notification_background = 2131362436;

        public static final int notification_main_column = 2131362437;

        public static final int notification_main_column_container = 2131362438;

        public static final int right_icon = 2131362494;

        public static final int right_side = 2131362495;

        public static final int tag_transition_group = 2131362619;

        public static final int text = 2131362627;

        public static final int text2 = 2131362629;

        public static final int time = 2131362700;

        public static final int title = 2131362701;
    }


    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131427350;
    }


    public static final class layout {
        private layout() {}


        public static final int notification_action = 2131558610;


        public static final int notification_action_tombstone = 2131558611;


        public static final int notification_template_custom_big = 2131558618;


        public static final int notification_template_icon_group = 2131558619;


        public static final int notification_template_part_chronometer = 2131558623;


        public static final int notification_template_part_time = 2131558624;
    }


    public static final class string {
        private string() {}


        public static final int status_bar_notification_info_overflow = 2131952108;
    }


    public static final class style {
        private style() {}


        public static final int TextAppearance_Compat_Notification = 2132017592;


        public static final int TextAppearance_Compat_Notification_Info = 2132017593;


        public static final int TextAppearance_Compat_Notification_Line2 = 2132017595;


        public static final int TextAppearance_Compat_Notification_Time = 2132017598;


        public static final int TextAppearance_Compat_Notification_Title = 2132017600;


        public static final int Widget_Compat_NotificationActionContainer = 2132017852;


        public static final int Widget_Compat_NotificationActionText = 2132017853;
    }


    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052
        };
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130969045, 2130969053, 2130969054,
            2130969055, 2130969724
        };
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;


        public static final int FontFamily_fontProviderFetchTimeout = 3;


        public static final int FontFamily_fontProviderPackage = 4;


        public static final int FontFamily_fontProviderQuery = 5;


        public static final int FontFamilyFont_android_font = 0;


        public static final int FontFamilyFont_android_fontStyle = 2;


        public static final int FontFamilyFont_android_fontVariationSettings = 4;


        public static final int FontFamilyFont_android_fontWeight = 1;


        public static final int FontFamilyFont_android_ttcIndex = 3;


        public static final int FontFamilyFont_font = 5;


        public static final int FontFamilyFont_fontStyle = 6;


        public static final int FontFamilyFont_fontVariationSettings = 7;


        public static final int FontFamilyFont_fontWeight = 8;


        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
