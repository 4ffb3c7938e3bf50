/*
 * Maps string names to fixed int identifiers as public static final fields, with no methods and no
 * instance state. Eleven fields are blank finals assigned in the static initializer and read at
 * run time. The rest are compile-time constants that callers inline. Values rise with the names,
 * from 2131623936 to 2131624221.
 */
package b.c.a;

public final class Strings {

	/**
	 * a_cache is a blank final set to 2131623936 in the static block. That is the lowest value
	 * here, one below abc_action_bar_home_description.
	 */
	public static final int a_cache;

	/**
	 * The abc_ entries run without a break from 2131623937 to 2131623975. bit_rate then jumps to
	 * 2131624002.
	 */
	public static final int abc_action_bar_home_description = 2131623937;

	public static final int abc_action_bar_up_description = 2131623938;

	public static final int abc_action_menu_overflow_description = 2131623939;

	public static final int abc_action_mode_done = 2131623940;

	public static final int abc_activity_chooser_view_see_all = 2131623941;

	public static final int abc_activitychooserview_choose_application = 2131623942;

	public static final int abc_capital_off = 2131623943;

	public static final int abc_capital_on = 2131623944;

	public static final int abc_font_family_body_1_material = 2131623945;

	public static final int abc_font_family_body_2_material = 2131623946;

	public static final int abc_font_family_button_material = 2131623947;

	public static final int abc_font_family_caption_material = 2131623948;

	public static final int abc_font_family_display_1_material = 2131623949;

	public static final int abc_font_family_display_2_material = 2131623950;

	public static final int abc_font_family_display_3_material = 2131623951;

	public static final int abc_font_family_display_4_material = 2131623952;

	public static final int abc_font_family_headline_material = 2131623953;

	public static final int abc_font_family_menu_material = 2131623954;

	public static final int abc_font_family_subhead_material = 2131623955;

	public static final int abc_font_family_title_material = 2131623956;

	public static final int abc_menu_alt_shortcut_label = 2131623957;

	public static final int abc_menu_ctrl_shortcut_label = 2131623958;

	public static final int abc_menu_delete_shortcut_label = 2131623959;

	public static final int abc_menu_enter_shortcut_label = 2131623960;

	public static final int abc_menu_function_shortcut_label = 2131623961;

	public static final int abc_menu_meta_shortcut_label = 2131623962;

	public static final int abc_menu_shift_shortcut_label = 2131623963;

	public static final int abc_menu_space_shortcut_label = 2131623964;

	public static final int abc_menu_sym_shortcut_label = 2131623965;

	public static final int abc_prepend_shortcut_label = 2131623966;

	public static final int abc_search_hint = 2131623967;

	public static final int abc_searchview_description_clear = 2131623968;

	public static final int abc_searchview_description_query = 2131623969;

	public static final int abc_searchview_description_search = 2131623970;

	public static final int abc_searchview_description_submit = 2131623971;

	public static final int abc_searchview_description_voice = 2131623972;

	public static final int abc_shareactionprovider_share_with = 2131623973;

	public static final int abc_shareactionprovider_share_with_application = 2131623974;

	public static final int abc_toolbar_collapse_description = 2131623975;

	/**
	 * bit_rate, fps and load_cost are not constant expressions. They therefore cannot serve as
	 * switch labels, and callers load them from this class at run time.
	 */
	public static final int bit_rate;

	public static final int fps;

	public static final int load_cost;

	public static final int lockscreen_transport_pause_description;

	public static final int lockscreen_transport_play_description;

	public static final int search_menu_title = 2131624180;

	public static final int seek_cost;

	public static final int seek_load_cost;

	public static final int status_bar_notification_info_overflow = 2131624199;

	public static final int tcp_speed;

	public static final int v_cache;

	public static final int vdec;

	static {
		// The static block runs once, at class initialization, and assigns each of the eleven
		// blank finals exactly once. Reading any of these fields from outside first triggers that
		// initialization, so callers never observe 0.
		a_cache = 2131623936;
		bit_rate = 2131624002;
		fps = 2131624086;
		load_cost = 2131624106;
		lockscreen_transport_pause_description = 2131624110;
		lockscreen_transport_play_description = 2131624111;
		seek_cost = 2131624182;
		seek_load_cost = 2131624183;
		tcp_speed = 2131624203;
		v_cache = 2131624220;
		vdec = 2131624221;
	}

}
