package info.draroto.lwsnowup_source;

public final class R {
    public static final class attr {
        /**  Custom attributes 
         */
        public static final int entryImages=0x7f010000;
        public static final int imageNames=0x7f010001;
    }
    public static final class dimen {
        public static final int item0=0x7f060013;
        public static final int item1=0x7f060014;
        public static final int item10=0x7f060018;
        public static final int item120=0x7f060025;
        public static final int item15=0x7f060019;
        public static final int item2=0x7f060015;
        public static final int item20=0x7f06001a;
        public static final int item25=0x7f06001b;
        public static final int item3=0x7f060016;
        public static final int item30=0x7f06001c;
        public static final int item35=0x7f06001d;
        public static final int item40=0x7f06001e;
        public static final int item5=0x7f060017;
        public static final int item50=0x7f06001f;
        public static final int item60=0x7f060020;
        public static final int item64=0x7f060021;
        public static final int item65=0x7f060022;
        public static final int item70=0x7f060023;
        public static final int item84=0x7f060024;
        public static final int pixel12=0x7f060000;
        public static final int pixel13=0x7f060001;
        public static final int pixel14=0x7f060002;
        public static final int pixel15=0x7f060003;
        public static final int pixel17=0x7f060004;
        public static final int pixel21=0x7f060005;
        public static final int pixel23=0x7f060006;
        public static final int pixel25=0x7f060007;
        public static final int pixel27=0x7f060008;
        public static final int pixel30=0x7f060009;
        public static final int pixel40=0x7f06000a;
        public static final int text10=0x7f06000b;
        public static final int text12=0x7f06000c;
        public static final int text15=0x7f06000d;
        public static final int text18=0x7f06000e;
        public static final int text20=0x7f06000f;
        public static final int text22=0x7f060010;
        public static final int text25=0x7f060011;
        public static final int text40=0x7f060012;
    }
    public static final class drawable {
        public static final int dark_clouds_01_1024x512;
        public static final int holiday_light02;
        public static final int ic_launcher=0x7f02000e;
        public static final int moon=0x7f020014;
        public static final int night_clouds_seamless_png_1024x512;
        public static final int pine_tree2_512x512;
        public static final int pine_tree4_512x512;
        public static final int pine_trees_1and3_512x512;
        public static final int santa=0x7f02001d;
        public static final int santa02;
        public static final int snow_flake01;
        public static final int snow_flake02=0x7f020024;
        public static final int snow_rotation=0x7f020025;
        public static final int stars=0x7f020029;
        public static final int stars_seamless_jpg_512x512;
        public static final int stormy_clouds=0x7f02002b;
        public static final int stormy_light_clouds=0x7f02002c;
        public static final int sun=0x7f02002d;
        public static final int texture_atlas_snow_01;
        public static final int thick_clouds_seamless_jpg_1024x512;
        public static final int two_clouds_png_1024x512;
        public static final int whispy_clouds_seamless_1024x512;
        public static final int white_sky=0x7f020037;

        public static final int lights_blink=                0x7f02000f;
        public static final int lights_colored=              0x7f020010;
        public static final int lights_none=                 0x7f020011;
        public static final int lights_white=                0x7f020012;
        public static final int minus_short=                 0x7f020013;
        public static final int show_trees=                  0x7f02001f;
        public static final int slower_short=                0x7f020020;
        public static final int faster_short=                0x7f02000b;
        public static final int bullet_santa=                0x7f020003;
        public static final int bullet_skies=                0x7f020005;
        public static final int bullet_snow=                 0x7f020006;
        public static final int blue_sky=                    0x7f020001;
        public static final int night_clouds=                0x7f020016;
        public static final int bullet_settings=             0x7f020004;
        public static final int day_to_night=                0x7f020009;
        public static final int day_to_night_background=     0x7f02000a;
        public static final int actual_time=                 0x7f020000;
        public static final int plus_short=                  0x7f02001b;
        public static final int rise_set_512x512=            0x7f02001c;
        public static final int nativity_star=               0x7f020015;
        public static final int snow=                        0x7f020021;
        public static final int snow_edges=                  0x7f020022;
        public static final int sunrise=                     0x7f02002e;
        public static final int trees_sway=                  0x7f020032;
        public static final int bullet_lights=               0x7f020002;
        public static final int two_clouds=                  0x7f020033;
        public static final int thick_clouds=                0x7f020030;
        public static final int whispy_clouds=               0x7f020035;
        public static final int space_4x4=                   0x7f020028;
        public static final int space_2x2=                   0x7f020027;
        public static final int space_16x16=                 0x7f020026;
        public static final int ic_action_search=            0x7f02000d;
        public static final int close=                       0x7f020007;
        public static final int sky_blue_color=              0x7f020038;

