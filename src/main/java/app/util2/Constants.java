/*
 * Shared compile-time values: page sizes, image sizes, string keys, validation regexes and groups
 * of numeric codes whose names repeat their values.
 */
package app.util2;

public final class Constants
{
  public static final int BUF_SIZE = 128;
  public static final String VERSION_BEAN_KEY = "version_bean";
  public static final byte FLAG_ON = 1;
  public static final byte FLAG_OFF = 0;
  public static final String SERVICE_PHONE = "4000000000";
  /**
   * PAGE_SIZE and DEFAULT_PAGE_SIZE are both 10; MAX_PAGE_SIZE is twice that.
   */
  public static final int PAGE_SIZE = 10;
  public static final int MAX_PAGE_SIZE = 20;
  public static final int DEFAULT_PAGE_SIZE = 10;
  /**
   * 6 to 16 letters, digits, underscores or dots: "user_01" matches, "abc" is too short.
   */
  public static final String USERNAME_PATTERN = "^[a-zA-Z0-9_\\.]{6,16}$";
  /**
   * Seven characters: one character in the range 一 to 龥, one uppercase letter, then five uppercase
   * letters or digits.
   */
  public static final String PLATE_NUMBER_PATTERN = "^[一-龥]{1}[A-Z]{1}[A-Z0-9]{5}$";
  /**
   * No anchors, so Pattern.matches needs the whole string to be 2 to 16 non-line-break characters,
   * while find accepts any text containing two such characters in a row.
   */
  public static final String NAME_PATTERN = ".{2,16}";
  public static final String EMAIL_PATTERN = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
  /**
   * Matches "[text][digits]" and captures the digits; the lazy .*? makes "[a][1][b][2]" give two
   * matches with groups "1" and "2", and \d* also accepts "[a][]" with an empty group.
   */
  public static final String REFERENCE_PATTERN = "\\[.*?\\]\\[(\\d*)\\]";
  public static final String SCAN_RESULT_KEY = "scan_result_text";
  /**
   * Exactly 11 digits, the first being 1.
   */
  public static final String MOBILE_PATTERN = "^1[0-9]{10}$";
  /**
   * 18 characters in seven groups: 6 digits, a century of 18, 19 or 20, a 2-digit year, month as 0
   * or 1 plus a digit, day 00 to 31, 3 digits, then a digit or uppercase X.
   */
  public static final String ID_CARD_PATTERN = "^(\\d{6})(18|19|20)(\\d{2})([01]\\d)([012]\\d|3[01])(\\d{3})(\\d|X)$";
  /**
   * 0 followed by 10 or 11 digits, so 11 or 12 characters in all.
   */
  public static final String LANDLINE_PATTERN = "^0\\d{10,11}$";
  /**
   * Same 11 digits as MOBILE_PATTERN with an optional +86 prefix, so 14 characters when prefixed;
   * {10,10} means exactly 10.
   */
  public static final String CHINA_MOBILE_PATTERN = "^(\\+86)?1[0-9]{10,10}$";
  /**
   * Thumbnails and previews share a bound of 480, icons use 64 and avatars 128.
   */
  public static final int THUMB_WIDTH = 480;
  public static final int THUMB_HEIGHT = 480;
  public static final int ICON_SIZE = 64;
  public static final int PREVIEW_SIZE = 480;
  public static final int AVATAR_SIZE = 128;
  public static String EXTRA_LAUNCH_FROM = "KEY_LAUNCH_FROM";
  public static String EXTRA_ID = "KEY_ID";
  public static String EXTRA_FRIEND_NAME = "KEY_FRIEND_NAME";
  public static String EXTRA_FRIEND_TELEPHONE = "KEY_FRIEND_TELEPHONE";
  public static String EXTRA_POSITION_LATITUDE = "KEY_POSITION_LATITUDE";
  public static String EXTRA_POSITION_LONGITUDE = "KEY_POSITION_LONGITUDE";
  public static String EXTRA_LOCATE_TIME = "KEY_LOCATE_TIME";

