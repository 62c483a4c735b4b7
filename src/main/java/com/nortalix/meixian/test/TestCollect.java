/*
 * Activity that, when created, fetches the Collect list from DBInstance.getAllCollects on a
 * background thread. Once the list is back on the UI thread, it logs the first entry at error
 * level.
 */
package com.nortalix.meixian.test;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.umeng.socom.Log;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.common.DBInstance;

import java.util.List;

public class TestCollect extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		new TestDb().execute();
	}
	private class TestDb extends AsyncTask<Void, Void, List<Collect>>{

		@Override
		protected List<Collect> doInBackground(Void... arg0) {
			return DBInstance.getInstance(getApplicationContext()).getAllCollects();
		}
		
		@Override
		protected void onPostExecute(List<Collect> result) {
			super.onPostExecute(result);
            // Only the first element is logged, and an empty list produces no output.
            if (result.size() > 0) {
            	Log.e("testDb", result.get(0).toString());
            }
		}
		
	}
	
}
