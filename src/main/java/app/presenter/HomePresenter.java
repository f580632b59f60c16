/*
 * Manages the home screen. It keeps two locally stored address lists, history (hasHome 0) and
 * home-shown addresses (hasHome 1), and issues poster, menu, area streetscape and input-tip
 * requests. The constructor loads both lists from the DAO, and each later change is applied to the
 * in-memory list and the DAO together. loadMenu sets the mapEnabled flag, which starts true and
 * changes only on a successful menu response.
 */
package app.presenter;

import app.protocol.ProtocolCallback;
import app.service.ApiService;
import app.service.ServiceLocator;
import app.core.callback.DataCallback;
import app.main.ui.view.HomeView;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.dao.SearchDatesDao;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomePresenter extends ProtocolCallback {

    private HomeView view;

    /**
     * Through the add methods a list reaches at most maxSize + 1 entries. With 30 entries a new
     * one is added without trimming, giving 31. At 31 the last entry is dropped before adding, so
     * the list stays at 31.
     */
    private int maxSize = 30;
    private List<SearchDate> historyDates = new ArrayList<SearchDate>();// 历史记录
    private List<SearchDate> homeDates = new ArrayList<SearchDate>();// 首页展示的地址
    private boolean mapEnabled = true;

    /**
     * 作用:请求对后台，更新Model层数据
     */
    private ApiService dataModel;
    private SearchDatesDao searchDatesDao;

    public HomePresenter(HomeView view) {
        super(view);
        this.view = view;
        searchDatesDao = SearchDatesDao.getInstance();
        dataModel = ServiceLocator.getApiService();
        loadHistory();
        loadHomeDates();
    }

    public void clearHistory() {
        searchDatesDao.deleteAll(historyDates);
        historyDates.clear();
    }

    public void clearHomeDates() {
        searchDatesDao.deleteAll(homeDates);
        homeDates.clear();
    }

    public List<SearchDate> loadHomeDates() {
        if (historyDates != null) {
            // The DAO is queried only while the in-memory list is empty, so later calls return the
            // list already loaded.
            if (homeDates.size() == 0) {
                List<SearchDate> searchDates = searchDatesDao.querAllByHasHome(1);
                if (searchDates != null) {
                    homeDates.addAll(searchDates);
                }
            }
        }
        return homeDates;
    }

    public List<SearchDate> loadHistory() {
        if (historyDates != null && historyDates.size() == 0) {
            List<SearchDate> searchDates = searchDatesDao.querAllByHasHome(0);
            if (searchDates != null)
                historyDates.addAll(searchDates);
        }
        return historyDates;
    }

    public void loadPosters() {
        dataModel.loadHomePoster("5", new DataCallback<HomePosterP>() {
            @Override
            public void dataCallback(HomePosterP callbackData) {
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getPostersSuccess(callbackData);
                    }
                }
            }
        });
    }

    public void loadMenu() {
        dataModel.loadMenus(new DataCallback<MenuP>() {
            @Override
            public void dataCallback(MenuP callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        // Only a value of exactly 1 keeps the map enabled; any other value
                        // disables it.
                        mapEnabled = callbackData.getIs_map() == 1;
                    }
                }
            }
        });
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void addHistory(SearchDate searchDate) {
        // Marks the entry as history and stamps it with the current time in seconds since the
        // epoch.
        searchDate.hasHome = 0;
        searchDate.time = System.currentTimeMillis() / 1000;
        int pos = -1;
        // Finds the last index whose entry is equal to the new one by SearchDate.equals.
        for (int i = 0; i < historyDates.size(); i++) {
            if (historyDates.get(i).equals(searchDate)) {
                pos = i;
            }
        }
        // A duplicate is removed from both the DAO and the list, so re-adding it moves it to the
        // front instead of storing it twice. The oldest (last) entry is trimmed only when there is
        // no duplicate.
        if (pos > -1) {
            searchDatesDao.delete(historyDates.get(pos));
            historyDates.remove(pos);
        } else if (historyDates.size() > maxSize) {
            searchDatesDao.delete(historyDates.get(historyDates.size() - 1));
            historyDates.remove(historyDates.size() - 1);
        }
        // The newest entry goes to index 0, so the last index always holds the oldest.
        historyDates.add(0, searchDate);
        searchDatesDao.insert(searchDate);
    }

    /**
     * 记录首页展示的数据
     *
     * @param searchDate
     */
    public void addHomeDate(SearchDate searchDate) {
        // Same steps as addHistory, but with hasHome 1 and applied to the home list.
        searchDate.hasHome = 1;
        searchDate.time = System.currentTimeMillis() / 1000;
        int pos = -1;
        for (int i = 0; i < homeDates.size(); i++) {
            if (homeDates.get(i).equals(searchDate)) {
                pos = i;
            }
        }
        if (pos > -1) {
            searchDatesDao.delete(homeDates.get(pos));
            homeDates.remove(pos);
        } else if (homeDates.size() > maxSize) {
            searchDatesDao.delete(homeDates.get(homeDates.size() - 1));
            homeDates.remove(homeDates.size() - 1);
        }
        homeDates.add(0, searchDate);
        searchDatesDao.insert(searchDate);
    }

    public void loadAreaStreetsCapes(int type) {
        view.startRequestData();
        dataModel.loadAreaStreets(type, new DataCallback<AreaStreetsCapesP>() {
            @Override
            public void dataCallback(AreaStreetsCapesP callbackData) {
                super.dataCallback(callbackData);
                if (checkCallbackData(callbackData, false)) {
                    if (callbackData.isErrorNone()) {
                        view.getStreetCapesArea(callbackData.getArea_streetscapes());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void loadInputTips(String newText) {
        dataModel.searchInputTips(newText, new DataCallback<GdInputTipP>() {
            @Override
            public void dataCallback(GdInputTipP callbackData) {
                super.dataCallback(callbackData);
                // This callback checks only for null and skips the inherited check and the error
                // flag, so the view also receives responses that report an error.
                if (callbackData != null) {
                    view.assistantInputtipsSuccess(callbackData);
                }
            }
        });
    }

}
