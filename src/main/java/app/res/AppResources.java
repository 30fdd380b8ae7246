/*
 * Collects integer resource identifiers as compile-time constants. There is one nested class per
 * kind of resource, so code can refer to strings, layouts, view ids, drawables, dimensions and
 * colours by number.
 */
package app.res;

/**
 * Every field is a static final int set from a literal, so javac copies the value into each
 * caller. A changed number here does not reach classes compiled against the old value until they
 * are rebuilt.
 */
public final class AppResources {
    /**
     * The values in each nested class share one upper 16-bit prefix, and that prefix differs from
     * class to class, so no number repeats anywhere in this file.
     */
    public static final class StringRes {
        public static final int current_percent_progress = 0x7f060161;
        public static final int footer_hint_load_normal = 0x7f0601d9;
        public static final int footer_hint_load_ready = 0x7f0601da;
        public static final int header_hint_refresh_loading = 0x7f06020d;
        public static final int header_hint_refresh_normal = 0x7f06020e;
        public static final int header_hint_refresh_ready = 0x7f06020f;
        public static final int header_hint_refresh_time = 0x7f060210;
        public static final int loading_new_apk = 0x7f060265;
    }

    /**
     * The last five layouts, vw_footer through vw_xscrollview_layout, hold consecutive values from
     * 0x7f0300f2 to 0x7f0300f6.
     */
    public static final class LayoutRes {
        public static final int layout_notification_base = 0x7f0300aa;
        public static final int layout_web_connection_error = 0x7f0300b9;
        public static final int vw_footer = 0x7f0300f2;
        public static final int vw_header = 0x7f0300f3;
        public static final int vw_list_item = 0x7f0300f4;
        public static final int vw_scroll_view_content = 0x7f0300f5;
        public static final int vw_xscrollview_layout = 0x7f0300f6;
    }

    /**
     * No two ids here share a value, so they can serve as distinct case labels in one switch
     * statement.
     */
    public static final class IdRes {
        public static final int btn_try_again = 0x7f0d029a;
        public static final int content_layout = 0x7f0d0319;
        public static final int content_list = 0x7f0d0317;
        public static final int footer_arrow = 0x7f0d030f;
        public static final int footer_hint_text = 0x7f0d030e;
        public static final int footer_layout = 0x7f0d031a;
        public static final int footer_progressbar = 0x7f0d030d;
        public static final int header_arrow = 0x7f0d0315;
        public static final int header_content = 0x7f0d0310;
        public static final int header_hint_text = 0x7f0d0312;
        public static final int header_hint_time = 0x7f0d0313;
        public static final int header_layout = 0x7f0d0318;
        public static final int header_progressbar = 0x7f0d0314;
        public static final int header_text_layout = 0x7f0d0311;
        public static final int icon = 0x7f0d002a;
        public static final int info = 0x7f0d025f;
        public static final int line1 = 0x7f0d025c;
        public static final int line3 = 0x7f0d025d;
        public static final int list_item_text = 0x7f0d0316;
        public static final int right_icon = 0x7f0d0260;
        public static final int status_bar_latest_event_content = 0x7f0d025b;
        public static final int text = 0x7f0d025e;
        public static final int title = 0x7f0d002b;
    }

    /**
     * Drawable constants: arrow_down and arrow_up sit next to each other, one after
     * app_icon_64x64.
     */
    public static final class DrawableRes {
        public static final int app_icon_64x64 = 0x7f020046;
        public static final int arrow_down = 0x7f020047;
        public static final int arrow_up = 0x7f020048;
        public static final int ic_web_no_connection = 0x7f020170;
        public static final int icon_app = 0x7f020173;
    }

    /**
     * footer_height, footer_padding and header_height are consecutive values, 0x7f080052 to
     * 0x7f080054.
     */
    public static final class DimenRes {
        public static final int activity_horizontal_margin = 0x7f080012;
        public static final int activity_vertical_margin = 0x7f080045;
        public static final int footer_height = 0x7f080052;
        public static final int footer_padding = 0x7f080053;
        public static final int header_height = 0x7f080054;
    }

    /**
     * Colour constants, with values in the 0x7f0c range like no other class here.
     */
    public static final class ColorRes {
        public static final int background = 0x7f0c0007;
        public static final int title_color = 0x7f0c0061;
        public static final int transparent = 0x7f0c0064;
    }
}
