package com.cc.promote;

public final class R {

	public static final class attr {
	}

	public static final class style {
 		public static final int mobvista_style_ratingbar = 2131362222;
 	}

	 public static final class color{
 		public static final int mobvista_bg_main = 2131558585;

		public static final int colorRes1 = 2131558621;

 		public static final int mobvista_bg_main_view = 2131558586;
 		public static final int mobvista_black = 2131558587;
 		public static final int mobvista_black_grid = 2131558588;
 		public static final int mobvista_black_light = 2131558589;
 		public static final int mobvista_gray = 2131558590;
 		public static final int mobvista_green = 2131558591;
 		public static final int mobvista_green_2 = 2131558592;
 		public static final int mobvista_indicator_underline = 2131558593;
 		public static final int mobvista_layer_text = 2131558594;
 		public static final int mobvista_layer_text_view = 2131558595;
 		public static final int mobvista_selected = 2131558596;
 		public static final int mobvista_tab_text = 2131558597;
 		public static final int mobvista_tab_text_normal = 2131558598;
 		public static final int mobvista_transparent = 2131558599;
 		public static final int mobvista_wall_card_large_text_color = 2131558600;
 		public static final int mobvista_wall_card_small_text_color = 2131558601;
 		public static final int mobvista_wall_item_background = 2131558602;
 		public static final int mobvista_wall_layout_name_color = 2131558603;
 		public static final int mobvista_wall_tab_line = 2131558604;
 		public static final int mobvista_wall_tab_shape_divider_grey = 2131558605;
 		public static final int mobvista_white = 2131558606;

 	}

	 public static final class dimen{
 	}

	 public static final class drawable{
 		public static final int mobvista_cm_backward = 2130838191;
 		public static final int mobvista_cm_backward_disabled = 2130838192;
 		public static final int mobvista_cm_backward_nor = 2130838193;
 		public static final int mobvista_cm_backward_selected = 2130838194;
 		public static final int mobvista_cm_end_animation = 2130838195;
 		public static final int mobvista_cm_exits = 2130838196;
 		public static final int mobvista_cm_exits_nor = 2130838197;
 		public static final int mobvista_cm_exits_selected = 2130838198;
 		public static final int mobvista_cm_forward = 2130838199;
 		public static final int mobvista_cm_forward_disabled = 2130838200;
 		public static final int mobvista_cm_forward_nor = 2130838201;
 		public static final int mobvista_cm_forward_selected = 2130838202;
 		public static final int mobvista_cm_head = 2130838203;
 		public static final int mobvista_cm_highlight = 2130838204;
 		public static final int mobvista_cm_progress = 2130838205;
 		public static final int mobvista_cm_refresh = 2130838206;
 		public static final int mobvista_cm_refresh_nor = 2130838207;
 		public static final int mobvista_cm_refresh_selected = 2130838208;
 		public static final int mobvista_cm_tail = 2130838209;
 		public static final int mobvista_native_bg_loading_camera = 2130838210;
 		public static final int mobvista_wall_back_bg = 2130838211;
 		public static final int mobvista_wall_bg_pager_title = 2130838212;
 		public static final int mobvista_wall_bg_pager_title_sel = 2130838213;
 		public static final int mobvista_wall_bg_ratingbar = 2130838214;
 		public static final int mobvista_wall_feed_bg = 2130838215;
 		public static final int mobvista_wall_img_back = 2130838216;
 		public static final int mobvista_wall_img_download = 2130838217;
 		public static final int mobvista_wall_img_line_title = 2130838218;
 		public static final int mobvista_wall_img_logo = 2130838219;
 		public static final int mobvista_wall_install_download = 2130838220;
 		public static final int mobvista_wall_new_tip = 2130838221;
 		public static final int mobvista_wall_shape_bg = 2130838222;
 		public static final int mobvista_wall_shape_btn = 2130838223;
 		public static final int mobvista_wall_shuffle_center_bg = 2130838224;
 		public static final int mobvista_wall_shuffle_close = 2130838225;
 		public static final int mobvista_wall_shuffle_flush_btn = 2130838226;
 		public static final int mobvista_wall_shuffle_refurbish = 2130838227;
 		public static final int mobvista_wall_shuffle_round_shape = 2130838228;
 		public static final int mobvista_wall_shuffle_shape_btn = 2130838229;
 		public static final int mobvista_wall_star_nor = 2130838230;
 		public static final int mobvista_wall_star_sel = 2130838231;
 		public static final int mobvista_wall_tab_shape = 2130838232;
 		public static final int mobvista_wall_view_download_shape_btn = 2130838233;
 		public static final int mobvista_wall_view_img_back = 2130838234;
 		public static final int mobvista_wall_view_shape_btn = 2130838235;
 		public static final int mobvista_wall_white_shadow = 2130838236;

