/*
 * Opens the app's SQLite database through ORMLite, creates the Collect table when the database is
 * first created, and hands out a cached DAO for Collect rows. DBInstance owns one of these helpers
 * and closes it after each operation, which also clears the cached DAO.
 */
package com.nortalix.meixian.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nortalix.meixian.bean.Collect;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	public static final String DATABASE_NAME = "pingyuan_data.db";

	/**
	 * SQLiteOpenHelper compares this number with the version stored in the database file to decide
	 * whether onCreate or onUpgrade runs.
	 */
	public static final int DATABASE_VERSION = 1;

	private Dao<Collect, String> mCollectDao;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// A failure to create the table is only logged and not rethrown, so opening the database
		// still succeeds.
		try {
			TableUtils.createTable(connectionSource, Collect.class);
		} catch (java.sql.SQLException sqle) {
			Log.e(DBHelper.class.getName(), "Unable to create datbases", sqle);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

	}

	public Dao<Collect, String> getCollectDao() throws java.sql.SQLException {
		if (mCollectDao == null) {
			mCollectDao = getDao(Collect.class);
		}
		return mCollectDao;
	}

	@Override
	public void close() {
		super.close();
		// Clears the cached DAO, so a getCollectDao call after close fetches a new one instead of
		// reusing the one bound to the closed connection.
		mCollectDao = null;
	}
}
