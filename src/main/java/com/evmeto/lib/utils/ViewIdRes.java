/*
 * Holds int view ids as static final fields. The shown code reads toast_content: ToastUtils passes
 * it to findViewById on the inflated toast layout and uses it as the key for View.setTag. Fields
 * given literals at declaration are compile-time constants that javac copies into every class
 * reading them. A changed value therefore takes effect there only after those classes are
 * recompiled.
 */
package com.evmeto.lib.utils;

public final class ViewIdRes {
    /**
     * findViewById matches by exact int, so a value that differs from the id in the inflated
     * layout makes the lookup return null instead of the view.
     */
    public static final int line1 = 2131296684;
    public static final int src_atop = 2131296937;
    public static final int up = 2131297106;
    public static final int chronometer = 2131296377;
    public static final int list_item = 2131296691;
    public static final int add = 2131296327;
    public static final int action_text = 2131296321;
    public static final int action_image = 2131296315;
    public static final int wrap_content = 2131297174;
    public static final int search_mag_icon = 2131296906;
    public static final int line3 = 2131296686;
    public static final int action_bar_activity_content = 2131296303;
    public static final int src_over = 2131296939;
    public static final int time = 2131296978;
    public static final int image = 2131296593;
    public static final int action_container = 2131296309;
    public static final int progress_horizontal = 2131296838;
    public static final int right_icon = 2131296847;
    public static final int expanded_menu = 2131296481;
    public static final int tool_bar = 2131296989;
    public static final int action_context_bar = 2131296310;
    public static final int icon = 2131296567;
    public static final int action_bar_root = 2131296305;
    public static final int media_actions = 2131296763;
    public static final int home = 2131296559;
    public static final int edit_query = 2131296445;
    public static final int none = 2131296784;
    public static final int activity_chooser_view_content = 2131296324;
    public static final int src_in = 2131296938;
    public static final int scrollIndicatorUp = 2131296895;
    public static final int multiply = 2131296778;
    public static final int cancel_action = 2131296366;
    public static final int blocking = 2131296344;
    public static final int parentPanel = 2131296801;
    public static final int status_bar_latest_event_content = 2131296941;
    public static final int scrollView = 2131296896;
    public static final int expand_activities_button = 2131296480;
    /**
     * A blank final assigned in the static block below, so it is not a constant expression:
     * readers load it at runtime, it is not inlined into them, and it cannot serve as a switch
     * case label.
     */
    public static final int toast_content;
    public static final int text = 2131296965;
    public static final int action_bar_title = 2131296308;
    public static final int search_edit_frame = 2131296904;
    public static final int right_side = 2131296848;
    public static final int search_close_btn = 2131296903;
    public static final int search_bar = 2131296901;
    public static final int search_plate = 2131296908;
    public static final int checkbox = 2131296375;
    public static final int forever = 2131296500;
    public static final int action_bar_container = 2131296304;
    public static final int decor_content_parent = 2131296419;
    public static final int action_bar = 2131296302;
    public static final int topPanel = 2131296992;
    public static final int submit_area = 2131296945;
    public static final int listMode = 2131296690;
    public static final int message = 2131296769;
    public static final int async = 2131296331;
    public static final int action_divider = 2131296311;
    public static final int notification_main_column = 2131296787;
    public static final int tabMode = 2131296947;
    public static final int italic = 2131296602;
    public static final int search_src_text = 2131296909;
    public static final int progress_circular = 2131296837;
    public static final int action_bar_spinner = 2131296306;
    public static final int scrollIndicatorDown = 2131296894;
    public static final int action0 = 2131296300;
    public static final int actions = 2131296322;
    public static final int action_bar_subtitle = 2131296307;
    public static final int titleDividerNoCustom = 2131296981;
    public static final int default_activity_button = 2131296420;
    public static final int spacer = 2131296931;
    public static final int select_dialog_listview = 2131296913;
    public static final int submenuarrow = 2131296944;
    public static final int shortcut = 2131296919;
    public static final int customPanel = 2131296407;
    public static final int end_padder = 2131296447;
    public static final int normal = 2131296785;
    public static final int title = 2131296980;
    public static final int action_mode_bar_stub = 2131296319;
    public static final int buttonPanel = 2131296364;
    public static final int action_menu_divider = 2131296316;
    public static final int action_menu_presenter = 2131296317;
    public static final int alertTitle = 2131296328;
    public static final int textSpacerNoButtons = 2131296968;
    public static final int custom = 2131296406;
    public static final int contentPanel = 2131296388;
    public static final int search_badge = 2131296900;
    public static final int text2 = 2131296967;
    public static final int title_template = 2131296985;
    public static final int screen = 2131296892;
    public static final int textSpacerNoTitle = 2131296969;
    public static final int action_mode_close_button = 2131296320;
    public static final int uniform = 2131297104;
    public static final int icon_group = 2131296570;
    public static final int radio = 2131296840;
    public static final int search_button = 2131296902;
    public static final int info = 2131296596;
    public static final int action_mode_bar = 2131296318;
    public static final int search_voice_btn = 2131296910;
    public static final int search_go_btn = 2131296905;
    public static final int notification_main_column_container = 2131296788;
    public static final int notification_background = 2131296786;
    public static final int split_action_bar = 2131296936;

    static {
        // The static initializer runs when the class is first initialized, before any read of
        // toast_content, so ToastUtils never sees the default 0. View.setTag(int, Object) throws
        // IllegalArgumentException for keys that are not application resource ids. In
        // createCustomToast that exception would reach showToast's catch and no toast would
        // appear, so this value must stay such an id.
        toast_content = 2131296987;
    }
}
