/*
 * Holds shared constant values: image and page sizes, intent and bundle keys, regular expressions
 * for checking user input, and grouped integer or string codes in nested interfaces. There is no
 * behavior here. Callers compare against or send these values, so changing one changes what every
 * caller sends or expects.
 */
package app.util3;

public final class AppConstants {
    /**
     * The preview box is 400 wide by 480 high, while PHOTO_WIDTH and PHOTO_HEIGHT below are 480 by
     * 480.
     */
    public static final int PREVIEW_WIDTH = 400;
    public static final int PREVIEW_HEIGHT = 480;
    public static final int ICON_SIZE = 128;
    public static final int AVATAR_SIZE = 128;
    public static final String VERSION_BEAN_KEY = "version_bean";
    /**
     * Byte-valued pair: 1 for on, 0 for off.
     */
    public static final byte FLAG_ON = 1;
    public static final byte FLAG_OFF = 0;
    /**
     * PAGE_SIZE and DEFAULT_PAGE_SIZE are both 10, and LARGE_PAGE_SIZE doubles that to 20.
     */
    public static final int PAGE_SIZE = 10;
    public static final int LARGE_PAGE_SIZE = 20;
    public static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Matches 6 to 16 characters drawn only from ASCII letters, digits, underscore and dot;
     * "user_01" passes and "abc" is too short.
     */
    public static final String USERNAME_PATTERN = "^[a-zA-Z0-9_\\.]{6,16}$";
    /**
     * Seven characters: one CJK ideograph from the U+4E00 to U+9FA5 range, one uppercase ASCII
     * letter, then five uppercase letters or digits.
     */
    public static final String PLATE_PATTERN = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";
    /**
     * Has no anchors. With a whole-string match it accepts 2 to 16 characters, excluding line
     * terminators. With a search inside a string it accepts any text that holds two such
     * characters in a row.
     */
    public static final String TEXT_LENGTH_PATTERN = ".{2,16}";
    public static final String EMAIL_PATTERN = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    /**
     * Matches [text][n] pairs lazily, so "[a][1] [b][2]" yields two matches. Group 1 captures the
     * digits in the second brackets and may be empty, as in "[a][]".
     */
    public static final String MARKDOWN_LINK_PATTERN = "\\[.*?\\]\\[(\\d*)\\]";
    public static final String scanResultTextKey = "scan_result_text";
    /**
     * Exactly 11 digits starting with 1, with no prefix allowed, unlike CHINA_MOBILE_PATTERN,
     * which also accepts a leading +86.
     */
    public static final String MOBILE_PATTERN = "^1[0-9]{10}$";
    /**
     * Eighteen characters: six digits, a century of 18, 19 or 20, two year digits, month digits
     * [01]\d (00 to 19), day digits 00 to 31, three digits, and a final digit or uppercase X.
     */
    public static final String ID_CARD_PATTERN = "^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";
    /**
     * A 0 followed by 10 or 11 digits, so 11 or 12 characters in all.
     */
    public static final String LANDLINE_PATTERN = "^0\\d{10,11}$";
    public static final String CHINA_MOBILE_PATTERN = "^(\\+86)?1[0-9]{10,10}$";
    /**
     * 1, then one of 34 to 39, 47, 50 to 52, 57 to 59, 82 to 84, 87 or 88, then 8 digits: 11
     * digits in all.
     */
    public static final String CARRIER_PATTERN = "^1(3[4-9]|47|5[012789]|8[23478])\\d{8}$";
    /**
     * 11 digits whose first three are 130 to 132, 155, 156, 185 or 186.
     */
    public static final String UNICOM_PATTERN = "^1(3[0-2]|5[56]|8[56])\\d{8}$";
    /**
     * 11 digits starting with 180 or 189.
     */
    public static final String TELECOM_PATTERN = "^18[09]\\d{8}$";
    public static final int PHOTO_WIDTH = 480;
    public static final int PHOTO_HEIGHT = 480;
    public static final int THUMBNAIL_SIZE = 128;
    /**
     * These key strings are static but not final, so any code can reassign them at run time and
     * every later reader sees the new value.
     */
    public static String launchFromKey = "KEY_LAUNCH_FROM";
    public static String idKey = "KEY_ID";
    public static String friendNameKey = "KEY_FRIEND_NAME";
    public static String friendTelephoneKey = "KEY_FRIEND_TELEPHONE";
    public static String positionLatitudeKey = "KEY_POSITION_LATITUDE";
    public static String positionLongitudeKey = "KEY_POSITION_LONGITUDE";
    public static String locateTimeKey = "KEY_LOCATE_TIME";