 		public static final int drawableRes01 = 2130838105;
 		public static final int drawableRes02 = 2130838159;
 		public static final int drawableRes03 = 2130838261;
 		public static final int drawableRes04 = 2130838262;
 		public static final int drawableRes05 = 2130838263;
 		public static final int drawableRes06 = 2130838264;
 		public static final int drawableRes07 = 2130838265;
 		public static final int drawableRes08 = 2130838266;
 		public static final int drawableRes09 = 2130838267;
 		public static final int drawableRes10 = 2130838268;
 		public static final int drawableRes11 = 2130838269;
 		public static final int drawableRes12 = 2130838270;
 		public static final int drawableRes13 = 2130838271;
 		public static final int drawableRes14 = 2130838272;
 		public static final int drawableRes15 = 2130838273;
 		public static final int drawableRes16 = 2130838274;
 		public static final int drawableRes17 = 2130838275;
 		public static final int drawableRes18 = 2130838276;
 		public static final int drawableRes19 = 2130838277;
 		public static final int drawableRes20 = 2130838278;
 		public static final int drawableRes21 = 2130838279;
 		public static final int drawableRes22 = 2130838280;
 		public static final int drawableRes23 = 2130838281;
 		public static final int drawableRes24 = 2130838282;
 	}

	 public static final class id{
 		public static final int mobvista_appwall_mediaview = 2131624465;
 		public static final int mobvista_appwall_tab_shape = 2131624464;
 		public static final int mobvista_btn_wall_retry = 2131624473;
 		public static final int mobvista_handle_imageview = 2131624467;
 		public static final int mobvista_handle_layout = 2131624466;
 		public static final int mobvista_handle_newtip_area = 2131624468;
 		public static final int mobvista_handle_newtip_iv = 2131624469;
 		public static final int mobvista_indicator = 2131624461;
 		public static final int mobvista_retry_desc = 2131624472;
 		public static final int mobvista_rl_indicater = 2131624460;
 		public static final int mobvista_rlayout_title = 2131624459;
 		public static final int mobvista_tv_loading = 2131624470;
 		public static final int mobvista_underline_indicator = 2131624462;
 		public static final int mobvista_wall_pager = 2131624463;

 		public static final int idRes01 = 2131624542;
 		public static final int idRes02 = 2131624540;
 		public static final int idRes03 = 2131623946;
 		public static final int idRes04 = 2131624543;
 		public static final int idRes05 = 2131624539;
 		public static final int idRes06 = 2131623947;
 		public static final int idRes07 = 2131624541;
 		public static final int idRes08 = 2131624208;
 		public static final int idRes09 = 2131624209;
 		public static final int idRes10 = 2131624217;
 		public static final int idRes11 = 2131624368;
 		public static final int idRes12 = 2131624212;
 		public static final int idRes13 = 2131624210;
 		public static final int idRes14 = 2131624367;
 		public static final int idRes15 = 2131623949;
 		public static final int idRes16 = 2131623950;
 		public static final int idRes17 = 2131624370;
 		public static final int idRes18 = 2131624371;
 		public static final int idRes19 = 2131624214;
 		public static final int idRes20 = 2131624211;
 		public static final int idRes21 = 2131624372;
 	}

	 public static final class string{
		public static final int labelRes1 = 2131230831;
		public static final int labelRes2 = 2131230912;
 	}

	 public static final class array{
 	}

