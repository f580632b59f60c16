/*
 * Checks the search history kept by the SearchDatesDao singleton: inserting, reading back newest
 * first, filtering by the hasHome flag and deleting. It also checks that a new HomePresenter reads
 * the same history in that order. The first test's count of three after four inserts expects the
 * store to start empty.
 */
package com.app.baseproduct.model.dao;

import static org.junit.Assert.assertEquals;


import com.app.baseproduct.model.bean.SearchDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

import app.main.ui.view.HomeView;
import app.presenter.HomePresenter;

@RunWith(RobolectricTestRunner.class)
public class SearchDatesDaoTest {

    /**
     * Every record gets the same coordinates, so records differ only in name, time and the hasHome
     * flag.
     */
    private static SearchDate place(String name, long time, int hasHome) {
        SearchDate date = new SearchDate();
        date.name = name;
        date.time = time;
        date.hasHome = hasHome;
        date.lat = 39.9;
        date.lon = 116.4;
        return date;
    }

    @Test
    public void keepsSortsFiltersAndDeletesSearchHistory() {
        SearchDatesDao dao = SearchDatesDao.getInstance();
        SearchDate old = place("故宫", 100, 0);
        dao.insert(old);
        dao.insert(place("天坛", 300, 0));
        dao.insert(place("家", 200, 1));
        // Inserting the same object again with an earlier time must replace its entry, not add a
        // fourth, as the size of 3 below shows. The time of 50 also moves it to last place.
        old.time = 50;
        dao.insert(old);

        // Expected order is by time, newest first: 天坛 300, 家 200, 故宫 50.
        List<SearchDate> all = dao.findAll();
        assertEquals(3, all.size());
        assertEquals("天坛", all.get(0).name);
        assertEquals("故宫", all.get(2).name);
        assertEquals(50, all.get(2).time);

        // Two records carry hasHome 0 (故宫 and 天坛) and one carries 1 (家).
        assertEquals(2, dao.querAllByHasHome(0).size());
        List<SearchDate> home = dao.querAllByHasHome(1);
        assertEquals("家", home.get(0).name);

        dao.delete(home.get(0));
        // Deleting the one home record and then both others leaves the store empty.
        dao.deleteAll(dao.querAllByHasHome(0));
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void aNewPresenterReadsTheHistoryNewestFirst() {
        SearchDatesDao.getInstance().insert(place("故宫", 100, 0));
        SearchDatesDao.getInstance().insert(place("天坛", 300, 0));
        // A dynamic proxy answers every HomeView call with null, so the presenter gets a view that
        // does nothing.
        HomeView view = (HomeView) Proxy.newProxyInstance(HomeView.class.getClassLoader(), new Class<?>[]{HomeView.class}, (proxy, method, args) -> null);
        assertEquals("天坛", new HomePresenter(view).loadHistory().get(0).name);
    }
}
