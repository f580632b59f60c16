package app.endpoints;

public class UrlRoutes {
	public static final String URL_REG_AGREEMENT = "url://m/product_channels/reg_agreement";
	public static final String URL_PRIVACY_AGREEMENT = "url://m/product_channels/privacy_agreement";
	public final static String PATH_PRIVACY_AGREEMENT = "/m/product_channels/privacy_agreement";
	public final static String PATH_REG_AGREEMENT = "/m/product_channels/reg_agreement";
	public static final String URL_RECOMMEND_SETTING = "url://m/help/recommend_setting";
	public static final String URL_LOGOFF = "url://m/help/logoff";
	public static final String URL_ABOUT = "url://m/product_channels/about";
	public static final String URL_PRODUCTS_INDEX = "url://m/products/index";
	/**
	 * Both map routes contain substrings that WebBridge.openUrl matches to open a full-screen
	 * page.
	 */
	public static final String URL_BD_MAP = "url://m/streetscapes/bd_map";
	public static final String URL_GG_MAP = "url://m/streetscapes/gg_map";

	// App
	public static final String APP_HOME = "app://home";
	public static final String APP_USER_PROFILE = "app://users/profile";
	public static final String APP_USER_NEW = "app://users/new";
	public static final String APP_USER_LOGOUT = "app://users/logout";
	public static final String APP_SET_UP = "app://set_up";
	public static final String APP_BACK = "app://back";
	public static final String APP_SEARCH = "app://search";
	public static final String APP_PAY = "app://html/pay";
	public static final String APP_PRODUCTS = "app://products";


}
