package com.talmevio.guesssound;

public final class R {

    public static final class anim {
        public static final int push_up_in = 2130968576;
    }

    public static final class color {
        public static final int black = 2131230721;
        public static final int blue = 2131230722;
        public static final int darkgrey = 2131230724;
        public static final int grey = 2131230723;
        public static final int lightgrey = 2131230726;
        public static final int lightransparent = 2131230728;
        public static final int mm_actbtn_text = 2131230732;
        public static final int mm_btn_text = 2131230733;
        public static final int mm_choice_text_color = 2131230734;
        public static final int mm_hyper_text = 2131230735;
        public static final int mm_list_textcolor_one = 2131230736;
        public static final int mm_list_textcolor_time = 2131230737;
        public static final int mm_list_textcolor_two = 2131230738;
        public static final int mm_pref_summary = 2131230739;
        public static final int mm_pref_title = 2131230740;
        public static final int mm_style_one_btn_text = 2131230741;
        public static final int mm_style_two_btn_text = 2131230742;
        public static final int mm_title_btn_text = 2131230743;
        public static final int navpage = 2131230730;
        public static final int paybg = 2131230731;
        public static final int semitransparent = 2131230727;
        public static final int toasterro = 2131230725;
        public static final int transparent = 2131230729;
        public static final int white = 2131230720;
    }

    public static final class dimen {
        public static final int size_10 = 2131296260;
        public static final int size_104 = 2131296286;
        public static final int size_112 = 2131296287;
        public static final int size_12 = 2131296261;
        public static final int size_120 = 2131296288;
        public static final int size_128 = 2131296289;
        public static final int size_136 = 2131296290;
        public static final int size_14 = 2131296262;
        public static final int size_144 = 2131296291;
        public static final int size_152 = 2131296292;
        public static final int size_16 = 2131296263;
        public static final int size_160 = 2131296293;
        public static final int size_168 = 2131296294;
        public static final int size_176 = 2131296295;
        public static final int size_18 = 2131296264;
        public static final int size_192 = 2131296296;
        public static final int size_208 = 2131296297;
        public static final int size_20 = 2131296265;
        public static final int size_224 = 2131296298;
        public static final int size_22 = 2131296266;
        public static final int size_24 = 2131296267;
        public static final int size_240 = 2131296299;
        public static final int size_26 = 2131296268;
        public static final int size_28 = 2131296269;
        public static final int size_288 = 2131296302;
        public static final int size_2 = 2131296256;
        public static final int size_30 = 2131296270;
        public static final int size_32 = 2131296271;
        public static final int size_336 = 2131296305;
        public static final int size_36 = 2131296272;
        public static final int size_4 = 2131296257;
        public static final int size_40 = 2131296273;
        public static final int size_400 = 2131296309;
        public static final int size_44 = 2131296274;
        public static final int size_48 = 2131296275;
        public static final int size_52 = 2131296276;
        public static final int size_56 = 2131296277;
        public static final int size_6 = 2131296258;
        public static final int size_60 = 2131296278;
        public static final int size_64 = 2131296279;
        public static final int size_68 = 2131296280;
        public static final int size_72 = 2131296281;
        public static final int size_76 = 2131296282;
        public static final int size_8 = 2131296259;
        public static final int size_80 = 2131296283;
        public static final int size_88 = 2131296284;
        public static final int size_96 = 2131296285;
        public static final int size_256 = 2131296300;
        public static final int size_272 = 2131296301;
        public static final int size_304 = 2131296303;
        public static final int size_320 = 2131296304;
        public static final int size_352 = 2131296306;
        public static final int size_368 = 2131296307;
        public static final int size_384 = 2131296308;
    }

