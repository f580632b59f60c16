package com.app.baseproduct.model.dao;

import android.content.Context;

import com.app.baseproduct.model.bean.SearchDate;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * ClassName: DaoManager
 * Function: 数据管理类
 *
 */
public class DaoManager {
    /**
     * Set only through Instance(); stays null until the first call, and the public field can also
     * be replaced from outside.
     */
    public static DaoManager instance;

    /**
     * Returns the single shared manager, creating it on first use; the method is synchronized, so
     * the inner lock only repeats the null check.
     */
    public static synchronized DaoManager Instance(){
        if(instance==null){
            synchronized (DaoManager.class){
                if(instance==null){
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public Dao<SearchDate, Integer> searchDates = null;
    public Context context = null;
    public DatabaseHelper databaseHelper = null;

    /**
     * 获得DatabaseHelper
     */
    public DatabaseHelper getHelper() {
        // Cached after the first call; getHelper() needs init() to have set context first, or
        // OpenHelperManager gets a null context.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }

        return databaseHelper;
    }

    /**
     * SearchDate 的 Dao，获取失败时抛出异常
     */
    public Dao<SearchDate, Integer> getSearchDateDao() {
        // A SQLException is rethrown unchecked, so no caller keeps a null DAO; a later call tries
        // again while the field is still null.
        try{
            if (searchDates == null) {
                searchDates = getHelper().getDao(SearchDate.class);
            }
        }catch (SQLException e){
            throw new RuntimeException(e);
        }
        return searchDates;
    }


    /**
     * Must run before any DAO access, since getHelper() reads this context.
     */
    public void init(Context context) {
        this.context = context;
        getHelper().init();
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Closing and releasing happen together and the fields are cleared, so a later getHelper()
        // obtains a fresh helper and DAO.
        if (databaseHelper != null) {
            databaseHelper.close();
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
            searchDates = null;
        }
    }
}
