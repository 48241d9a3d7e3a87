/*
 * Holds a flat table of named int constants, one per drawable name, with no methods, state or
 * behaviour of its own. There are 493 constants. Their values run without gaps from 2130837504 to
 * 2130837996, rising by one in declaration order. Names are listed in plain character order, so a
 * name's position in the list alone fixes its value. Callers only read these fields, typically to
 * pass an id where an int is expected or to compare a received id against one of them.
 */
package cn.norvevik.res;

/**
 * The class is final and declares only static fields, so nothing is gained by subclassing or
 * creating an instance. Every field is a public static final int with a literal initializer, which
 * makes it a compile-time constant. Java copies such values into each class that references them.
 * After editing a value here, every caller must be recompiled, or it will keep using the old
 * number.
 */
public final class DrawableIds{
	/**
	 * This is the lowest value in the table, and every later field is this value plus its
	 * zero-based position. For example, bg_login_input on the ninth field line is 2130837504 + 8 =
	 * 2130837512. To find a constant's position, subtract 2130837504 from its value.
	 */
	public static final int bg_006ac1_corners_rect=2130837504;
	public static final int bg_biaoqian_item=2130837505;
	public static final int bg_card_item=2130837506;
	public static final int bg_d_corners_rect=2130837507;
	public static final int bg_happy_item_hui=2130837508;
	public static final int bg_happy_item_lv=2130837509;
	public static final int bg_login_gray=2130837510;
	public static final int bg_login_green=2130837511;
	public static final int bg_login_input=2130837512;
	public static final int boundary_line_bg=2130837513;
	public static final int camera_down=2130837514;
	public static final int camera_normal=2130837515;
	/**
	 * These two constants are adjacent in the sort, so default_ptr_rotate is exactly
	 * default_ptr_flip + 1. Their offsets from the first value are 12 and 13.
	 */
	public static final int default_ptr_flip=2130837516;
	public static final int default_ptr_rotate=2130837517;
	/**
	 * The numbered dialog constants appear in suffix order because each suffix is a single digit.
	 * The loading set is 2130837518, 2130837519 and 2130837520, and the nonet set continues at
	 * 2130837521 to 2130837523. Here dialog_loding1 + k equals the k-th following name for k from
	 * 0 to 2.
	 */
	public static final int dialog_loding1=2130837518;
	public static final int dialog_loding2=2130837519;
	public static final int dialog_loding3=2130837520;
	public static final int dialog_nonet1=2130837521;
	public static final int dialog_nonet2=2130837522;
	public static final int dialog_nonet3=2130837523;
	/**
	 * The expression_ run spans 105 fields, with values 2130837524 through 2130837628. Because the
	 * suffixes are ordered as text rather than as numbers, expression_N is not the first value
	 * plus N. For example, expression_1 is 2130837524, expression_10 is 2130837525 and
	 * expression_100 is 2130837526. Mapping a number to its id therefore needs an explicit lookup
	 * rather than addition.
	 */
	public static final int expression_1=2130837524;
	public static final int expression_10=2130837525;
	public static final int expression_100=2130837526;
	public static final int expression_101=2130837527;
	public static final int expression_102=2130837528;
	public static final int expression_103=2130837529;
	public static final int expression_104=2130837530;
	public static final int expression_105=2130837531;
	public static final int expression_11=2130837532;
	public static final int expression_12=2130837533;
	public static final int expression_13=2130837534;
	public static final int expression_14=2130837535;
	public static final int expression_15=2130837536;
	public static final int expression_16=2130837537;
	public static final int expression_17=2130837538;
	public static final int expression_18=2130837539;
	public static final int expression_19=2130837540;
	/**
	 * expression_2 comes after expression_19 because the character '2' sorts after '1'. Its value
	 * is 2130837541, offset 37 from the first constant and 17 from expression_1.
	 */
	public static final int expression_2=2130837541;
	public static final int expression_20=2130837542;
	public static final int expression_21=2130837543;
	public static final int expression_22=2130837544;
	public static final int expression_23=2130837545;
	public static final int expression_24=2130837546;
	public static final int expression_25=2130837547;
	public static final int expression_26=2130837548;
	public static final int expression_27=2130837549;
	public static final int expression_28=2130837550;
	public static final int expression_29=2130837551;
	public static final int expression_3=2130837552;
	public static final int expression_30=2130837553;
	public static final int expression_31=2130837554;
	public static final int expression_32=2130837555;
	public static final int expression_33=2130837556;
	public static final int expression_34=2130837557;
	public static final int expression_35=2130837558;
	public static final int expression_36=2130837559;
	public static final int expression_37=2130837560;
	public static final int expression_38=2130837561;
	public static final int expression_39=2130837562;
	/**
	 * expression_4 is 2130837563, placed after expression_39 (2130837562) by the same text
	 * ordering. It is 39 above expression_1, not 3.
	 */
	public static final int expression_4=2130837563;
	public static final int expression_40=2130837564;
	public static final int expression_41=2130837565;
	public static final int expression_42=2130837566;
	public static final int expression_43=2130837567;
	public static final int expression_44=2130837568;
	public static final int expression_45=2130837569;
	public static final int expression_46=2130837570;
	public static final int expression_47=2130837571;
	public static final int expression_48=2130837572;
	public static final int expression_49=2130837573;
	public static final int expression_5=2130837574;
	public static final int expression_50=2130837575;
	public static final int expression_51=2130837576;
	public static final int expression_52=2130837577;
	public static final int expression_53=2130837578;
	public static final int expression_54=2130837579;
	public static final int expression_55=2130837580;
	public static final int expression_56=2130837581;
	public static final int expression_57=2130837582;
	public static final int expression_58=2130837583;
	public static final int expression_59=2130837584;
	public static final int expression_6=2130837585;
	public static final int expression_60=2130837586;
	public static final int expression_61=2130837587;
	public static final int expression_62=2130837588;
	public static final int expression_63=2130837589;
	public static final int expression_64=2130837590;
	public static final int expression_65=2130837591;
	public static final int expression_66=2130837592;
	public static final int expression_67=2130837593;
	public static final int expression_68=2130837594;
	public static final int expression_69=2130837595;
	/**
	 * expression_7 is 2130837596, directly after expression_69. The gap from expression_6
	 * (2130837585) is 11, because the ten names expression_60 to expression_69 sort between them.
	 */
	public static final int expression_7=2130837596;
	public static final int expression_70=2130837597;
	public static final int expression_71=2130837598;
	public static final int expression_72=2130837599;
	public static final int expression_73=2130837600;
	public static final int expression_74=2130837601;
	public static final int expression_75=2130837602;
	public static final int expression_76=2130837603;
	public static final int expression_77=2130837604;
	public static final int expression_78=2130837605;
	public static final int expression_79=2130837606;
	public static final int expression_8=2130837607;
	public static final int expression_80=2130837608;
	public static final int expression_81=2130837609;
	public static final int expression_82=2130837610;
	public static final int expression_83=2130837611;
	public static final int expression_84=2130837612;
	public static final int expression_85=2130837613;
	public static final int expression_86=2130837614;
	public static final int expression_87=2130837615;
	public static final int expression_88=2130837616;
	public static final int expression_89=2130837617;
	/**
	 * expression_9 is 2130837618. Names from expression_90 to expression_99 follow it, so those
	 * ten take 2130837619 to 2130837628.
	 */
	public static final int expression_9=2130837618;
	public static final int expression_90=2130837619;
	public static final int expression_91=2130837620;
	public static final int expression_92=2130837621;
	public static final int expression_93=2130837622;
	public static final int expression_94=2130837623;
	public static final int expression_95=2130837624;
	public static final int expression_96=2130837625;
	public static final int expression_97=2130837626;
	public static final int expression_98=2130837627;
	/**
	 * expression_99 closes the expression_ run at 2130837628. flip_refresh_store follows
	 * immediately at 2130837629, so no gap separates the two groups.
	 */
	public static final int expression_99=2130837628;
	public static final int flip_refresh_store=2130837629;
	public static final int food_pingtu_start=2130837630;
	public static final int gif_down=2130837631;
	public static final int gif_up=2130837632;
	/**
	 * guide_1, guide_2 and guide_3 are consecutive (2130837633 to 2130837635), so guide_1 + 1 and
	 * guide_1 + 2 give the other two. This holds only while no new name sorts between them.
	 */
	public static final int guide_1=2130837633;
	public static final int guide_2=2130837634;
	public static final int guide_3=2130837635;
	public static final int happy_divider=2130837636;
	public static final int happy_no_focus=2130837637;
	/**
	 * ic_launcher is 2130837638, offset 134 from the first value. It sorts after happy_no_focus
	 * because 'i' follows 'h'.
	 */
	public static final int ic_launcher=2130837638;
	public static final int ico_comment=2130837639;
	public static final int ico_describe=2130837640;
	public static final int ico_happy_right_hui=2130837641;
	public static final int ico_happy_right_lv=2130837642;
	public static final int ico_label=2130837643;
	public static final int ico_location=2130837644;
	public static final int icon_about_phone=2130837645;
	public static final int icon_add=2130837646;
	public static final int icon_app=2130837647;
	public static final int icon_back_big_normal=2130837648;
	public static final int icon_back_big_pressed=2130837649;
	public static final int icon_back_down=2130837650;
	public static final int icon_back_small=2130837651;
	public static final int icon_camera_down=2130837652;
	public static final int icon_camera_normal=2130837653;
	public static final int icon_card_mark=2130837654;
	public static final int icon_comment=2130837655;
	public static final int icon_delete_emoticon=2130837656;
	public static final int icon_enter_arrow=2130837657;
	public static final int icon_expert_first=2130837658;
	public static final int icon_expert_rule_normal=2130837659;
	public static final int icon_expert_rule_pressed=2130837660;
	public static final int icon_expert_second=2130837661;
	public static final int icon_expert_third=2130837662;
	public static final int icon_family_address=2130837663;
	public static final int icon_family_delete=2130837664;
	public static final int icon_family_identity=2130837665;
	public static final int icon_family_message=2130837666;
	/**
	 * icon_family_message_ has a different value from icon_family_message on the line above,
	 * 2130837667 against 2130837666. Two names are distinct constants even when one is a prefix of
	 * the other. The shorter name sorts first, which is why it gets the lower value.
	 */
	public static final int icon_family_message_=2130837667;
	public static final int icon_family_reply=2130837668;
	public static final int icon_female=2130837669;
	public static final int icon_flash=2130837670;
	public static final int icon_flash_aut=2130837671;
	public static final int icon_flash_off=2130837672;
	/**
	 * The five icon_food_tableware constants are consecutive, 2130837673 to 2130837677. With
	 * single-digit suffixes, the text order matches the numeric order, so icon_food_tableware1 +
	 * (n - 1) gives suffix n for n from 1 to 5.
	 */
	public static final int icon_food_tableware1=2130837673;
	public static final int icon_food_tableware2=2130837674;
	public static final int icon_food_tableware3=2130837675;
	public static final int icon_food_tableware4=2130837676;
	public static final int icon_food_tableware5=2130837677;
	public static final int icon_happy_address=2130837678;
	public static final int icon_happy_attent_normal=2130837679;
	public static final int icon_happy_attent_pressed=2130837680;
	public static final int icon_happy_attented=2130837681;
	public static final int icon_happy_camera=2130837682;
	public static final int icon_happy_clock=2130837683;
	public static final int icon_happy_clock_sticky=2130837684;
	public static final int icon_happy_comments=2130837685;
	public static final int icon_happy_email_normal=2130837686;
	public static final int icon_happy_email_pressed=2130837687;
	public static final int icon_happy_focus_add=2130837688;
	public static final int icon_happy_focus_one=2130837689;
	public static final int icon_happy_focus_two=2130837690;
	public static final int icon_happy_like=2130837691;
	public static final int icon_happy_puzzle_down=2130837692;
	public static final int icon_happy_puzzle_normal=2130837693;
	public static final int icon_images=2130837694;
	public static final int icon_input_close=2130837695;
	public static final int icon_invite_close=2130837696;
	public static final int icon_keyboard=2130837697;
	public static final int icon_label_close=2130837698;
	public static final int icon_label_map=2130837699;
	public static final int icon_left=2130837700;
	public static final int icon_lens=2130837701;
	public static final int icon_level_close=2130837702;
	public static final int icon_level_rule_normal=2130837703;
	public static final int icon_level_rule_pressed=2130837704;
	public static final int icon_login_down=2130837705;
	public static final int icon_login_qq_normal=2130837706;
	public static final int icon_login_qq_pressed=2130837707;
	public static final int icon_login_sina_normal=2130837708;
	public static final int icon_login_sina_pressed=2130837709;
	public static final int icon_login_tencent_normal=2130837710;
	public static final int icon_login_tencent_pressed=2130837711;
	public static final int icon_logo=2130837712;
	/**
	 * Only seven level numbers have icon_lv constants: 10, 11, 12, 2, 4, 7 and 9, in that text
	 * order with values 2130837713 to 2130837719. A level without a field here, such as 3, has no
	 * id in this table. Level 10 sorts before level 2, so the values do not follow the level
	 * numbers.
	 */
	public static final int icon_lv10=2130837713;
	public static final int icon_lv11=2130837714;
	public static final int icon_lv12=2130837715;
	/**
	 * icon_lv2 is 2130837716, three above icon_lv10 even though 2 is the smaller level. This is a
	 * worked case of text ordering overriding numeric order.
	 */
	public static final int icon_lv2=2130837716;
	public static final int icon_lv4=2130837717;
	public static final int icon_lv7=2130837718;
	public static final int icon_lv9=2130837719;
	public static final int icon_magazine_normal=2130837720;
	public static final int icon_magazine_pressed=2130837721;
	public static final int icon_magazine_shelf_normal=2130837722;
	public static final int icon_magazine_shelf_pressed=2130837723;
	public static final int icon_male=2130837724;
	public static final int icon_menu_expert=2130837725;
	public static final int icon_menu_family=2130837726;
	public static final int icon_menu_happy=2130837727;
	public static final int icon_menu_hot=2130837728;
	public static final int icon_menu_magazine=2130837729;
	public static final int icon_menu_normal=2130837730;
	public static final int icon_menu_pressed=2130837731;
	public static final int icon_menu_rank=2130837732;
	public static final int icon_menu_set_normal=2130837733;
	public static final int icon_menu_set_pressed=2130837734;
	public static final int icon_message=2130837735;
	public static final int icon_message_chat=2130837736;
	public static final int icon_message_normal=2130837737;
	public static final int icon_message_pressed=2130837738;
	/**
	 * icon_mian_message_ is a separate constant, 2130837739, unrelated in value to icon_message
	 * (2130837735) or the icon_message_ variants. Keep the name exactly as it stands when
	 * referring to it.
	 */
	public static final int icon_mian_message_=2130837739;
	public static final int icon_msg_close=2130837740;
	public static final int icon_mylevel_clock=2130837741;
	public static final int icon_mylevel_comments=2130837742;
	public static final int icon_mylevel_people=2130837743;
	public static final int icon_mylevel_photo=2130837744;
	public static final int icon_mylevel_rice=2130837745;
	public static final int icon_mylevel_share=2130837746;
	public static final int icon_new=2130837747;
	public static final int icon_notify=2130837748;
	public static final int icon_ok_down=2130837749;
	public static final int icon_ok_normal=2130837750;
	public static final int icon_photo_selected=2130837751;
	/**
	 * icon_point_normal and icon_point_pressed are adjacent (2130837752 and 2130837753). The same
	 * holds for most normal/pressed pairs in this table, because "normal" sorts before "pressed"
	 * and nothing falls between them.
	 */
	public static final int icon_point_normal=2130837752;
	public static final int icon_point_pressed=2130837753;
	public static final int icon_publish_delete=2130837754;
	public static final int icon_pull_refresh=2130837755;
	public static final int icon_pyq_normal=2130837756;
	public static final int icon_pyq_pressed=2130837757;
	public static final int icon_refresh=2130837758;
	public static final int icon_right=2130837759;
	public static final int icon_select_location=2130837760;
	public static final int icon_selected=2130837761;
	public static final int icon_set_checked=2130837762;
	public static final int icon_set_checked_1=2130837763;
	public static final int icon_set_complete=2130837764;
	public static final int icon_set_confirm=2130837765;
	public static final int icon_set_share_down=2130837766;
	public static final int icon_set_sinaweibo=2130837767;
	public static final int icon_set_switch_off=2130837768;
	public static final int icon_set_switch_on=2130837769;
	public static final int icon_set_txweibo=2130837770;
	public static final int icon_set_unchecked=2130837771;
	public static final int icon_share=2130837772;
	public static final int icon_share_cancel=2130837773;
	public static final int icon_share_normal=2130837774;
	public static final int icon_share_pressed=2130837775;
	public static final int icon_shut=2130837776;
	public static final int icon_shut_down=2130837777;
	public static final int icon_sinaweibo_80_normal=2130837778;
	public static final int icon_sinaweibo_80_pressed=2130837779;
	public static final int icon_sinaweibo_normal=2130837780;
	public static final int icon_sinaweibo_pressed=2130837781;
	public static final int icon_street_call=2130837782;
	public static final int icon_street_location=2130837783;
	public static final int icon_street_map_normal=2130837784;
	public static final int icon_street_map_selected=2130837785;
	public static final int icon_symbol=2130837786;
	public static final int icon_triangle=2130837787;
	public static final int icon_txl_80_normal=2130837788;
	public static final int icon_txl_80_pressed=2130837789;
	public static final int icon_txmicro_80_normal=2130837790;
	public static final int icon_txmicro_80_pressed=2130837791;
	public static final int icon_txmicro_normal=2130837792;
	public static final int icon_txmicro_pressed=2130837793;
	public static final int icon_txweibo_80_normal=2130837794;
	public static final int icon_txweibo_80_pressed=2130837795;
	public static final int icon_txweibo_normal=2130837796;
	public static final int icon_txweibo_pressed=2130837797;
	/**
	 * icon_uncheck is 2130837798. The unchecked variants are icon_set_unchecked (2130837771) and
	 * icon_uncheck, two different names with unrelated values, so code comparing against one will
	 * not match the other.
	 */
	public static final int icon_uncheck=2130837798;
	public static final int icon_upward2x=2130837799;
	public static final int indicator_arrow=2130837800;
	public static final int indicator_bg_bottom=2130837801;
	public static final int indicator_bg_top=2130837802;
	public static final int label_bg=2130837803;
	public static final int label_button_bg=2130837804;
	public static final int label_normal=2130837805;
	public static final int level_progress_bar=2130837806;
	public static final int like_down=2130837807;
	public static final int like_normal=2130837808;
	public static final int line=2130837809;
	public static final int logo_refresh_store=2130837810;
	public static final int map_nothing=2130837811;
	public static final int map_position_down=2130837812;
	public static final int map_position_normal=2130837813;
	public static final int mask_bg=2130837814;
	public static final int menu_all_down=2130837815;
	public static final int menu_all_normal=2130837816;
	public static final int menu_all_select=2130837817;
	public static final int menu_focus_down=2130837818;
	public static final int menu_focus_normal=2130837819;
	public static final int menu_map_down=2130837820;
	public static final int menu_map_normal=2130837821;
	/**
	 * menu_myfocus_normal (2130837823) and menu_myfoucs_normal (2130837824) are two separate
	 * constants with adjacent values. Referring to one never yields the other's id.
	 */
	public static final int menu_myfocus_down=2130837822;
	public static final int menu_myfocus_normal=2130837823;
	public static final int menu_myfoucs_normal=2130837824;
	public static final int pic_abbreviations=2130837825;
	public static final int pic_camera_bar=2130837826;
	public static final int pic_cardimage_default=2130837827;
	public static final int pic_corner_rectangle_bg=2130837828;
	public static final int pic_cover_default=2130837829;
	public static final int pic_crusor=2130837830;
	public static final int pic_expert_bg=2130837831;
	public static final int pic_family_add=2130837832;
	public static final int pic_food_blank=2130837833;
	public static final int pic_food_default=2130837834;
	public static final int pic_friends_default=2130837835;
	public static final int pic_happy_default120=2130837836;
	public static final int pic_happy_default_bg=2130837837;
	public static final int pic_happy_divider=2130837838;
	public static final int pic_happy_eaten=2130837839;
	public static final int pic_happy_level_bg=2130837840;
	public static final int pic_happy_module_bg=2130837841;
	public static final int pic_happy_no_data=2130837842;
	public static final int pic_happy_small_default=2130837843;
	public static final int pic_input_box=2130837844;
	public static final int pic_invite_button_bg=2130837845;
	public static final int pic_invite_edit_bg=2130837846;
	public static final int pic_invite_failure=2130837847;
	public static final int pic_invite_failure_bg=2130837848;
	public static final int pic_invite_gray_bg=2130837849;
	public static final int pic_invite_photo_bg=2130837850;
	public static final int pic_invite_point=2130837851;
	public static final int pic_invite_smile=2130837852;
	public static final int pic_invite_success=2130837853;
	public static final int pic_invite_waiting=2130837854;
	public static final int pic_label_bg=2130837855;
	/**
	 * The pic_level…_rectangle_bg constants cover the same seven level numbers as the icon_lv
	 * constants, in the same order. Each is exactly 144 above its icon_lv counterpart. For
	 * example, pic_level10_rectangle_bg 2130837857 minus icon_lv10 2130837713 is 144, and
	 * pic_level2_rectangle_bg 2130837860 minus icon_lv2 2130837716 is also 144. This offset holds
	 * only while the 143 names between the two groups stay unchanged.
	 */
	public static final int pic_letter_bar=2130837856;
	public static final int pic_level10_rectangle_bg=2130837857;
	public static final int pic_level11_rectangle_bg=2130837858;
	public static final int pic_level12_rectangle_bg=2130837859;
	public static final int pic_level2_rectangle_bg=2130837860;
	public static final int pic_level4_rectangle_bg=2130837861;
	/**
	 * pic_level9_rectangle_bg is 2130837863, closing the seven level-background constants.
	 * pic_level_item_bg follows at 2130837864 because '_' sorts after the digits.
	 */
	public static final int pic_level7_rectangle_bg=2130837862;
	public static final int pic_level9_rectangle_bg=2130837863;
	public static final int pic_level_item_bg=2130837864;
	public static final int pic_level_line=2130837865;
	public static final int pic_level_top_bg=2130837866;
	public static final int pic_line_bg=2130837867;
	public static final int pic_list_divider=2130837868;
	public static final int pic_list_head_default=2130837869;
	public static final int pic_location_set_search=2130837870;
	public static final int pic_login_bg=2130837871;
	public static final int pic_magazine_balnk_bg=2130837872;
	public static final int pic_magazine_default=2130837873;
	public static final int pic_magazine_shadow=2130837874;
	public static final int pic_magazine_shelf=2130837875;
	public static final int pic_magazine_small_default=2130837876;
	public static final int pic_magazine_top_bg=2130837877;
	public static final int pic_menu_bg=2130837878;
	public static final int pic_menu_head_default=2130837879;
	public static final int pic_message_all_normal=2130837880;
	public static final int pic_message_all_pressed=2130837881;
	public static final int pic_message_bg=2130837882;
	public static final int pic_message_dividing_line=2130837883;
	public static final int pic_message_letter_normal=2130837884;
	public static final int pic_message_letter_pressed=2130837885;
	public static final int pic_message_reply_normal=2130837886;
	public static final int pic_message_reply_pressed=2130837887;
	public static final int pic_msg_bubble_left=2130837888;
	public static final int pic_msg_bubble_right=2130837889;
	public static final int pic_msg_time_bg=2130837890;
	public static final int pic_msg_top_bg=2130837891;
	public static final int pic_mylevel_progress_bar=2130837892;
	public static final int pic_mylevel_progress_light=2130837893;
	public static final int pic_no_login_bg=2130837894;
	public static final int pic_number_bg=2130837895;
	public static final int pic_set_search=2130837896;
	public static final int pic_share_invite_friend=2130837897;
	public static final int pic_vip_card_bg=2130837898;
	public static final int pic_wheel_divide=2130837899;
	public static final int pic_wheel_val_bg=2130837900;
	public static final int progress_light=2130837901;
	public static final int prompt_bg=2130837902;
	public static final int publish_edtext_bg=2130837903;
	public static final int rotate_refresh_store=2130837904;
	public static final int secondary_shadow=2130837905;
	public static final int select_label_bg=2130837906;
	/**
	 * The selector_ run holds 41 constants, selector_back_big through selector_wx_80, with values
	 * 2130837907 to 2130837947.
	 */
	public static final int selector_back_big=2130837907;
	public static final int selector_box_check=2130837908;
	public static final int selector_box_check_1=2130837909;
	public static final int selector_camera=2130837910;
	public static final int selector_camera_btn=2130837911;
	public static final int selector_contact_box=2130837912;
	public static final int selector_elist_click=2130837913;
	public static final int selector_expert_rule=2130837914;
	public static final int selector_happy_email=2130837915;
	public static final int selector_happy_puzzle=2130837916;
	public static final int selector_level_rule=2130837917;
	public static final int selector_login_qq=2130837918;
	public static final int selector_login_sina=2130837919;
	public static final int selector_login_tencent=2130837920;
	public static final int selector_magazine=2130837921;
	public static final int selector_magazine_shelf=2130837922;
	public static final int selector_map_position=2130837923;
	public static final int selector_menu=2130837924;
	public static final int selector_menu_focus=2130837925;
	public static final int selector_menu_focus_over=2130837926;
	public static final int selector_menu_item=2130837927;
	public static final int selector_menu_map=2130837928;
	public static final int selector_menu_set=2130837929;
	public static final int selector_message=2130837930;
	public static final int selector_message_all=2130837931;
	public static final int selector_message_letter=2130837932;
	public static final int selector_message_reply=2130837933;
	public static final int selector_myfocus=2130837934;
	public static final int selector_set_enter=2130837935;
	public static final int selector_share=2130837936;
	public static final int selector_share_cancel=2130837937;
	public static final int selector_sina_80=2130837938;
	public static final int selector_sina_share=2130837939;
	public static final int selector_street_shop=2130837940;
	public static final int selector_street_strones=2130837941;
	public static final int selector_switch=2130837942;
	public static final int selector_tencent_80=2130837943;
	public static final int selector_txl_80=2130837944;
	public static final int selector_txmicro_share=2130837945;
	public static final int selector_txweibo_share=2130837946;
	public static final int selector_wx_80=2130837947;
	/**
	 * shadow (2130837948) comes before shadow_bottom, shadow_left and shadow_right because a name
	 * that is a prefix of another sorts first. The three suffixed names take the next three
	 * values.
	 */
	public static final int shadow=2130837948;
	public static final int shadow_bottom=2130837949;
	public static final int shadow_left=2130837950;
	public static final int shadow_right=2130837951;
	public static final int share_bg_default=2130837952;
	public static final int share_down=2130837953;
	public static final int share_normal=2130837954;
	public static final int short_line=2130837955;
	public static final int sinaweibo_share_store=2130837956;
	public static final int sms_share_store=2130837957;
	public static final int splash=2130837958;
	public static final int street_bg=2130837959;
	public static final int street_cover=2130837960;
	public static final int street_shop_down=2130837961;
	public static final int street_shop_normal=2130837962;
	public static final int street_stores_down=2130837963;
	public static final int street_stores_normal=2130837964;
	public static final int switch_bg_off=2130837965;
	public static final int switch_bg_on=2130837966;
	public static final int switch_inner_holo_dark=2130837967;
	public static final int switch_off=2130837968;
	public static final int switch_track_holo_dark=2130837969;
	public static final int transparent_bg=2130837970;
	public static final int txcircle_share_store=2130837971;
	public static final int txl_options_normal=2130837972;
	public static final int txl_options_pressed=2130837973;
	public static final int txl_options_selected=2130837974;
	public static final int txmicro_share_store=2130837975;
	public static final int txqq_share_store=2130837976;
	public static final int txweibo_share_store=2130837977;
	/**
	 * The seven vpi__ constants, with a double underscore, take 2130837978 to 2130837984. They
	 * sort after txweibo_share_store because 'v' follows 't'.
	 */
	public static final int vpi__tab_indicator=2130837978;
	public static final int vpi__tab_selected_focused_holo=2130837979;
	public static final int vpi__tab_selected_holo=2130837980;
	public static final int vpi__tab_selected_pressed_holo=2130837981;
	public static final int vpi__tab_unselected_focused_holo=2130837982;
	public static final int vpi__tab_unselected_holo=2130837983;
	public static final int vpi__tab_unselected_pressed_holo=2130837984;
	/**
	 * water1 to water8 are consecutive, 2130837985 to 2130837992. Because every suffix is one
	 * digit, water1 + (n - 1) gives water n for n from 1 to 8. A water10 would sort between water1
	 * and water2 and break this.
	 */
	public static final int water1=2130837985;
	public static final int water2=2130837986;
	public static final int water3=2130837987;
	public static final int water4=2130837988;
	public static final int water5=2130837989;
	public static final int water6=2130837990;
	public static final int water7=2130837991;
	public static final int water8=2130837992;
	/**
	 * wave_center and wheel_bg follow the water run at 2130837993 and 2130837994, in plain
	 * character order ('a' < 'h').
	 */
	public static final int wave_center=2130837993;
	public static final int wheel_bg=2130837994;
	public static final int wheel_val=2130837995;
	/**
	 * wipe_button holds the highest value, 2130837996, which is 492 above the first constant. That
	 * confirms 493 consecutive, distinct ids. Because no two fields share a value, all of them can
	 * appear together as case labels in one switch without a duplicate-label error.
	 */
	public static final int wipe_button=2130837996;
}