        static {
            pine_tree2_512x512=0x7f020018;
            pine_tree4_512x512=0x7f020019;
            pine_trees_1and3_512x512=0x7f02001a;
            santa02=0x7f02001e;
            stars_seamless_jpg_512x512=0x7f02002a;
            texture_atlas_snow_01=0x7f02002f;
            night_clouds_seamless_png_1024x512=0x7f020017;
            dark_clouds_01_1024x512=0x7f020008;
            two_clouds_png_1024x512=0x7f020034;
            whispy_clouds_seamless_1024x512=0x7f020036;
            holiday_light02=0x7f02000c;
            thick_clouds_seamless_jpg_1024x512=0x7f020031;
            snow_flake01=0x7f020023;
        }

    }
    public static final class id {
        /**  Main application resource identifiers
         */
        public static final int linearLayoutDialogSettings = 0x7f080000;
        public static final int tableLayout_settings = 0x7f080003;
        public static final int close = 0x7f080001;
        public static final int scrollView_settings = 0x7f080002;
        public static final int minusSnow = 0x7f080005;
        public static final int textViewSnowAmount = 0x7f080006;
        public static final int plusSnow = 0x7f080007;
        public static final int checkBoxSnow = 0x7f080004;
        public static final int slowerSnow = 0x7f080008;
        public static final int textViewSnowSpeed = 0x7f080009;
        public static final int fasterSnow = 0x7f08000a;
        public static final int plusSnowRotation = 0x7f08000d;
        public static final int textViewSnowRotationSpeed = 0x7f08000c;
        public static final int minusSnowRotation = 0x7f08000b;
        public static final int radioGroup_lightsColor = 0x7f08000e;
        public static final int radioButton_lightsWhite = 0x7f080010;
        public static final int radioButton_lightsColored = 0x7f08000f;
        public static final int radioButton_lightsNone = 0x7f080011;
        public static final int textViewLightsSpeed = 0x7f080016;
        public static final int textViewLightsStyle = 0x7f080013;
        public static final int plusLights = 0x7f080014;
        public static final int minusLights = 0x7f080012;
        public static final int slowerLights = 0x7f080015;
        public static final int fasterLights = 0x7f080017;
        public static final int checkBoxSwayingTrees = 0x7f080019;
        public static final int checkBoxTrees = 0x7f080018;
        public static final int checkBoxSun = 0x7f08001a;
        public static final int checkBoxMoon = 0x7f08001b;
        public static final int checkBoxNativityStar = 0x7f08001d;
        public static final int checkBoxSanta = 0x7f08001c;
        public static final int radioGroupSky1 = 0x7f08001e;
        public static final int radioButton_twoClouds = 0x7f080020;
        public static final int radioButton_whispyClouds = 0x7f080021;
        public static final int radioButton_stormyLightClouds = 0x7f080022;
        public static final int radioButton_blueSky = 0x7f08001f;
        public static final int radioGroupSky2 = 0x7f080024;
        public static final int radioButton_whiteSky = 0x7f080023;
        public static final int radioButton_thickClouds = 0x7f080025;
        public static final int radioButton_stormyClouds = 0x7f080026;
        public static final int radioButton_nightClouds = 0x7f080028;
        public static final int radioButton_sunrise = 0x7f080027;
        public static final int radioButton_stars = 0x7f080029;
        public static final int slowerSky = 0x7f08002a;
        public static final int textViewSkySpeed = 0x7f08002b;
        public static final int fasterSky = 0x7f08002c;
        public static final int checkBoxDayToNight = 0x7f08002d;
        public static final int checkBoxActualTime = 0x7f08002e;
        public static final int slowerDayToNight = 0x7f08002f;
        public static final int textViewDayToNightSpeed = 0x7f080030;
        public static final int fasterDayToNight = 0x7f080031;
        public static final int minusFPS = 0x7f080032;
        public static final int textViewFPS = 0x7f080033;
        public static final int plusFPS = 0x7f080034;
        public static final int tableLayout1_settings = 0x7f080035;
        public static final int tableLayout2_settings = 0x7f080036;
        public static final int upgradeScreen = 0x7f080037;
        public static final int rel = 0x7f080038;
        public static final int bannerImageView = 0x7f080039;
        public static final int scroller = 0x7f08003b;
        public static final int linearLayoutInsideScrollView = 0x7f08003c;
        public static final int textView1 = 0x7f08003a;
        public static final int textView2 = 0x7f08003d;
        public static final int textView2b = 0x7f08003e;
        public static final int bullet1ImageView = 0x7f08003f;
        public static final int textView3 = 0x7f080040;
        public static final int bullet2ImageView = 0x7f080041;
        public static final int textView4 = 0x7f080042;
        public static final int bullet3ImageView = 0x7f080043;
        public static final int textView5 = 0x7f080044;
        public static final int bullet4ImageView = 0x7f080045;
        public static final int textView6 = 0x7f080046;
        public static final int bullet5ImageView = 0x7f080047;
        public static final int linearLayoutButtonAdFreeVersion = 0x7f080048;
        public static final int buttonAdFreeVersion = 0x7f080049;
        public static final int buttonCancel = 0x7f08004a;
    }