    public static interface RequestFlag {
        /**
         * FLAG_A, FLAG_B and FLAG_C are the single bits 1, 2 and 4. FLAG_D, FLAG_E and FLAG_F
         * equal their pairwise ORs (1|2, 1|4 and 2|4), so a bit test like (v & FLAG_A) != 0 is
         * also true for FLAG_D and FLAG_E.
         */
        public static final int FLAG_A = 1;
        public static final int FLAG_B = 2;
        public static final int FLAG_C = 4;
        public static final int FLAG_D = 3;
        public static final int FLAG_E = 5;
        public static final int FLAG_F = 6;
    }

    public static interface ContactParam {
        public static final String telParam = "tel";
        public static final String contactNameParam = "contact_name";
        public static final String userTypeParam = "user_type";
        public static final String payTypeParam = "pay_type";
    }

    public static interface ApiStatus {
        /**
         * Here 0 means OK, whereas ErrorCode.SUCCESS and ResponseResult.RESULT_SUCCESS use 1, so a
         * value from one group must not be checked against another group's constants.
         */
        public static final int STATUS_ERROR_LOW = -2;
        public static final int STATUS_ERROR = -1;
        public static final int STATUS_OK = 0;
        public static final int STATUS_PENDING = 1;
        public static final int STATUS_DONE = 2;
        public static final int STATUS_EXTRA = 3;
    }

    public static interface ErrorCode {
        /**
         * SUCCESS is the only positive code. Failures are negative: -1 to -19, then -21 and -22
         * with -20 unassigned, and -200, -201 and -9999 set apart.
         */
        public static final int SUCCESS = 1;
        public static final int NONE = 0;
        public static final int UNKNOWN = -1;
        public static final int NETWORK = -2;
        public static final int TIMEOUT = -3;
        public static final int AUTH = -4;
        public static final int PARAM = -5;
        public static final int SERVER = -6;
        public static final int DATA = -7;
        public static final int IO = -8;
        public static final int PARSE = -9;
        public static final int CANCEL = -10;
        public static final int PERMISSION = -11;
        public static final int NOT_FOUND = -12;
        public static final int CONFLICT = -13;
        public static final int BUSY = -14;
        public static final int QUOTA = -15;
        public static final int EXPIRED = -16;
        public static final int LOCKED = -17;
        public static final int REJECTED = -18;
        public static final int OFFLINE = -19;

        public static final int RETRY = -21;
        public static final int LIMIT = -22;

        public static final int FATAL = -200;
        public static final int WARNING = -201;

        public static final int GENERIC = -9999;
    }

    public static interface UserRole {
        public static final int ROLE_DRIVER = 1;
        public static final int ROLE_CONSIGNOR = 2;
    }

    public static interface OrderState {
        /**
         * Order states skip 1 and 2, so a state value is not a contiguous index.
         */
        public static final int STATE_NEW = 0;
        public static final int STATE_ACCEPTED = 3;
        public static final int STATE_LOADING = 4;
        public static final int STATE_DONE = 5;
    }

    public static interface ListFilter {
        public static final int FILTER_ALL = 0;
        public static final int FILTER_ACTIVE = 1;
        /**
         * Filter values span -2 to 2, so they cannot index an array directly.
         */
        public static final int FILTER_PENDING = -1;
        public static final int FILTER_CLOSED = -2;
        public static final int FILTER_OTHER = 2;
    }

    public static interface ResponseResult {
        /**
         * Two success-like values, 0 and 1; a caller testing for one will not match the other.
         */
        public static final int RESULT_OK = 0;
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAIL = -1;
        public static final int RESULT_CANCEL = -2;
        public static final int RESULT_ERROR = -3;
    }

    public static interface ConnectMode {
        public static final int MODE_SHORT = 1;
        public static final int MODE_LONG = 2;
    }

    public static interface LoginMode {
        public static final int LOGIN_PASSWORD = 1;
        public static final int LOGIN_CODE = 4;
    }

    public static interface PushAction {
        /**
         * ACTION_SHAKE shares the string "shake" with QuoteType.QUOTE_SHAKE, so a bare value
         * cannot tell which group it came from.
         */
        public static final String ACTION_CALL_GOODS = "callGoods";
        public static final String ACTION_VIEW_ANNOUNCE = "view_personal_goods_announce";
        public static final String ACTION_ADD_SUBSCRIPTION = "add_subscription";
        public static final String ACTION_TELL_FRIEND = "tell_friend_from_contacts";
        public static final String ACTION_STOP_PUSH = "stop_push";
        public static final String ACTION_START_PUSH = "start_push";
        public static final String ACTION_PAY = "pay_money";
        public static final String ACTION_SEARCH_VIOLATION = "search_violation";
        public static final String ACTION_MILEAGE = "mileage_calculate";
        public static final String ACTION_SHAKE = "shake";
    }

