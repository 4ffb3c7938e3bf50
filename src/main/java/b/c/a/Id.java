/*
 * Maps view and option names to fixed int identifiers, one public static final field per name,
 * with no methods and no instance state. Most values are constant expressions that the compiler
 * inlines into callers. Thirteen fields, from ffwd through value, are blank finals assigned in the
 * static initializer, so their values are read from this class at run time after class
 * initialization. Values rise with the names, from 2131296267 to 2131296925, and the range has
 * gaps.
 */
package b.c.a;

/**
 * The class is final with an implicit public constructor. All fields are static, so an instance
 * adds nothing.
 */
public final class Id {

	/**
	 * This first entry holds 2131296267, the lowest value in the class. The action_ names that
	 * follow climb by one up to 2131296286.
	 */
	public static final int action0 = 2131296267;

	public static final int action_bar = 2131296268;

	public static final int action_bar_activity_content = 2131296269;

	public static final int action_bar_container = 2131296270;

	public static final int action_bar_root = 2131296271;

	public static final int action_bar_spinner = 2131296272;

	public static final int action_bar_subtitle = 2131296273;

	public static final int action_bar_title = 2131296274;

	public static final int action_container = 2131296275;

	public static final int action_context_bar = 2131296276;

	public static final int action_divider = 2131296277;

	public static final int action_image = 2131296278;

	public static final int action_menu_divider = 2131296279;

	public static final int action_menu_presenter = 2131296280;

	public static final int action_mode_bar = 2131296281;

	public static final int action_mode_bar_stub = 2131296282;

	public static final int action_mode_close_button = 2131296283;

	public static final int action_text = 2131296284;

	public static final int actions = 2131296285;

	public static final int activity_chooser_view_content = 2131296286;

	/**
	 * The value skips 2131296287: activity_chooser_view_content holds 2131296286 and this field
	 * holds 2131296288. The series is therefore not dense, and callers should not derive one
	 * identifier from another by arithmetic.
	 */
	public static final int add = 2131296288;

	public static final int alertTitle = 2131296289;

	public static final int async = 2131296305;

	public static final int blocking = 2131296315;

	public static final int bottom = 2131296316;

	public static final int btnView = 2131296331;

	public static final int buttonPanel = 2131296374;

	public static final int cancel_action = 2131296375;

	public static final int checkbox = 2131296392;

	public static final int chronometer = 2131296393;

	public static final int content = 2131296401;

	public static final int contentPanel = 2131296402;

	public static final int custom = 2131296405;

	public static final int customPanel = 2131296406;

	public static final int decor_content_parent = 2131296408;

	public static final int default_activity_button = 2131296410;

	public static final int edit_query = 2131296428;

	public static final int end = 2131296429;

	public static final int end_padder = 2131296430;

	public static final int expand_activities_button = 2131296465;

	public static final int expanded_menu = 2131296466;

	/**
	 * This is a blank final that gets 2131296474 in the static initializer. Unlike expanded_menu
	 * above it, it cannot be a switch case label. A caller does not inline it, so a changed value
	 * reaches callers without recompiling them.
	 */
	public static final int ffwd;

	public static final int forever = 2131296501;

	public static final int group_divider = 2131296504;

	public static final int home = 2131296508;

	public static final int icon = 2131296511;

	public static final int icon_group = 2131296512;

	public static final int image = 2131296515;

	public static final int info = 2131296518;

	public static final int italic = 2131296520;

	public static final int left = 2131296547;

	public static final int line1 = 2131296549;

	public static final int line3 = 2131296550;

	public static final int listMode = 2131296558;

	public static final int list_item = 2131296559;

	public static final int media_actions = 2131296584;

	/**
	 * This is assigned 2131296585 at class initialization. That places it between media_actions
	 * (2131296584) and message (2131296588).
	 */
	public static final int mediacontroller_progress;

	public static final int message = 2131296588;

