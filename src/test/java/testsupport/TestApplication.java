package testsupport;

import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.dao.DaoManager;
import com.app.baseproduct.model.dao.SearchDatesDao;
import com.dorvivik.main.config.MyApplication;

import app.net.service.ApiServiceImpl;
import lib.core.controller.AppComponent;
import lib.core.util.SpStorage;

/**
 * The app's own MyApplication (robolectric.properties), started on fresh singletons: the JVM keeps static
 * state from one Robolectric test to the next, while each test gets a new application.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        // These are reset before super.onCreate, so the app builds them again for this test's
        // application. The previous DaoManager gets onDestroy before it is dropped.
        CardRuntimeData.instance = null;
        SpStorage.instance = null;
        ApiServiceImpl.instance = null;
        AppComponent.instance = null;
        if (DaoManager.instance != null) {
            DaoManager.instance.onDestroy();
        }
        DaoManager.instance = null;
        SearchDatesDao.instance = null;
        super.onCreate();
    }
}
