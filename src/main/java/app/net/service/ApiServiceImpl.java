/*
 * Wraps each backend call the app makes in one method. Each method builds the endpoint with
 * RuntimeData.getURL, gathers parameters into a NameValuePair form list or a query string, and
 * passes them with the expected response class to the shared HTTPCaller, which delivers the parsed
 * result to the caller's DataCallback. Nearly every request method first checks that RuntimeData
 * has a current server URL; when it is empty the method returns without sending anything and
 * without invoking the callback. A few calls also change shared state: loadUser caches the user
 * through saveUser into SpStorage and the user field that getUser reads, and a successful
 * activateDevice stores the new session id, the activation flag and the VIP flag.
 */
package app.net.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.service.ApiService;
import base.framework.app.util.TrackUtil;
import lib.core.controller.AppComponent;
import app.core.callback.DataCallback;
import lib.core.util.AppUtils;
import lib.core.util.Logger;
import lib.core.util.SpStorage;

import com.app.baseproduct.model.CardRuntimeData;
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
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UpdateP;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stateless apart from the cached user and the singleton field, so the same instance serves every
 * caller that goes through getInstance.
 */
public class ApiServiceImpl implements ApiService {

    /**
     * Filled on the first getInstance call; because it is public, code elsewhere can also read or
     * replace it directly.
     */
    public static ApiServiceImpl instance;

    /**
     * Creates the instance lazily on first use and returns that same object on every later call.
     */
    public static ApiServiceImpl getInstance() {
        if (instance == null) {
            instance = new ApiServiceImpl();
        }
        return instance;
    }

    /**
     * SpStorage key under which saveUser writes the user as Gson JSON and from which getUser
     * restores it.
     */
    public String userCacheKey = "local_user";
    /**
     * In-memory copy of the current user. While it is null, getUser falls back to reading the
     * stored JSON.
     */
    public UserB user;