	public static final int multiply = 2131296604;

	/**
	 * name, next, pause, prev and rew are all blank finals. Each of them is read through this
	 * class at run time rather than copied into the caller.
	 */
	public static final int name;

	public static final int next;

	public static final int none = 2131296623;

	public static final int normal = 2131296624;

	public static final int notification_background = 2131296625;

	public static final int notification_main_column = 2131296626;

	public static final int notification_main_column_container = 2131296627;

	public static final int parentPanel = 2131296636;

	public static final int pause;

	public static final int prev;

	public static final int progress_circular = 2131296653;

	public static final int progress_horizontal = 2131296654;

	public static final int radio = 2131296655;

	public static final int rew;

	public static final int right = 2131296677;

	public static final int right_icon = 2131296678;

	public static final int right_side = 2131296679;

	public static final int screen = 2131296697;

	public static final int scrollIndicatorDown = 2131296699;

	public static final int scrollIndicatorUp = 2131296700;

	public static final int scrollView = 2131296701;

	public static final int search_badge = 2131296703;

	public static final int search_bar = 2131296704;

	public static final int search_button = 2131296705;

	public static final int search_close_btn = 2131296706;

	public static final int search_edit_frame = 2131296707;

	public static final int search_go_btn = 2131296709;

	public static final int search_mag_icon = 2131296718;

	public static final int search_plate = 2131296719;

	public static final int search_src_text = 2131296721;

	public static final int search_voice_btn = 2131296722;

	public static final int select_dialog_listview = 2131296728;

	public static final int shortcut = 2131296741;

	public static final int spacer = 2131296754;

	public static final int split_action_bar = 2131296756;

	public static final int src_atop = 2131296758;

	public static final int src_in = 2131296759;

	public static final int src_over = 2131296760;

	public static final int start = 2131296774;

	public static final int status_bar_latest_event_content = 2131296776;

	public static final int submenuarrow = 2131296783;

	public static final int submit_area = 2131296784;

	public static final int tabMode = 2131296786;

	public static final int table = 2131296787;

	public static final int tag_transition_group = 2131296788;

	public static final int tag_unhandled_key_event_manager = 2131296789;

	public static final int tag_unhandled_key_listeners = 2131296790;

	public static final int text = 2131296792;

	public static final int text2 = 2131296793;

	public static final int textSpacerNoButtons = 2131296794;

	public static final int textSpacerNoTitle = 2131296795;

	public static final int time;

	public static final int time_current;

	public static final int title = 2131296807;

	public static final int titleDividerNoCustom = 2131296808;

	public static final int title_template = 2131296816;

	public static final int top = 2131296820;

	public static final int topPanel = 2131296821;

	/**
	 * The three tv_ fields are blank finals with the values 2131296832, 2131296852 and 2131296858.
	 * They fall between topPanel (2131296821) and uniform (2131296887).
	 */
	public static final int tv_audioTrack;

	public static final int tv_reportIssue;

	public static final int tv_subTitle;

	public static final int uniform = 2131296887;

	public static final int up = 2131296889;

	public static final int value;

	public static final int wrap_content = 2131296925;

	static {
		// These thirteen assignments run once, when the class initializes. Each blank final above
		// must be assigned exactly once, and only here, or compilation fails. Their values fit the
		// ascending name order, for example time 2131296805 and time_current 2131296806, just
		// below title at 2131296807.
		ffwd = 2131296474;
		mediacontroller_progress = 2131296585;
		name = 2131296605;
		next = 2131296620;
		pause = 2131296639;
		prev = 2131296648;
		rew = 2131296675;
		time = 2131296805;
		time_current = 2131296806;
		tv_audioTrack = 2131296832;
		tv_reportIssue = 2131296852;
		tv_subTitle = 2131296858;
		// value is set to 2131296897, which lies between up (2131296889) and wrap_content
		// (2131296925).
		value = 2131296897;
	}

}
