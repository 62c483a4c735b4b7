/*
 * Gives the app one access point to saved collects (Collect rows) in the local database. Every
 * public operation is synchronized on the instance and gets its DAO through getCollectDao, which
 * raises a reference count. Each one then calls closeDb in finally, which lowers the count and
 * closes the helper once it reaches zero. In practice each call opens, uses and closes the
 * database, and the next call builds a fresh DBHelper. Failures are logged and turned into null or
 * false results.
 */
package com.nortalix.meixian.common;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.util.LogUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class DBInstance {
	private static final String TAG = "DBInstance";

	private Context mContext;

	private DBHelper mDBHelper;

	private static DBInstance INSTANCE;

	/**
	 * Counts callers between registerDb and closeDb; the helper is closed only when this drops to
	 * zero or below.
	 */
	private int mReference = 0;

	private DBInstance(Context context) {
		// Keeps the application context so the singleton does not hold on to an activity or other
		// short-lived context.
		this.mContext = context.getApplicationContext();
		mDBHelper = new DBHelper(mContext);
	}

	public static DBInstance getInstance(Context context) {
		synchronized (DBInstance.class) {
			if (INSTANCE == null) {
				INSTANCE = new DBInstance(context);
			}
			return INSTANCE;
		}
	}

	private Dao<Collect, String> getCollectDao() throws java.sql.SQLException {
		registerDb();
		return mDBHelper.getCollectDao();
	}

	/**
	 * Recreates the helper if closeDb discarded it, so a closed database is reopened on the next
	 * operation.
	 */
	private synchronized void registerDb() {
		mReference++;
		if (mDBHelper == null) {
			mDBHelper = new DBHelper(mContext);
		}
	}

	private synchronized void closeDb() {
		if (--mReference <= 0) {
			if (mDBHelper != null) {
				mDBHelper.close();
				mDBHelper = null;
			}
		}
	}

	/**
	 * 
	 * 获取全部收藏
	 * 
	 */
	public synchronized List<Collect> getAllCollects() {
		try {
			Dao<Collect, String> dao = getCollectDao();
			return dao.queryForAll();
		} catch (java.sql.SQLException e) {
			LogUtils.i(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return null;

	}

	/**
	 * 
	 * 增加收藏
	 * 
	 */
	public synchronized boolean addCollect(Collect collect) {
		boolean ret = false;
		try {
			Dao<Collect, String> dao = getCollectDao();
			// ORMLite's createIfNotExists returns the stored object whether it was just inserted
			// or already existed, so adding a duplicate also gives true.
			if (dao.createIfNotExists(collect) != null) {
				ret = true;
			}
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return ret;
	}

	/**
	 * 一次添加多条
	 * 
	 */
	public synchronized boolean addCollects(final List<Collect> collects) {
		boolean ret = false;
		try {
			final Dao<Collect, String> dao = getCollectDao();
			// Each collect runs in its own batch. If one throws, the earlier ones stay stored, the
			// rest are skipped and the method returns false; a null list also ends in false.
			for (final Collect collect : collects) {
				dao.callBatchTasks(new Callable<Collect>() {
					@Override
					public Collect call() throws Exception {
						return dao.createIfNotExists(collect);
					}
				});
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return ret;
	}

	/**
	 * 
	 * 是否收藏
	 * 
	 */
	public synchronized boolean isCollect(String url) {
		boolean ret = false;
		try {
			Dao<Collect, String> dao = getCollectDao();
			ret = (dao.queryForId(Collect.getIdByUrl(url)) == null) ? false : true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return ret;
	}

	/**
	 * 
	 * 删除收藏
	 * 
	 */
	public synchronized boolean deleteCollect(Collect collect) {
		boolean ret = false;
		try {
			Dao<Collect, String> dao = getCollectDao();
			// True only when exactly one row was deleted; an unknown id deletes 0 rows and gives
			// false.
			ret = dao.deleteById(collect.getId()) == 1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
		return ret;
	}

}
