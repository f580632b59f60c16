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

	void loadAreaStreets(int areaId, DataCallback<AreaStreetsCapesP> callback);

	void requestGeneralResult(DataCallback<GeneralResultP> callback);

	void saveUser(UserB userB);

	void loadStreetCity(StreetCityP p, DataCallback<StreetCityP> callback);

	void loadStreetscape(StreetsCapeP p, DataCallback<StreetsCapeP> callback);

	void postGeneral(String URL, DataCallback<GeneralResultP> callback);

	void loadHandpickDetail(String id, HandpickDetailP p,
			DataCallback<HandpickDetailP> callback);

	void loadStreetscapeAt(String path, StreetsCapeP p, DataCallback<StreetsCapeP> callback);

	void storeValue(String key, String value);

	void reportClick(String key, String value, DataCallback<ReportB> callback);

	void loginUser(String account, String credential, String pushToken,
			DataCallback<UserB> callback);

	void reportDeviceInfo(String channelCode, String deviceId, String os,
			String macAddress, DataCallback<GeneralResultP> callback);

	boolean isLoggedIn();

	UserB getUser();

	void loadUser(DataCallback<UserB> dataCallback);

	void loadUserDetail(String URL, DataCallback<UserB> callback);

	void loadHandpickDetailV2(String id, HandpickDetailP p,
			DataCallback<HandpickDetailP> callback);

	void postStatus(String url, String uuid, DataCallback<GeneralResultP> callback);

	void postParams(String url, String key, String id,
			DataCallback<GeneralResultP> callback);

	void postFullParams(String url, String key, String id, String protocol,
			DataCallback<GeneralResultP> callback);

	void loadProductsType(DataCallback<ProductsTypeP> callback);

	void requestByPath(String path, DataCallback<GeneralResultP> callback);

	void requestByTwoArgs(String path, String deviceId, DataCallback<GeneralResultP> callback);

	void loadReturnBox(DataCallback<ReturnBoxP> callback);

	void loadHomePoster(String channelCode, DataCallback<HomePosterP> callback);

	void loadPaymentsType(String channelCode, String productId, DataCallback<PaymentsTypeP> callback);

	void loadAdConfig(DataCallback<ADConfigB> callback);

	void sendVerifyCode(String phone, DataCallback<VerifyCodeB> callback);

	void loadPaymentsTypeByPath(String channelCode, String productId, DataCallback<PaymentsTypeP> callback);

	void refreshUser(DataCallback<UserB> dataCallback);

	void loadProductsTypeByPath(String deviceId, DataCallback<ProductsTypeP> callback);

	void submitForm(String url, String formData, DataCallback<GeneralResultP> callback);

	void loadMenus(DataCallback<MenuP> dataCallback);

	void postPathGeneral(String path, DataCallback<GeneralResultP> callback);

	void loadAreaStreetsList(DataCallback<AreaStreetsCapesP> callback);

	void postPathResult(String path, DataCallback<GeneralResultP> callback);

	void loadAreaStreetsV2(DataCallback<AreaStreetsCapesP> callback);

	void searchInputTips(String q, DataCallback<GdInputTipP> callback);

	void loadStreetCities(DataCallback<StreetCityP> streetCityPDataCallback);

	void postPathAction(String path, DataCallback<GeneralResultP> callback);

	void loadHomeAlbum(DataCallback<HomeAlbumP> callback);

	void checkUpdate(DataCallback<UpdateP> callback);

	void loadStreetscapes(DataCallback<StreetsCapeP> callback);

	void loadMenusV2(DataCallback<MenuP> callback);
}
