/*
 * Declares the calls the app makes to its backend. These cover loading content (streetscapes,
 * cities, albums, menus, products, payment types), sending reports (ad show, click, finish and
 * error; search; push click; device and client status), and handling the user account and login.
 * Nearly every method returns nothing and delivers a typed result through a DataCallback.
 * registerPushCid and saveUser take no callback, and isLoggedIn and getUser answer directly, so
 * those two read state held by the implementation. WebBridge reaches this interface through
 * ServiceLocator for device activation, update checks and push id registration.
 */
package app.service;

import app.core.callback.DataCallback;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HandpickDetailP;
import com.app.baseproduct.model.protocol.HomeAlbumP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.model.protocol.PaymentsTypeP;
import com.app.baseproduct.model.protocol.ProductsTypeP;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.baseproduct.model.protocol.StreetCityP;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UpdateP;

/**
 * App 运行期访问后端 API 的服务接口。
 */
public interface ApiService {

	void loadAreaStreets(int type, DataCallback<AreaStreetsCapesP> callback);

	void activateDevice(DataCallback<GeneralResultP> callback);

	void saveUser(UserB userB);

	/**
	 * This method, like loadStreetscape, takes an instance of the same type that it returns
	 * through the callback.
	 */
	void loadStreetCity(StreetCityP p, DataCallback<StreetCityP> callback);

	void loadStreetscape(StreetsCapeP p, DataCallback<StreetsCapeP> callback);

	void reportHomeClick(String id, DataCallback<GeneralResultP> callback);

	void loadHandpickDetail(String id, HandpickDetailP p,
			DataCallback<HandpickDetailP> callback);

	void loadStreetscapeAt(String areaName, StreetsCapeP p, DataCallback<StreetsCapeP> callback);

	/**
	 * There is no callback, so a caller cannot learn whether the registration succeeded.
	 */
	void registerPushCid(String cid, String pushFrom);

	void reportAdFinish(String type, String adId, DataCallback<ReportB> callback);

	void loginUser(String mobile, String authCode, String smsToken,
			DataCallback<UserB> callback);

	void reportAdError(String type, String adId, String code,
			String message, DataCallback<GeneralResultP> callback);

	/**
	 * Answered synchronously, unlike loadUser, which fetches the user through a callback.
	 */
	boolean isLoggedIn();

	UserB getUser();

	void loadUser(DataCallback<UserB> dataCallback);

	void mobileAutoLogin(String token, DataCallback<UserB> callback);

	void loadHandpickDetailV2(String areaName, HandpickDetailP p,
			DataCallback<HandpickDetailP> callback);

	void reportAdShow(String type, String adId, DataCallback<GeneralResultP> callback);

	void reportHwSubPackage(String channel, String callbackParam, String taskId,
			DataCallback<GeneralResultP> callback);

	void reportSearchClick(String keyword, String address, String longitude, String latitude,
			DataCallback<GeneralResultP> callback);

	void loadProductsType(DataCallback<ProductsTypeP> callback);

	void updateDevice(String oaid, DataCallback<GeneralResultP> callback);

	void reportPushClick(String id, String appPushId, DataCallback<GeneralResultP> callback);

	void loadReturnBox(DataCallback<ReturnBoxP> callback);

	void loadHomePoster(String position, DataCallback<HomePosterP> callback);

	/**
	 * loadPaymentsType and loadPaymentsTypeByPath take the same arguments and deliver the same
	 * type. They differ only in their implementation, so check it before swapping one for the
	 * other.
	 */
	void loadPaymentsType(String productId, String paymentChannelId, DataCallback<PaymentsTypeP> callback);

	void loadAdConfig(DataCallback<ADConfigB> callback);

	void sendVerifyCode(String phone, DataCallback<VerifyCodeB> callback);

	void loadPaymentsTypeByPath(String productId, String paymentChannelId, DataCallback<PaymentsTypeP> callback);

	/**
	 * Logout reports through a UserB callback, the same type that login delivers.
	 */
	void logout(DataCallback<UserB> dataCallback);

	void loadProductsTypeByPath(String payType, DataCallback<ProductsTypeP> callback);

	void reportAdClick(String type, String adId, DataCallback<GeneralResultP> callback);

	void loadMenus(DataCallback<MenuP> dataCallback);

	void reportHarmonyInfo(String isHarmony, DataCallback<GeneralResultP> callback);

	void loadAreaStreetsList(DataCallback<AreaStreetsCapesP> callback);

	void reportClientStatus(String clientStatus, DataCallback<GeneralResultP> callback);

	void loadAreaStreetsV2(DataCallback<AreaStreetsCapesP> callback);

	void searchInputTips(String keyword, DataCallback<GdInputTipP> callback);

	void loadStreetCities(DataCallback<StreetCityP> callback);

	void reportSearch(String keyword, DataCallback<GeneralResultP> callback);

	void loadHomeAlbum(DataCallback<HomeAlbumP> callback);

	/**
	 * There is no force flag here, which is why WebBridge.checkUpdate drops its own before
	 * calling.
	 */
	void checkUpdate(DataCallback<UpdateP> callback);

	void loadStreetscapes(DataCallback<StreetsCapeP> callback);

	void loadMenusV2(DataCallback<MenuP> callback);
}