    /**
     * Records the push client id in RuntimeData, then registers it with the server through
     * bindPushCid. The inner callback only logs the outcome, so callers get no result back and a
     * failed bind is not retried here.
     */
    @Override
    public void registerPushCid(String cid, String pushFrom) {
        Logger.debug("devuser", "bindPushCID" + cid);

        // Stored before the bind request, so the id is kept in RuntimeData even when bindPushCid
        // returns early because there is no session yet.
        RuntimeData.getInstance().setCid(cid, pushFrom);
        //绑定
        bindPushCid(cid, pushFrom, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP r) {
                if (Logger.enabled) {
                    Logger.debug("bindPush", "finish");
                }
                // A bind counts as successful only when a result arrived and its error code is 0;
                // a null result or any non-zero code is logged only as finish.
                if (r != null && r.getError() == 0 && Logger.enabled) {
                    Logger.debug("bindPush", "success");
                }
            }

        });
    }

    /**
     * Posts the push token and its source to the server. It checks the session id and the cid
     * instead of the server URL, and when either is empty it returns before sending, so the
     * callback is never invoked.
     */
    private void bindPushCid(String cid, String pushFrom, DataCallback<GeneralResultP> callback) {
        String url;
        List<NameValuePair> data = new ArrayList<>();


        if (TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
            Logger.error("XX", "bindPushCID:sid为空");
            return;
        }
        if (TextUtils.isEmpty(cid)) {
            Logger.error("XX", "bindPushCID:cid为空");
            return;
        }
        url = RuntimeData.getInstance().getURL("/api/users/push_token");
        data.add(new NameValuePair("push_token", cid));
        data.add(new NameValuePair("push_from", pushFrom));

        RuntimeData.getInstance().getContext();
        // Uses the HTTPCaller overload that takes a request tag and the explicit RuntimeData
        // headers, as reportClientStatus does, unlike most methods here, which pass only the URL
        // and the form.
        HTTPCaller.Instance()
                .post(GeneralResultP.class, "bindPushCID", url,
                        RuntimeData.getInstance().getHeaders(),
                        data, callback);
    }

    /**
     * Fetches the current user's details with a GET and, when the response reports no error,
     * caches it with saveUser.
     */
    @Override
    public void loadUser(final DataCallback<UserB> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;


        String url = RuntimeData.getInstance().getURL("/api/users/detail");

        DataCallback dataCallback = new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB u) {
                // The super call comes before the caller's callback and the cache write.
                super.dataCallback(u);

                // The caller is notified before saveUser runs, so inside that callback getUser
                // still returns the previously cached user. A null or failed response is passed on
                // as well, but it leaves the cache untouched.
                callback.dataCallback(u);

                if (u != null && u.isErrorNone()) {
                    saveUser(u);
                }
            }
        };
        HTTPCaller.Instance().get(UserB.class, url, dataCallback);
    }

    @Override
    public void loadHomePoster(String position, DataCallback<HomePosterP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;


        String url = RuntimeData.getInstance().getURL("/api/home/home_poster");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("position", position));

        // Sends the position as a form field, so the server picks the posters for that slot, for
        // example the key a screen passes for its banner area.
        HTTPCaller.Instance().post(HomePosterP.class, url, data, callback);
    }

    @Override
    public void sendVerifyCode(String mobile, DataCallback<VerifyCodeB> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;


        // Asks the server to send an auth code to the given mobile number. The code is then
        // submitted with loginUser.
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("mobile", mobile));

        HTTPCaller.Instance().post(VerifyCodeB.class, url, data, callback);
    }

    @Override
    public void logout(DataCallback<UserB> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;


        String url = RuntimeData.getInstance().getURL("/api/users/logout");

        // A GET with no parameters. This method does not clear the cached user or the session id;
        // that is left to the caller, for example through saveUser(null).
        HTTPCaller.Instance().get(UserB.class, url, callback);
    }

    @Override
    public void reportClientStatus(String clientStatus, DataCallback<GeneralResultP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url;
        url = RuntimeData.getInstance().getURL("/api/users/client_status");
        // The status travels as a query parameter on a GET rather than as a form field, and the
        // value is appended exactly as given.
        url += "?client_status=" + clientStatus;

        HTTPCaller.Instance().get(GeneralResultP.class, "clientStatus",
                url,
                RuntimeData.getInstance().getHeaders(),
                callback);
    }

    @Override
    public void searchInputTips(String keyword, DataCallback<GdInputTipP> callback) {
        String url;
        StringBuffer urlBuf = new StringBuffer();
        // Unlike the other requests this one goes to the autosuggest host (a setting, by default
        // the external map host) and does not depend on the current server URL being set.
        urlBuf.append(System.getProperty(RuntimeData.AUTOSUGGEST_HOST_SETTING, "http://restapi.amap.com"));
        urlBuf.append("/autosuggest/list/abroad?key=YOUR_AMAP_KEY");
        urlBuf.append("&at=-6.4646756,106.1730469;cgen=gps;u=100");
        // Uri.encode percent-encodes the keyword, so spaces, ampersands or non-ASCII text cannot
        // break the query string. For example "a b&c" becomes "a%20b%26c".
        urlBuf.append("&q=" + Uri.encode(keyword));
        url = urlBuf.toString();
        HTTPCaller.Instance().get(GdInputTipP.class, url, callback);
    }

    @Override
    public void loadStreetCities(DataCallback<StreetCityP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        // A plain GET with no parameters. The response lists the cities offered as hot picks.
        url = RuntimeData.getInstance().getURL("/api/streetscapes/hot_city_config");
        HTTPCaller.Instance().get(StreetCityP.class, url, callback);
    }

    @Override
    public void loadHomeAlbum(DataCallback<HomeAlbumP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/streetscapes/home_album");

        List<NameValuePair> data = new ArrayList<>();

        // Posts an empty form; the endpoint needs no parameters, but this call still uses the POST
        // overload.
        HTTPCaller.Instance().post(HomeAlbumP.class, url, data, callback);
    }

    /**
     * Sends the device IMEI, when one can be read, so the server can decide whether an upgrade
     * applies. Without a context or an IMEI the request goes out with an empty form.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void checkUpdate(DataCallback<UpdateP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url;
        url = RuntimeData.getInstance().getURL("/api/soft_versions/upgrade");
        Context c = RuntimeData.getInstance().getContext();

        List<NameValuePair> data = new ArrayList<>();
        if (c != null) {
            String imei = AppUtils.getImei(c);
            if (!TextUtils.isEmpty(imei)) {
                // Base64.DEFAULT appends a line break to the encoded text, so the value the server
                // receives ends with a newline.
                data.add(new NameValuePair("imei", Base64.encodeToString(imei.getBytes(), Base64.DEFAULT)));
            }
        }
        HTTPCaller.Instance().post(UpdateP.class, url, data, callback);

    }


    /**
     * Always requests the first page with 50 items. There is no paging parameter, so items beyond
     * the first 50 are not reachable through this method.
     */
    @Override
    public void loadStreetscapes(DataCallback<StreetsCapeP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;

        url = RuntimeData.getInstance().getURL("/api/streetscapes/free");


        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("page", "1"));
        data.add(new NameValuePair("per_page", "50"));
        HTTPCaller.Instance().post(StreetsCapeP.class, url, data, callback);
    }


    /**
     * GET variant of the menu request; loadMenus posts to a different endpoint but parses into the
     * same MenuP type.
     */
    @Override
    public void loadMenusV2(DataCallback<MenuP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/product_channels/my_menus");
        HTTPCaller.Instance().get(MenuP.class, url, callback);
    }

    /**
     * Registers the device with the server and, on success, starts the session from the sid in the
     * response. It collects the device identifiers, the track info, the hardware name and the
     * screen size as form fields.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void activateDevice(final DataCallback<GeneralResultP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url = RuntimeData.getInstance().getURL("/api/devices/active");

        List<NameValuePair> data = new ArrayList<>();

        Context c = RuntimeData.getInstance().getContext();

        String imei = null;
        // The IMEI is preferred. When it is empty, the value from AppUtils.getDeviceId is sent
        // under the same imei field, Base64-encoded the same way. When both are empty, no imei
        // field is sent at all.
        imei = AppUtils.getImei(c);
        if (!TextUtils.isEmpty(imei)) {
            data.add(new NameValuePair("imei", Base64.encodeToString(imei.getBytes(), Base64.DEFAULT)));
        } else {

            imei = AppUtils.getDeviceId(c);
            if (!TextUtils.isEmpty(imei)) {
                data.add(new NameValuePair("imei", Base64.encodeToString(imei.getBytes(), Base64.DEFAULT)));
            }
        }
        // The IMSI of slot 0 is sent as plain text, unlike the Base64-encoded imei, and only when
        // it is not empty.
        if (!TextUtils.isEmpty(AppUtils.getImsi(0, c))) {
            data.add(new NameValuePair("imsi", AppUtils.getImsi(0, c)));
        }
        //软件中包名
        String packageName = c.getPackageName();
        // Track info for this package is sent as JSON text under hw_track_id, and only when
        // TrackUtil returns an object.
        JSONObject object = TrackUtil.getTrackInfo(c, packageName);
        if (object != null) {
            String json = object.toString();
            if (!TextUtils.isEmpty(json)) {
                data.add(new NameValuePair("hw_track_id", object.toString()));
            }

        }
        data.add(new NameValuePair("hardware", Build.HARDWARE));


        // Width and height are joined with an asterisk. A 1080 by 2340 screen sends wh=1080*2340.
        String width = AppUtils.getScreenWidth(c) + "";
        String height = AppUtils.getScreenHeight(c) + "";
        String screenSize = width + "*" + height;
        data.add(new NameValuePair("wh", screenSize));

        // Wraps the caller's callback so that session state is updated before the UI is told.
        DataCallback activationCallback = new DataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP r) {

                // Only a non-null result with error 0 updates state. The sid goes both to the
                // session controller and to RuntimeData, the device is marked activated, and the
                // VIP flag is copied into CardRuntimeData. The caller's callback then runs in
                // every case, including a null result.
                if (r != null && r.getError() == 0) {
                    AppComponent.getInstance().getSessionController().updateSid(r.getSid(), null);
                    RuntimeData.getInstance().setSid(r.getSid());
                    RuntimeData.getInstance().setAct(true);
                    CardRuntimeData.getInstance().setIsVip(r.getIs_vip());
                }
                //最后需要返回到界面中
                callback.dataCallback(r);
            }
        };


        HTTPCaller.Instance().post(GeneralResultP.class, url, data, activationCallback);
    }


    /**
     * Posts an empty form to the device-update endpoint; none of the arguments are added to the
     * request.
     */
    @Override
    public void updateDevice(String oaid, DataCallback<GeneralResultP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url= RuntimeData.getInstance().getURL("/api/devices/update");

        List<NameValuePair> data = new ArrayList<>();

        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }


    /**
     * Reports that an ad of the given type and id was clicked. It shares its type and ad_id fields
     * with reportAdShow, reportAdFinish and reportAdError.
     */
    @Override
    public void reportAdClick(String type, String adId, DataCallback<GeneralResultP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url= RuntimeData.getInstance().getURL("/api/report/click");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("type", type));
        data.add(new NameValuePair("ad_id", adId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    @Override
    public void reportSearch(String keyword, DataCallback<GeneralResultP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        // Logs a search keyword on the server. reportSearchClick reports the result the user then
        // picked.
        String url= RuntimeData.getInstance().getURL("/api/streetscapes/search_report");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("keyword", keyword));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    /**
     * Returns the cached user. When none is cached, it restores one from the JSON that saveUser
     * stored.
     */
    @Override
    public UserB getUser() {
        String data = null;
        if (user == null) {
            //没有登录先从sp中找user
            data = SpStorage.getInstance().getString(userCacheKey);
            // An empty stored string, which saveUser(null) writes, leaves user null. In that state
            // every call reads storage again until a user is saved.
            if (!TextUtils.isEmpty(data)) {
                user = new Gson().fromJson(data, UserB.class);
            }
        }
        return user;
    }

    @Override
    public void loadAreaStreetsList(DataCallback<AreaStreetsCapesP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        // Always fetches the first page with 50 hot items, like loadStreetscapes.
        url = RuntimeData.getInstance().getURL("/api/streetscapes/hot");


        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("page", "1"));
        data.add(new NameValuePair("per_page", "50"));
        HTTPCaller.Instance().post(AreaStreetsCapesP.class, url, data, callback);
    }

    /**
     * Creates a payment for the product through the chosen channel. loadPaymentsTypeByPath sends
     * the same two fields to the create_v2 endpoint.
     */
    @Override
    public void loadPaymentsType(String product_id, String payment_channel_id, DataCallback<PaymentsTypeP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url = RuntimeData.getInstance().getURL("/api/payments/create");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("product_id", product_id));
        data.add(new NameValuePair("payment_channel_id", payment_channel_id));

        HTTPCaller.Instance().post(PaymentsTypeP.class, url, data, callback);

    }


    /**
     * Persists the user as Gson JSON and updates the in-memory copy. Passing null stores an empty
     * string, which getUser treats as no user.
     */
    @Override
    public void saveUser(UserB u) {
        if (u == null) {
            SpStorage.getInstance().putString(userCacheKey, "");
        } else
            SpStorage.getInstance().putString(userCacheKey, new Gson().toJson(u));
        // The field is set after the storage write, so getUser returns this object at once without
        // parsing the stored copy.
        user = u;
    }

    @Override
    public void reportSearchClick(String keyword, String address, String longitude, String latitude, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url = RuntimeData.getInstance().getURL("/api/streetscapes/search_click_report");
        List<NameValuePair> data = new ArrayList<>();

        // The keyword is optional and is left out when empty, whereas address, longitude and
        // latitude are always sent, even when null.
        if (!TextUtils.isEmpty(keyword))
            data.add(new NameValuePair("keyword", keyword));
        data.add(new NameValuePair("address", address));
        data.add(new NameValuePair("longitude", longitude));
        data.add(new NameValuePair("latitude", latitude));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);

    }

    @Override
    public void loadReturnBox(DataCallback<ReturnBoxP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/home/return_box");

        // Posts an empty form. The response type is ReturnBoxP.
        List<NameValuePair> data = new ArrayList<>();

        HTTPCaller.Instance().post(ReturnBoxP.class, url, data, callback);
    }

    /**
     * Pages through the handpicked list 30 items at a time, where p is the previous page's
     * response or null for the first request.
     */
    @Override
    public void loadStreetscape(StreetsCapeP p, DataCallback<StreetsCapeP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        int page = 1;

        // The next page is requested only while the current page is below the total. On the last
        // page it falls back to page 1, so the list restarts. For example, current 2 of 5 asks for
        // page 3, while current 5 of 5 asks for page 1.
        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page()) {
                page = p.getCurrent_page();
                page++;
            }
        }

        String url;

        url = RuntimeData.getInstance().getURL("/api/streetscapes/handpick");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("page", String.valueOf(page)));
        data.add(new NameValuePair("per_page", String.valueOf(30)));
        HTTPCaller.Instance().post(StreetsCapeP.class, url, data, callback);

    }

    @Override
    public void loadHandpickDetail(String id, HandpickDetailP p, DataCallback<HandpickDetailP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url;
        url = RuntimeData.getInstance().getURL("/api/streetscapes/handpick_detail");

        List<NameValuePair> data = new ArrayList<>();
        // Unlike loadStreetscape, this always asks for the page after p's current page without
        // checking the total. Current page 3 asks for page 4, and a null p asks for page 1.
        data.add(new NameValuePair("page", String.valueOf(p == null ? 1 : p.getCurrent_page() + 1)));
        data.add(new NameValuePair("per_page", "40"));

        data.add(new NameValuePair("id", id));

        HTTPCaller.Instance().post(HandpickDetailP.class, url, data, callback);

    }

    @Override
    public void loadHandpickDetailV2(String areaName, HandpickDetailP p, DataCallback<HandpickDetailP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url;
        url = RuntimeData.getInstance().getURL("/api/streetscapes/handpick_detail_v2");

        List<NameValuePair> data = new ArrayList<>();
        // Always requests page 1 with 40 items, whatever p holds.
        data.add(new NameValuePair("page", "1"));
        data.add(new NameValuePair("per_page", "40"));

        // String.valueOf turns a null area name into the text "null", so the field is always
        // present in the form.
        data.add(new NameValuePair("area_name", String.valueOf(areaName)));

        HTTPCaller.Instance().post(HandpickDetailP.class, url, data, callback);

    }

    @Override
    public void reportHomeClick(String id, final DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        // Reports a click on a home item by id. The callback is declared final but is passed
        // straight to HTTPCaller without being wrapped.
        String url= RuntimeData.getInstance().getURL("/api/home/click");
        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    @Override
    public void loadAreaStreetsV2(DataCallback<AreaStreetsCapesP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/streetscapes/area_v2");


        List<NameValuePair> data = new ArrayList<>();
        // Posts an empty form; the server returns the area list without type or paging parameters,
        // unlike loadAreaStreets.
        HTTPCaller.Instance().post(AreaStreetsCapesP.class, url, data, callback);
    }

    @Override
    public void loadAreaStreets(int type, DataCallback<AreaStreetsCapesP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/streetscapes/area");


        List<NameValuePair> data = new ArrayList<>();
        // The numeric type is sent as text, for example type 2 becomes "2", with a fixed first
        // page of 50.
        data.add(new NameValuePair("type", String.valueOf(type)));
        data.add(new NameValuePair("page", "1"));
        data.add(new NameValuePair("per_page", "50"));
        HTTPCaller.Instance().post(AreaStreetsCapesP.class, url, data, callback);
    }

    @Override
    public void reportPushClick(String id, String app_push_id, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        // Parameters go in the query string of a GET. The push id is always appended, and
        // app_push_id only when it is not empty. For example, id 7 with no app_push_id gives
        // "…/api/push/click?id=7".
        String requestUrl = RuntimeData.getInstance().getURL("/api/push/click");
        String url = requestUrl + "?id=" + id;
        if (!TextUtils.isEmpty(app_push_id))
            url += "&app_push_id=" + app_push_id;

        HTTPCaller.Instance().get(GeneralResultP.class, url,
                callback);

    }

    @Override
    public void reportAdFinish(String type, String ad_id, DataCallback<ReportB> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        // Reports that an ad finished. Unlike the other report calls, the response is parsed into
        // ReportB rather than GeneralResultP.
        String url = RuntimeData.getInstance().getURL("/api/report/finish");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("type", type));
        data.add(new NameValuePair("ad_id", ad_id));


        HTTPCaller.Instance().post(ReportB.class, url, data, callback);

    }

    @Override
    public void reportAdError(String type, String ad_id, String code, String message, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url = RuntimeData.getInstance().getURL("/api/report/error");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("type", type));
        data.add(new NameValuePair("ad_id", ad_id));
        // The error code and message are optional; each one is left out of the form when empty.
        if (!TextUtils.isEmpty(code))
            data.add(new NameValuePair("code", code));
        if (!TextUtils.isEmpty(message))
            data.add(new NameValuePair("message", message));


        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);

    }

    /**
     * Treats any non-empty session id as logged in unless it begins with one or more digits
     * followed directly by a lowercase d. So "123dabc" counts as not logged in, while "abc123" and
     * "d123" count as logged in.
     */
    @Override
    public boolean isLoggedIn() {
        String sid;
        sid = RuntimeData.getInstance().getSid();
        if (TextUtils.isEmpty(sid))
            return false;
        // matches() must cover the whole sid. The trailing .* lets the digits-then-d prefix stand
        // for any sid with that prefix, but . does not match line breaks, so a sid that contains
        // one would not match.
        Pattern p = Pattern.compile("(^\\d+d).*");
        Matcher m = p.matcher(sid);
        return !m.matches();
    }

    @Override
    public void loginUser(String mobile, String auth_code, String sms_token, DataCallback<UserB> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url = RuntimeData.getInstance().getURL("/api/users/login");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("mobile", mobile));
        data.add(new NameValuePair("auth_code", auth_code));
        // The SMS token is sent only when present; mobile and auth_code are always sent.
        if (!TextUtils.isEmpty(sms_token)) {
            data.add(new NameValuePair("sms_token", sms_token));
        }
        HTTPCaller.Instance().post(UserB.class, url, data, callback);

    }

    /**
     * Pages through the hot list 20 items at a time, with the same next-page rule as
     * loadStreetscape: it advances only while the current page is below the total and otherwise
     * goes back to page 1.
     */
    @Override
    public void loadStreetscapeAt(String areaName, StreetsCapeP p, DataCallback<StreetsCapeP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        int page = 1;
        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page()) {
                page = p.getCurrent_page();
                page++;
            }
        }


        String url;

        url = RuntimeData.getInstance().getURL("/api/streetscapes/hot_v2");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("page", String.valueOf(page)));
        data.add(new NameValuePair("per_page", String.valueOf(20)));
        // The area filter is added only when an area name is given; without it the list is not
        // filtered by area.
        if (!TextUtils.isEmpty(areaName)) {
            data.add(new NameValuePair("area_name", String.valueOf(areaName)));
        }

        HTTPCaller.Instance().post(StreetsCapeP.class, url, data, callback);

    }

    @Override
    public void loadStreetCity(StreetCityP p, DataCallback<StreetCityP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        int page = 1;
        // Same paging rule, with 30 cities per page. A null p or a last page requests page 1.
        if (p != null) {
            if (p.getCurrent_page() < p.getTotal_page()) {
                page = p.getCurrent_page();
                page++;
            }
        }


        String url;

        url = RuntimeData.getInstance().getURL("/api/streetscapes/domestic_hot_city");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("page", String.valueOf(page)));
        data.add(new NameValuePair("per_page", String.valueOf(30)));

        HTTPCaller.Instance().post(StreetCityP.class, url, data, callback);

    }

    @Override
    public void reportAdShow(String type, String ad_id, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        // Reports an ad impression with the same type and ad_id fields as the click, finish and
        // error reports.
        String url= RuntimeData.getInstance().getURL("/api/report/show");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("type", type));
        data.add(new NameValuePair("ad_id", ad_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    @Override
    public void loadPaymentsTypeByPath(String product_id, String payment_channel_id, DataCallback<PaymentsTypeP> callback) {

        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;

        String url = RuntimeData.getInstance().getURL("/api/payments/create_v2");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("product_id", product_id));
        data.add(new NameValuePair("payment_channel_id", payment_channel_id));

        HTTPCaller.Instance().post(PaymentsTypeP.class, url, data, callback);
    }

    /**
     * Posts to the same products endpoint as loadProductsType, but with the caller's pay type
     * instead of the fixed value used there.
     */
    @Override
    public void loadProductsTypeByPath(String payType, DataCallback<ProductsTypeP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;

        url = RuntimeData.getInstance().getURL("/api/products/index");

        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("pay_type", payType));
        HTTPCaller.Instance().post(ProductsTypeP.class, url, data, callback);
    }

    @Override
    public void mobileAutoLogin(String token, DataCallback<UserB> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;

        url = RuntimeData.getInstance().getURL("/api/users/mobile_auto_login");

        List<NameValuePair> data = new ArrayList<>();
        // The token given by the caller is sent as access_token, and the server answers with a
        // UserB as in loginUser. Unlike loadUser, this method does not cache the user.
        data.add(new NameValuePair("access_token", token));
        HTTPCaller.Instance().post(UserB.class, url, data, callback);
    }

    @Override
    public void loadMenus(DataCallback<MenuP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;
        url = RuntimeData.getInstance().getURL("/api/histories/jump_url");

        List<NameValuePair> data = new ArrayList<>();

        HTTPCaller.Instance().post(MenuP.class, url, data, callback);
    }

    @Override
    public void loadProductsType(DataCallback<ProductsTypeP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url;

        url = RuntimeData.getInstance().getURL("/api/products/index");

        List<NameValuePair> data = new ArrayList<>();
        // Fixes pay_type to "h5". Use loadProductsTypeByPath to request another pay type.
        data.add(new NameValuePair("pay_type", "h5"));
        HTTPCaller.Instance().post(ProductsTypeP.class, url, data, callback);
    }

    @Override
    public void reportHarmonyInfo(String is_harmony, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        // Sends the is_harmony text exactly as the caller passes it; no conversion or check is
        // done here.
        String url = RuntimeData.getInstance().getURL("/api/devices/harmony_info");
        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("is_harmony", is_harmony));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    @Override
    public void reportHwSubPackage(String channel, String callbackParam, String taskId, DataCallback<GeneralResultP> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url = RuntimeData.getInstance().getURL("/api/devices/hw_sub_package_call_back");
        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("channel", channel));
        // The form field is named callback but carries callbackParam. The DataCallback parameter
        // with the same name is the one handed to HTTPCaller.
        data.add(new NameValuePair("callback", callbackParam));
        data.add(new NameValuePair("taskid", taskId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, data, callback);
    }

    @Override
    public void loadAdConfig(DataCallback<ADConfigB> callback) {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl()))
            return;
        String url = RuntimeData.getInstance().getURL("/api/product_channels/config");
        // Fetched with a GET and no parameters; the response is parsed into ADConfigB.
        HTTPCaller.Instance().get(ADConfigB.class, url, callback);

    }
}
