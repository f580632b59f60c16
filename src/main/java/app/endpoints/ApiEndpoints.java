/*
 * Holds the server-relative request paths that the app's API calls use, loosely grouped by
 * resource: reports, streetscapes, users, devices, payments, home and product channels. It also
 * holds a version label and an action name, which are not paths. Each value is a compile-time
 * constant, so Java inlines it into every caller, and changing a value means recompiling each
 * class that reads it.
 */
package app.endpoints;

/**
 * API 路径常量。
 */
public class ApiEndpoints {
	/**
	 * Every path begins with a slash and carries no host or query string.
	 */
	public static final String PRODUCT_CHANNELS_CONFIG = "/api/product_channels/config";
	public static final String REPORT_FINISH = "/api/report/finish";
	public static final String REPORT_CLICK = "/api/report/click";
	public static final String REPORT_SHOW = "/api/report/show";
	public static final String REPORT_ERROR = "/api/report/error";
	public static final String HISTORY_JUMP_URL = "/api/histories/jump_url";
	public static final String PRODUCTS_INDEX = "/api/products/index";
	public static final String PAYMENT_CREATE = "/api/payments/create";
	/**
	 * Several _v2 paths sit beside their older forms, such as PAYMENT_CREATE and
	 * PAYMENT_CREATE_V2. Both stay defined, so check the callers of each before removing either.
	 */
	public static final String PAYMENT_CREATE_V2 = "/api/payments/create_v2";
	public static final String HOT_CITY_CONFIG = "/api/streetscapes/hot_city_config";
	public static final String HOT_V2 = "/api/streetscapes/hot_v2";
	public static final String DOMESTIC_HOT_CITY = "/api/streetscapes/domestic_hot_city";
	public static final String HANDPICK_DETAIL_V2 = "/api/streetscapes/handpick_detail_v2";
	public static final String HARMONY_DEVICE_INFO = "/api/devices/harmony_info";
	public static final String SEARCH_REPORT = "/api/streetscapes/search_report";
	public static final String SEARCH_CLICK_REPORT = "/api/streetscapes/search_click_report";
	public static final String HOME_RETURN_BOX = "/api/home/return_box";
	public static final String STREETSCAPE_AREA_V2 = "/api/streetscapes/area_v2";
	/**
	 * This is a version label, not a path. It is declared with its modifiers in the other order,
	 * but it is a constant all the same.
	 */
	public final static String API_VERSION = "1.0";
	public static final String PUSH_CLICK = "/api/push/click";
	/**
	 * This is a dotted action name shaped like an Android intent action, not a URL.
	 */
	public static final String ACTION_NOTIFICATION = "action.notification";
	public static final String SOFTWARE_INIT = "/api/software/init";
	public static final String SOFT_VERSION_UPGRADE = "/api/soft_versions/upgrade";
	public static final String DEVICE_UPDATE = "/api/devices/update";
	public static final String HW_SUB_PACKAGE_CALLBACK = "/api/devices/hw_sub_package_call_back";
	public static final String USER_PUSH_TOKEN = "/api/users/push_token";
	public static final String USER_CLIENT_STATUS = "/api/users/client_status";

	/**
	 * The constant name drops the _v2 suffix that the path itself carries.
	 */
	public static final String USER_THIRD_LOGIN = "/api/users/third_login_v2";
	public static final String DEVICE_ACTIVE = "/api/devices/active";
	public static final String HOME_POSTER = "/api/home/home_poster";
	public static final String HOME_CLICK = "/api/home/click";
	public static final String STREETSCAPE_AREA = "/api/streetscapes/area";
	public static final String STREETSCAPE_HOT = "/api/streetscapes/hot";
	public static final String USER_SEND_AUTH = "/api/users/send_auth";
	public static final String USER_LOGIN = "/api/users/login";
	public static final String USER_LOGOUT = "/api/users/logout";
	public static final String USER_DETAIL = "/api/users/detail";
	public static final String USER_MOBILE_AUTO_LOGIN = "/api/users/mobile_auto_login";
	public static final String STREETSCAPE_FREE = "/api/streetscapes/free";
	public static final String STREETSCAPE_HANDPICK = "/api/streetscapes/handpick";
	public static final String STREETSCAPE_HANDPICK_DETAIL = "/api/streetscapes/handpick_detail";
	public static final String PRODUCT_CHANNEL_MY_MENUS = "/api/product_channels/my_menus";
	public static final String PRODUCT_CHANNEL_ABOUT = "/api/product_channels/about";
	public static final String STREETSCAPE_HOME_ALBUM = "/api/streetscapes/home_album";

}
