/*
 * Builds a titleless list dialog: the strings fill a simple one-line list, and the set listener
 * gets the tapped position.
 */
package com.nortalix.meixian.newuc.paike;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the items; a tap tells the listener the position and closes the dialog. The window sits
 * at the top, so a caller moves it down through the window attributes' y.
 */
public class SelectDialog extends Dialog {
	private LibOnItemSelectedListener mListener;

	public interface LibOnItemSelectedListener {
		void onItemSelected(int position);
	}

	public SelectDialog(Context context, String[] items) {
		super(context);
		// requestWindowFeature must run before setContentView, so it comes first in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.TOP);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener must be set before any tap, as it is called here without a null
				// check.
				mListener.onItemSelected(position);
				// Dismisses after notifying, so the listener runs while the dialog is still
				// showing.
				dismiss();
			}
		});
		setContentView(listView);
	}

	public void setOnItemSelectedListener(LibOnItemSelectedListener listener) {
		mListener = listener;
	}
}
