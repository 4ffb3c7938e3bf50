/*
 * Maps names to fixed int identifiers, one public static final field per name, with no methods and
 * no instance state. Most fields get their value at the declaration, which makes them compile-time
 * constants that the compiler copies into every class that uses them. ic_media_pause and
 * ic_media_play are blank finals set only in the static initializer, so code that uses them loads
 * them from this class at run time. The values rise in the same order as the names, from
 * 2131230726 to 2131231154, and the range has gaps.
 */
package b.c.a;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. An
 * instance carries no state, because all members are static, so callers use the fields through the
 * class name.
 */
public final class Drawable {

	/**
	 * Because this value is a constant expression, a caller compiled against it keeps the number
	 * 2131230726 in its own bytecode. If this value changes, that caller goes on using the old
	 * number until it is recompiled. It can serve as a case label in a switch statement.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

	public static final int abc_action_bar_item_background_material = 2131230727;

	public static final int abc_btn_borderless_material = 2131230728;

	public static final int abc_btn_check_material = 2131230729;

	public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

	public static final int abc_btn_colored_material = 2131230732;

	public static final int abc_btn_default_mtrl_shape = 2131230733;

	public static final int abc_btn_radio_material = 2131230734;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

	public static final int abc_cab_background_internal_bg = 2131230739;

	public static final int abc_cab_background_top_material = 2131230740;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

	public static final int abc_control_background_material = 2131230742;

	public static final int abc_dialog_material_background = 2131230743;

	public static final int abc_edit_text_material = 2131230744;

	public static final int abc_ic_ab_back_material = 2131230745;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

	public static final int abc_ic_clear_material = 2131230747;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

	public static final int abc_ic_go_search_api_material = 2131230749;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

	public static final int abc_ic_menu_overflow_material = 2131230752;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

	public static final int abc_ic_search_api_material = 2131230756;

	public static final int abc_ic_star_black_16dp = 2131230757;

	public static final int abc_ic_star_black_36dp = 2131230758;

	public static final int abc_ic_star_black_48dp = 2131230759;

	public static final int abc_ic_star_half_black_16dp = 2131230760;

	public static final int abc_ic_star_half_black_36dp = 2131230761;

	public static final int abc_ic_star_half_black_48dp = 2131230762;

	public static final int abc_ic_voice_search_api_material = 2131230763;

	public static final int abc_item_background_holo_dark = 2131230764;

	public static final int abc_item_background_holo_light = 2131230765;

	public static final int abc_list_divider_material = 2131230766;

	public static final int abc_list_divider_mtrl_alpha = 2131230767;

	public static final int abc_list_focused_holo = 2131230768;

	public static final int abc_list_longpressed_holo = 2131230769;

	public static final int abc_list_pressed_holo_dark = 2131230770;

	public static final int abc_list_pressed_holo_light = 2131230771;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

	public static final int abc_list_selector_background_transition_holo_light = 2131230773;

	public static final int abc_list_selector_disabled_holo_dark = 2131230774;

	public static final int abc_list_selector_disabled_holo_light = 2131230775;

	public static final int abc_list_selector_holo_dark = 2131230776;

	public static final int abc_list_selector_holo_light = 2131230777;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

	public static final int abc_popup_background_mtrl_mult = 2131230779;

	public static final int abc_ratingbar_indicator_material = 2131230780;

	public static final int abc_ratingbar_material = 2131230781;

	public static final int abc_ratingbar_small_material = 2131230782;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

	public static final int abc_seekbar_thumb_material = 2131230788;

	public static final int abc_seekbar_tick_mark_material = 2131230789;

	public static final int abc_seekbar_track_material = 2131230790;

	public static final int abc_spinner_mtrl_am_alpha = 2131230791;

	public static final int abc_spinner_textfield_background_material = 2131230792;

	public static final int abc_switch_thumb_material = 2131230793;

	public static final int abc_switch_track_mtrl_alpha = 2131230794;

	public static final int abc_tab_indicator_material = 2131230795;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

	public static final int abc_text_cursor_material = 2131230797;

	public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

	public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

	public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

	public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

	public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

	public static final int abc_textfield_default_mtrl_alpha = 2131230805;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

	public static final int abc_textfield_search_material = 2131230808;

	/**
	 * The values run without a break from 2131230726 up to 2131230809 here. The next field jumps
	 * to 2131230825, and no field in this class holds 2131230810 through 2131230824. A caller
	 * therefore cannot reach a neighbouring entry by adding an offset to one of these values.
	 */
	public static final int abc_vector_test = 2131230809;

	public static final int bar_scrubber = 2131230825;

	/**
	 * This field has no initializer, so it is not a constant variable. It cannot appear as a
	 * switch case label. Its value 2131230953 is read from this class at run time, and that read
	 * first triggers class initialization, so callers never see the default 0.
	 */
	public static final int ic_media_pause;

	public static final int ic_media_play;

	/**
	 * The notification fields hold the unbroken run 2131231040 to 2131231051 in name order.
	 * play_controller_bg then jumps to 2131231071.
	 */
	public static final int notification_action_background = 2131231040;

	public static final int notification_bg = 2131231041;

	public static final int notification_bg_low = 2131231042;

	public static final int notification_bg_low_normal = 2131231043;

	public static final int notification_bg_low_pressed = 2131231044;

	public static final int notification_bg_normal = 2131231045;

	public static final int notification_bg_normal_pressed = 2131231046;

	public static final int notification_icon_background = 2131231047;

	public static final int notification_template_icon_bg = 2131231048;

	public static final int notification_template_icon_low_bg = 2131231049;

	public static final int notification_tile_bg = 2131231050;

	public static final int notify_panel_notification_icon_bg = 2131231051;

	public static final int play_controller_bg = 2131231071;

	public static final int seek_bar = 2131231116;

	public static final int selector_play_control_btn = 2131231123;

	public static final int selector_play_control_text_color = 2131231124;

	public static final int selector_play_control_tv = 2131231125;

	public static final int tooltip_frame_dark = 2131231153;

	public static final int tooltip_frame_light = 2131231154;

	static {
		// The JVM runs this block once, during class initialization, before any static field of
		// the class can be read from outside. The two blank finals must each be assigned exactly
		// once, here, or the class does not compile. ic_media_play follows ic_media_pause at
		// 2131230954, which keeps the values in name order.
		ic_media_pause = 2131230953;
		ic_media_play = 2131230954;
	}

}