    public static final class layout {
        public static final int dialog_settings_layout=              0x7f030000;
        public static final int dialog_settings_layout_wide=         0x7f030001;
        public static final int preference_category_large_text=      0x7f030002;
        public static final int upgrade_screen;

        static {
            upgrade_screen=0x7f030003;
        }

    }
    public static final class raw {
        public static final int lesson01_fshader=0x7f050003;
        public static final int lesson01_vshader=0x7f050004;
        public static final int solo_brightness_fshader=0x7f05000a;
        public static final int solo_tint_point_fshader=0x7f050010;
        public static final int wiggle_vshader=0x7f050015;

        public static final int animated_point_sprite_color_fshader=0x7f050000;
        public static final int animated_point_sprite_vshader=0x7f050001;
        public static final int animated_vshader=0x7f050002;
        public static final int point_sprite_fshader=0x7f050005;
        public static final int point_sprite_vshader=0x7f050006;
        public static final int scrolling_sky_fshader=0x7f050007;
        public static final int solid_color_fshader=0x7f050008;
        public static final int solid_color_vshader=0x7f050009;
        public static final int solo_fading_fshader=0x7f05000b;
        public static final int solo_scrolling_tint_fshader=0x7f05000c;
        public static final int solo_simple_fshader=0x7f05000d;
        public static final int solo_simple_vshader=0x7f05000e;
        public static final int solo_tint_fshader=0x7f05000f;
        public static final int test_point_fshader=0x7f050011;
        public static final int test_point_vshader=0x7f050012;
        public static final int test_triangle_fshader=0x7f050013;
        public static final int test_triangle_vshader=0x7f050014;
    }
    public static final class string {
        public static final int app_name=                0x7f070000;
        public static final int paidOrFree=              0x7f070001;
        public static final int app_name_paid=           0x7f070002;
        public static final int app_name_free=           0x7f070003;

        public static final int appIcon=                 0x7f07000f;
        public static final int continueWord=            0x7f070004;
        public static final int wallpaper_upgrade_screen_name=0x7f070008;
        public static final int settings=                0x7f070007;
        public static final int upgradeTitle=            0x7f070006;
        public static final int upgradeParagraph=        0x7f070009;
        public static final int upgradeBullet1=          0x7f07000a;
        public static final int upgradeBullet2=          0x7f07000b;
        public static final int upgradeBullet3=          0x7f07000c;
        public static final int upgradeBullet4=          0x7f07000d;
        public static final int upgradeBullet5=          0x7f07000e;
        public static final int cancel=                  0x7f070005;
        public static final int whiteLights=             0x7f070010;
        public static final int coloredLights=           0x7f070012;
        public static final int noLights=                0x7f070013;
        public static final int upgradeImage=            0x7f070011;
        public static final int line=                    0x7f070015;
        public static final int closeButton=             0x7f070016;
        public static final int moreIcon=                0x7f070014;
    }

    public static final class xml {
        public static final int custom1_wallpaper=0x7f040000;
        public static final int custom1_wallpaper_free=0x7f040001;
    }

}