    public static final class drawable {
        public static final int alert_left_selector = 2130837504;
        public static final int alert_rigth_selector = 2130837505;
        public static final int applist = 2130837506;
        public static final int applist_s = 2130837507;
        public static final int back = 2130837508;
        public static final int back_s = 2130837509;
        public static final int bg = 2130837510;
        public static final int buy_bg_c = 2130837511;
        public static final int buy_bg_t = 2130837512;
        public static final int buy_item = 2130837513;
        public static final int buy_item_sel = 2130837514;
        public static final int buy_item_sel2 = 2130837515;
        public static final int changein = 2130837516;
        public static final int changein_s = 2130837517;
        public static final int changeout = 2130837518;
        public static final int changeout_s = 2130837519;
        public static final int code = 2130837520;
        public static final int code_s = 2130837521;
        public static final int corner_bg = 2130837522;
        public static final int corner_bg_1 = 2130837523;
        public static final int corner_bg_gold = 2130837524;
        public static final int corner_bg_selector = 2130837525;
        public static final int d_shape = 2130837526;
        public static final int default_head = 2130837527;
        public static final int dialog_bg = 2130837528;
        public static final int finish = 2130837529;
        public static final int finish_btn_bg = 2130837530;
        public static final int finish_btn_bg_p = 2130837531;
        public static final int game_coin = 2130837532;
        public static final int head_bg = 2130837533;
        public static final int help = 2130837534;
        public static final int help1 = 2130837535;
        public static final int help1_p = 2130837536;
        public static final int help2 = 2130837537;
        public static final int help2_p = 2130837538;
        public static final int help3 = 2130837539;
        public static final int help3_p = 2130837540;
        public static final int help_bg = 2130837541;
        public static final int help_cancel_selector = 2130837542;
        public static final int help_left_selector = 2130837543;
        public static final int help_rigth_selector = 2130837544;
        public static final int help_s = 2130837545;
        public static final int ic = 2130837546;
        public static final int info_bg = 2130837547;
        public static final int level1 = 2130837548;
        public static final int level2 = 2130837549;
        public static final int level3 = 2130837550;
        public static final int level_bg = 2130837551;
        public static final int level_bg1 = 2130837552;
        public static final int level_line0 = 2130837553;
        public static final int level_line1 = 2130837554;
        public static final int level_line2 = 2130837555;
        public static final int level_line3 = 2130837556;
        public static final int level_line4 = 2130837557;
        public static final int level_line5 = 2130837558;
        public static final int loadding = 2130837559;
        public static final int map_bg = 2130837560;
        public static final int map_bottom = 2130837561;
        public static final int map_box = 2130837562;
        public static final int map_box_open = 2130837563;
        public static final int map_cloud = 2130837564;
        public static final int map_playbg = 2130837565;
        public static final int map_title = 2130837566;
        public static final int mm_trans = 2130837567;
        public static final int modify_sz = 2130837568;
        public static final int modify_sz_sel = 2130837569;
        public static final int modify_sz_selector = 2130837570;
        public static final int pay_item_selector = 2130837571;
        public static final int pay_item_selector2 = 2130837572;
        public static final int pk = 2130837573;
        public static final int pk_a_bg = 2130837574;
        public static final int pk_a_bg_error = 2130837575;
        public static final int pk_a_bg_right = 2130837576;
        public static final int pk_a_bg_sel = 2130837577;
        public static final int pk_del = 2130837578;
        public static final int pk_del_p = 2130837579;
        public static final int pk_next = 2130837580;
        public static final int pk_next_p = 2130837581;
        public static final int pk_result_bg = 2130837582;
        public static final int pk_score_bg = 2130837583;
        public static final int pk_vs = 2130837584;
        public static final int play = 2130837585;
        public static final int play_sel = 2130837586;
        public static final int r1 = 2130837587;
        public static final int r2 = 2130837588;
        public static final int r3 = 2130837589;
        public static final int score = 2130837590;
        public static final int score_sel = 2130837591;
        public static final int share = 2130837592;
        public static final int share_p = 2130837593;
        public static final int show_bg = 2130837594;
        public static final int social_talk_0 = 2130837595;
        public static final int social_talk_no_bt_1 = 2130837596;
        public static final int social_talk_yes_bt_0 = 2130837597;
        public static final int social_talk_yes_bt_1 = 2130837598;
        public static final int star = 2130837600;
        public static final int start_favorite = 2130837601;
        public static final int start_favorite_p = 2130837602;
        public static final int start_info = 2130837603;
        public static final int start_info_p = 2130837604;
        public static final int start_item_focus = 2130837605;
        public static final int start_item_normal = 2130837606;
        public static final int start_item_select = 2130837607;
        public static final int start_left = 2130837608;
        public static final int start_lock = 2130837609;
        public static final int start_pk = 2130837610;
        public static final int start_pk_p = 2130837611;
        public static final int start_rank = 2130837612;
        public static final int start_rank2 = 2130837613;
        public static final int start_rank2_p = 2130837614;
        public static final int start_rank3 = 2130837615;
        public static final int start_rank3_p = 2130837616;
        public static final int start_rank_p = 2130837617;
        public static final int start_right = 2130837618;
        public static final int start_starbg = 2130837619;
        public static final int start_start = 2130837620;
        public static final int start_start_p = 2130837621;
        public static final int start_title = 2130837622;
        public static final int start_weixin = 2130837623;
        public static final int start_weixin_p = 2130837624;
        public static final int stop = 2130837625;
        public static final int stop_sel = 2130837626;
        public static final int text_bg = 2130837627;
        public static final int text_bg_sel = 2130837628;
        public static final int tip = 2130837629;
        public static final int tip2 = 2130837630;
        public static final int tip2_s = 2130837631;
        public static final int tip_s = 2130837632;
        public static final int title = 2130837633;
        public static final int title_bg2 = 2130837634;
        public static final int title_bg2_sel = 2130837635;
        public static final int title_help = 2130837636;
        public static final int title_modify = 2130837637;
        public static final int title_tip = 2130837638;
        public static final int vbg = 2130837639;
        public static final int vip = 2130837640;
        public static final int vip_p = 2130837641;
        public static final int wx_logo = 2130837642;
    }

