/*
 * Wraps the SearchDate DAO from DaoManager behind a lazily created shared instance for delete,
 * query, insert and update calls. Each operation catches SQLException, prints it and returns
 * normally, so callers get no failure signal. The DAO is fetched once, in the constructor.
 */
package com.app.baseproduct.model.dao;

import lib.core.util.Logger;

import com.app.baseproduct.model.bean.SearchDate;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ClassName: SearchDatesDao
 * Function: SearchDate 数据处理类
 *
 */
public class SearchDatesDao {
    public static SearchDatesDao instance = null;

	/**
	 * Captured once in the constructor; if the manager cannot create it, the constructor throws
	 * and no instance is kept.
	 */
	public Dao<SearchDate, Integer> searchDateDao = null;

	public SearchDatesDao() {
		searchDateDao = DaoManager.Instance().getSearchDateDao();
	}

	/**
	 * A RuntimeException from the constructor leaves instance null, so the next call tries again.
	 */
	public static SearchDatesDao getInstance() {
		if (instance == null) {
			instance = new SearchDatesDao();
		}
		return instance;
	}

	/**
	 * 从数据库删除数据
	 *
	 */
	public void delete(SearchDate table) {
        try {
			searchDateDao.delete(table);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库删除一组数据
	 *
	 */
	public void deleteAll(List<SearchDate> tables) {
		try {
			searchDateDao.delete(tables);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库查询所以数据
	 *
	 */
	public List<SearchDate> findAll() {
		List<SearchDate> tables = null;
		try {
			tables = searchDateDao.queryForAll();
            // Sorts in place by SearchDate's own ordering. If the query throws, tables stays null
            // and null is returned.
            Collections.sort(tables);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tables;
	}

	/**
	 * 获得DatabaseHelper
	 *
	 */
	public DatabaseHelper getHelper() {
		return DaoManager.Instance().getHelper();
	}

	/**
	 * 插入到数据库
	 *
	 */
	public void insert(SearchDate table) {
		try {
			// Updates the row whose id already exists, otherwise creates one.
			searchDateDao.createOrUpdate(table);
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.log("devuser", "SQLException:" + e.toString());
		}
	}

	/**
	 * 按 hasHome 查询
	 *
	 */
	public List<SearchDate> querAllByHasHome(int eq) {
		List<SearchDate> list = new ArrayList<SearchDate>();
		try {
			List<SearchDate> query =  searchDateDao.queryForEq("hasHome", eq);
			if(query!=null){
				// The copy keeps the result non-null: it is empty when the query fails or matches
				// nothing.
				list.addAll(query);
				Collections.sort(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 更新
     *
	 */
	public void updata(SearchDate table) {
		try {
			searchDateDao.update(table);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