	 public static final class layout{
 		public static final int mobvista_wall = 2130903176;
 		public static final int mobvista_wall_click_loading = 2130903177;
 		public static final int mobvista_wall_fb_mediaview = 2130903178;
 		public static final int mobvista_wall_fragment_tablist = 2130903179;
 		public static final int mobvista_wall_layout_handler_entry = 2130903180;
 		public static final int mobvista_wall_loading = 2130903181;
 		public static final int mobvista_wall_ratingbar_wall = 2130903182;
 		public static final int mobvista_wall_retry = 2130903183;
 		public static final int mobvista_wall_shuffle_fm_main = 2130903184;

		public static final int layoutRes1 = 2130903109;
		public static final int layoutRes2 = 2130903111;
		public static final int layoutRes3 = 2130903150;
		public static final int layoutRes4 = 2130903194;
		public static final int layoutRes5 = 2130903196;
 	}

	 public static final class anim{
 	}

	 public static final class integer{
 	}

  	public static final class bool {
 	}

 	public static final class raw {
 	}

  public static final class styleable {

    public static final int[] attrs01 = {
            2130771972, 2130772026, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034, 2130772035,
            2130772036, 2130772037, 2130772038, 2130772039,
            2130772040, 2130772041, 2130772042, 2130772043,
            2130772044, 2130772045, 2130772046, 2130772047,
            2130772048, 2130772049, 2130772050, 2130772051,
            2130772052, 2130772053, 2130772054, 2130772055,
            2130772127
    };
    public static final int[] attrs02 = {
            16842931
    };
    public static final int[] attrs03 = {
            16843071
    };
    public static final int[] attrs04 = {};
    public static final int[] attrs05 = {
            2130771972, 2130772033, 2130772034, 2130772038,
            2130772040, 2130772056
    };
    public static final int[] attrs06 = {
            2130772057, 2130772058
    };
    public static final int[] attrs07 = {
            2130772059, 2130772060, 2130772061
    };
    public static final int[] attrs08 = {
            16842994, 2130772062, 2130772063, 2130772064,
            2130772065, 2130772066, 2130772067
    };
    public static final int[] attrs09 = {
            16843033, 2130772075
    };
    public static final int[] attrs10 = {
            16843074, 2130772076, 2130772077, 2130772078
    };
    public static final int[] attrs11 = {
            16842804, 16843117, 16843118, 16843119,
            16843120, 16843666, 16843667
    };
    public static final int[] attrs12 = {
            16842804, 2130772079
    };
    public static final int[] attrs13 = {
            16842839, 16842926, 2130772080, 2130772081,
            2130772082, 2130772083, 2130772084, 2130772085,
            2130772086, 2130772087, 2130772088, 2130772089,
            2130772090, 2130772091, 2130772092, 2130772093,
            2130772094, 2130772095, 2130772096, 2130772097,
            2130772098, 2130772099, 2130772100, 2130772101,
            2130772102, 2130772103, 2130772104, 2130772105,
            2130772106, 2130772107, 2130772108, 2130772109,
            2130772110, 2130772111, 2130772112, 2130772113,
            2130772114, 2130772115, 2130772116, 2130772117,
            2130772118, 2130772119, 2130772120, 2130772121,
            2130772122, 2130772123, 2130772124, 2130772125,
            2130772126, 2130772127, 2130772128, 2130772129,
            2130772130, 2130772131, 2130772132, 2130772133,
            2130772134, 2130772135, 2130772136, 2130772137,
            2130772138, 2130772139, 2130772140, 2130772141,
            2130772142, 2130772143, 2130772144, 2130772145,
            2130772146, 2130772147, 2130772148, 2130772149,
            2130772150, 2130772151, 2130772152, 2130772153,
            2130772154, 2130772155, 2130772156, 2130772157,
            2130772158, 2130772159, 2130772160, 2130772161,
            2130772162, 2130772163, 2130772164, 2130772165,
            2130772166, 2130772167, 2130772168, 2130772169,
            2130772170, 2130772171, 2130772172, 2130772173,
            2130772174, 2130772175, 2130772176, 2130772177,
            2130772178, 2130772179, 2130772180, 2130772181,
            2130772182, 2130772183, 2130772184, 2130772185,
            2130772186, 2130772187, 2130772188, 2130772189,
            2130772190, 2130772191, 2130772192
    };
    public static final int[] attrs14 = {
            2130772021
    };
    public static final int[] attrs15 = {
            2130772196
    };
    public static final int[] attrs16 = {
            16843071, 16843072, 2130772197, 2130772198,
            2130772199, 2130772200, 2130772201, 2130772202,
            2130772203, 2130772204, 2130772205, 2130772206,
            2130772207
    };
    public static final int[] attrs17 = {
            16843173, 16843551, 2130772244
    };
    public static final int[] attrs18 = {
            16843015, 2130772245, 2130772246
    };
    public static final int[] attrs19 = {
            2130772258, 2130772259, 2130772260, 2130772261,
            2130772262, 2130772263, 2130772264, 2130772265
    };
    public static final int[] attrs20 = {
            2130772345, 2130772346
    };
    public static final int[] attrs21 = {
            16842927, 16842948, 16843046, 16843047,
            16843048, 2130772037, 2130772360, 2130772361,
            2130772362
    };
    public static final int[] attrs22 = {
            16842931, 16842996, 16842997, 16843137
    };
    public static final int[] attrs23 = {
            16843436, 16843437
    };
    public static final int[] attrs24 = {
            2130772363, 2130772364, 2130772365
    };
    public static final int[] attrs25 = {
            16842766, 16842960, 16843156, 16843230,
            16843231, 16843232
    };
    public static final int[] attrs26 = {
            16842754, 16842766, 16842960, 16843014,
            16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237,
            16843375, 2130772366, 2130772367, 2130772368,
            2130772369
    };
    public static final int[] attrs27 = {
            16842926, 16843052, 16843053, 16843054,
            16843055, 16843056, 16843057, 2130772370,
            2130772371
    };
    public static final int[] attrs28 = {
            2130771971, 2130772022, 2130772024
    };
    public static final int[] attrs29 = {
            16843126, 16843465, 2130772385
    };
    public static final int[] attrs30 = {
            2130772386
    };
    public static final int[] attrs31 = {
            2130772388, 2130772389
    };
    public static final int[] attrs32 = {
            16842948, 16842993, 2130772390, 2130772391,
            2130772392, 2130772393
    };
    public static final int[] attrs33 = {
            16842970, 16843039, 16843296, 16843364,
            2130772378, 2130772398, 2130772399, 2130772400,
            2130772401, 2130772402, 2130772403, 2130772404,
            2130772405, 2130772406, 2130772407, 2130772408,
            2130772409
    };
    public static final int[] attrs34 = {
            2130772417, 2130772418, 2130772419
    };
    public static final int[] attrs35 = {
            2130771971, 2130772021, 2130772022, 2130772024,
            2130772420, 2130772421
    };
    public static final int[] attrs36 = {
            16842930, 16843126, 16843131, 16843362,
            2130772055
    };
    public static final int[] attrs37 = {
            16843044, 16843045, 16843074, 2130772435,
            2130772436, 2130772437, 2130772438, 2130772439,
            2130772440, 2130772441, 2130772442, 2130772443,
            2130772444, 2130772445
    };
    public static final int[] attrs38 = {
            16842901, 16842902, 16842903, 16842904,
            16842906, 16843105, 16843106, 16843107, 16843108, 2130772079
    };
    public static final int[] attrs39 = {
            16842927, 16843072, 2130772026, 2130772032,
            2130772036, 2130772048, 2130772049, 2130772050,
            2130772051, 2130772052, 2130772053, 2130772055,
            2130772487, 2130772488, 2130772489, 2130772490,
            2130772491, 2130772492, 2130772493, 2130772494,
            2130772495, 2130772496, 2130772497, 2130772498,
            2130772499, 2130772500, 2130772501, 2130772502,
            2130772503
    };
    public static final int[] attrs40 = {
            16842752, 16842970, 2130772515, 2130772516,
            2130772517
    };
    public static final int[] attrs41 = {
            16842964, 2130772518, 2130772519
    };
    public static final int[] attrs42 = {
            16842960, 16842994, 16842995
    };
}
}