    public static final class id {
        public static final int action_settings = 2131427380;
        public static final int bt1 = 2131427330;
        public static final int bt2 = 2131427331;
        public static final int bt3 = 2131427332;
        public static final int bt_sz = 2131427352;
        public static final int btn_comfirm = 2131427349;
        public static final int d_title = 2131427329;
        public static final int day0 = 2131427334;
        public static final int day1 = 2131427335;
        public static final int day2 = 2131427336;
        public static final int day3 = 2131427337;
        public static final int day4 = 2131427338;
        public static final int day5 = 2131427339;
        public static final int day6 = 2131427340;
        public static final int editNick = 2131427351;
        public static final int favorite = 2131427341;
        public static final int game_coin = 2131427358;
        public static final int image_head = 2131427344;
        public static final int image_rank = 2131427346;
        public static final int image_star = 2131427372;
        public static final int linearLayout1 = 2131427328;
        public static final int progressBar1 = 2131427355;
        public static final int rank = 2131427370;
        public static final int relativeLayout1 = 2131427377;
        public static final int text_area = 2131427375;
        public static final int text_ctype = 2131427347;
        public static final int text_ftype = 2131427348;
        public static final int text_myrank = 2131427371;
        public static final int text_name = 2131427345;
        public static final int text_ok = 2131427350;
        public static final int text_rank = 2131427343;
        public static final int text_star = 2131427373;
        public static final int text_usertitle = 2131427374;
        public static final int tip_text = 2131427379;
        public static final int title = 2131427333;
        public static final int video_view = 2131427376;
        public static final int webview = 2131427353;
        public static final int buttonPay = 2131427356;
        public static final int amountText = 2131427357;
        public static final int iconText = 2131427359;
        public static final int progressBar = 2131427354;
        public static final int payitemvip = 2131427360;
        public static final int payitemvip2 = 2131427361;
        public static final int payitem2 = 2131427362;
        public static final int payitem4 = 2131427363;
        public static final int payitem6 = 2131427364;
        public static final int payitem8 = 2131427365;
        public static final int payitem10 = 2131427366;
        public static final int textAdvInfo = 2131427367;
        public static final int payitemAli = 2131427368;
        public static final int textFreeInfo = 2131427369;
        public static final int textTitle = 2131427342;
        public static final int iconText2 = 2131427378;
    }

    public static final class layout {
        public static final int dlg = 2130903041;
        public static final int dlg2 = 2130903042;
        public static final int everyday = 2130903043;
        public static final int favorite = 2130903044;
        public static final int favoriteitem = 2130903045;
        public static final int help = 2130903046;
        public static final int modify = 2130903047;
        public static final int notice = 2130903048;
        public static final int payitem = 2130903049;
        public static final int payment = 2130903050;
        public static final int pkresult = 2130903051;
        public static final int rank = 2130903052;
        public static final int rankitem = 2130903053;
        public static final int videoview = 2130903054;
        public static final int vipitem = 2130903055;
        public static final int wait = 2130903056;
    }

    public static final class menu {
        public static final int info = 2131361792;
        public static final int start = 2131361793;
    }

    public static final class string {

        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165184;
        public static final int md_file_provider = 2131165185;
        public static final int title_activity_start = 2131165187;
        public static final int title_activity_info = 2131165188;

        public static final int download_prestring = 2131165189;
        public static final int download_error = 2131165190;
        public static final int download_info_duplicate = 2131165191;
        public static final int download_info_queue = 2131165192;

        public static final int txt_payinfo = 2131165193;
        public static final int txt_paycomfirm = 2131165194;
    }

    public static final class style {

        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int DataSheetAnimation = 2131099650;
        public static final int GnEmptyTheme = 2131099651;
        public static final int MMTheme_DataSheet = 2131099652;
    }

    public static final class raw {

        public static final int level1 = 2131034115;
        public static final int cancel = 2131034112;
        public static final int coin = 2131034113;
        public static final int enter = 2131034114;
    }
}