  /**
   * Fields of nested interfaces are implicitly public, static and final; the names here only
   * repeat their values.
   */
  public static abstract interface ErrorCodes
  {
    public static final int ERROR_1 = 1;
    public static final int ERROR_0 = 0;
    public static final int ERROR_MINUS_1 = -1;
    public static final int ERROR_MINUS_2 = -2;
    public static final int ERROR_MINUS_3 = -3;
    public static final int ERROR_MINUS_4 = -4;
    public static final int ERROR_MINUS_5 = -5;
    public static final int ERROR_MINUS_6 = -6;
    public static final int ERROR_MINUS_7 = -7;
    public static final int ERROR_MINUS_8 = -8;
    public static final int ERROR_MINUS_9 = -9;
    public static final int ERROR_MINUS_10 = -10;
    public static final int ERROR_MINUS_11 = -11;
    public static final int ERROR_MINUS_12 = -12;
    public static final int ERROR_MINUS_13 = -13;
    public static final int ERROR_MINUS_14 = -14;
    public static final int ERROR_MINUS_15 = -15;
    public static final int ERROR_MINUS_16 = -16;
    public static final int ERROR_MINUS_17 = -17;
    public static final int ERROR_MINUS_18 = -18;
    public static final int ERROR_MINUS_19 = -19;
    public static final int ERROR_MINUS_21 = -21;
    public static final int ERROR_MINUS_22 = -22;
    public static final int ERROR_MINUS_200 = -200;
    public static final int ERROR_MINUS_201 = -201;
  }

  public static abstract interface ResultCodes
  {
    public static final int RESULT_MINUS_2 = -2;
    public static final int RESULT_MINUS_1 = -1;
    public static final int RESULT_0 = 0;
    public static final int RESULT_1 = 1;
    public static final int RESULT_2 = 2;
    public static final int RESULT_3 = 3;
  }

  /**
   * Codes and CodeResults both define CODE_1 = 1, so qualify it with the interface when both are
   * in scope.
   */
  public static abstract interface Codes
  {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
  }

  public static abstract interface CodeResults
  {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_MINUS_2 = -2;
    public static final int CODE_MINUS_3 = -3;
  }

  /**
   * STATE_4 is declared before STATE_3; declaration order has no effect on the values.
   */
  public static abstract interface StateCodes
  {
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_4 = 4;
    public static final int STATE_3 = 3;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
  }

  public static abstract interface TypeCodes
  {
    public static final int TYPE_0 = 0;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
  }

  public static abstract interface StatusCodes
  {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_MINUS_1 = -1;
    public static final int STATUS_MINUS_2 = -2;
    public static final int STATUS_2 = 2;
  }

  public static abstract interface PortCodes
  {
    public static final int PORT = 8888;
  }

  public static abstract interface ModeCodes
  {
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
  }

  public static abstract interface LevelCodes
  {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
  }

  public static abstract interface SizeCodes
  {
    public static final int SIZE_1 = 1;
    public static final int SIZE_4 = 4;
  }

  public static abstract interface ViewTypes
  {
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_1 = 1;
  }

  /**
   * Fourteen consecutive values, 1 to 14.
   */
  public static abstract interface ItemTypes
  {
    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;
    public static final int ITEM_TYPE_7 = 7;
    public static final int ITEM_TYPE_8 = 8;
    public static final int ITEM_TYPE_9 = 9;
    public static final int ITEM_TYPE_10 = 10;
    public static final int ITEM_TYPE_11 = 11;
    public static final int ITEM_TYPE_12 = 12;
    public static final int ITEM_TYPE_13 = 13;
    public static final int ITEM_TYPE_14 = 14;
  }

  /**
   * Action name strings, some camelCase and some snake_case; compare against these constants
   * rather than retyping the strings.
   */
  public static abstract interface ActionNames
  {
    public static final String CALL_GOODS = "callGoods";
    public static final String CALL_LINE = "callLine";
    public static final String CALL_TRUCK = "callTruck";
    public static final String ADD_SUBSCRIPTION = "add_subscription";
    public static final String ADD_FRIEND_FROM_LOCATION = "add_friend_from_location";
    public static final String TELL_FRIEND_FROM_CONTACTS = "tell_friend_from_contacts";
  }

  /**
   * Keys for a contact's telephone, name and user type.
   */
  public static abstract interface ContactKeys
  {
    public static final String TEL = "tel";
    public static final String CONTACT_NAME = "contact_name";
    public static final String USER_TYPE = "user_type";
  }
}