    public static interface ViewMode {
        public static final int VIEW_LIST = 1;
        public static final int VIEW_GRID = 2;
        public static final int VIEW_MAP = 3;
    }

    public static interface MenuId {
        /**
         * Menu ids run from 1 to 22 without gaps.
         */
        public static final int MENU_1 = 1;
        public static final int MENU_2 = 2;
        public static final int MENU_3 = 3;
        public static final int MENU_4 = 4;
        public static final int MENU_5 = 5;
        public static final int MENU_6 = 6;
        public static final int MENU_7 = 7;
        public static final int MENU_8 = 8;
        public static final int MENU_9 = 9;
        public static final int MENU_10 = 10;
        public static final int MENU_11 = 11;
        public static final int MENU_12 = 12;
        public static final int MENU_13 = 13;
        public static final int MENU_14 = 14;
        public static final int MENU_15 = 15;
        public static final int MENU_16 = 16;
        public static final int MENU_17 = 17;
        public static final int MENU_18 = 18;
        public static final int MENU_19 = 19;
        public static final int MENU_20 = 20;
        public static final int MENU_21 = 21;
        public static final int MENU_22 = 22;
    }

    public static interface TabIndex {
        /**
         * Tab values jump from 2 to 6, leaving 3 to 5 unused by this group.
         */
        public static final int TAB_FIRST = 1;
        public static final int TAB_SECOND = 2;
        public static final int TAB_THIRD = 6;
        public static final int TAB_FOURTH = 7;
        public static final int TAB_FIFTH = 8;
        public static final int TAB_SIXTH = 9;
    }

    public static interface SortOrder {
        public static final int SORT_1 = 1;
        public static final int SORT_2 = 2;
        public static final int SORT_3 = 3;
        public static final int SORT_4 = 4;
        public static final int SORT_5 = 5;
    }

    public static interface StepIndex {
        public static final int STEP_1 = 1;
        public static final int STEP_2 = 2;
        public static final int STEP_3 = 3;
    }

    public static interface QuoteType {
        public static final String QUOTE_PLAIN = "quote";
        public static final String QUOTE_PAI = "paiquote";
        public static final String QUOTE_ORDER = "orderquote";
        public static final String QUOTE_SHAKE = "shake";
    }

    public static interface RefreshState {
        /**
         * REFRESH_NONE is -1, distinct from the idle value 0.
         */
        public static final int REFRESH_NONE = -1;
        public static final int REFRESH_IDLE = 0;
        public static final int REFRESH_DOING = 1;
        public static final int REFRESH_DONE = 2;
    }

    public static interface CargoAction {
        public static final String ACTION_REPUBLISH = "republish";
        public static final String ACTION_REPUBLISH_SUCCESS = "republish_success";
        public static final String ACTION_DELETE_CARGO = "delete_cargo";
        public static final String ACTION_ASSIGN = "assign";
        public static final String ACTION_CARGO_MORE_ADDRESS = "cargo_more_address";
        public static final String ACTION_CALL_FROM_SEARCH_CARGO = "call_from_search_cargo";
        public static final String ACTION_ADD_SUBSCRIBE = "add_subscribe";
        public static final String ACTION_DELETE_SUBSCRIBE = "delete_subscribe";
        public static final String ACTION_ADD_PARK = "add_park";
        public static final String ACTION_FILTER_PARK = "filter_park";
        public static final String ACTION_CALL_FROM_PARK = "call_from_park";
        public static final String ACTION_PRECISE_LOCATION = "precise_location";
        public static final String ACTION_SEARCH_TRUCK = "search_truck";
        public static final String ACTION_CALL_FROM_SEARCH_TRUCK = "call_from_search_truck";
        /**
         * "insurance" is also PageRoute.PAGE_INSURANCE, so the two cannot be told apart by value
         * alone.
         */
        public static final String ACTION_INSURANCE = "insurance";
        public static final String ACTION_JPUSH_CLICK = "jpush_cargo_click";
    }

    public static interface PageRoute {
        public static final String PAGE_CARYARD = "my_caryard";
        public static final String PAGE_DRIVER_LIST = "driverlist";
        public static final String PAGE_DRIVER_DETAIL = "driverdetail";
        public static final String PAGE_INSURANCE = "insurance";
        public static final String PAGE_POINTS = "points";
        public static final String PAGE_ACCOUNT = "my_account";
    }

    public static interface ClickType {
        public static final String CLICK_TAP = "tap";
        public static final String CLICK_VIEW = "view";
    }

    public static interface ServerPort {
        public static final int PORT = 8888;
    }
}
