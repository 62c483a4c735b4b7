/*
 * Lists the favorites saved in the local database, showing each title and save time. A tap opens
 * the article, or the gallery detail for type 2 items; a long press asks to remove the favorite
 * and, on confirmation, deletes it from both the database and the shown list.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Collect;
import com.nortalix.meixian.common.DBInstance;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(id=R.layout.myfavorite_activity)
public class MyfavoriteActivity extends Activity {
	
	@ViewMapping(id=R.id.left_returnBtn)
	private ImageView returnBtn;
	@ViewMapping(id=R.id.center_titleTextView)
	private TextView titleTextview;
	@ViewMapping(id=R.id.right_Btn)
	private ImageView zanBtn;
	@ViewMapping(id=R.id.favorite_list)
	private ListView listView;
	/**
	 * Backing list of the adapter, loaded once in initData and shrunk by deletions.
	 */
	private List<Collect> collect = new ArrayList<Collect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		initData();
	}

	private void initData() {
		DBInstance ins = DBInstance.getInstance(getApplicationContext());
		// Read only on creation, so favorites added elsewhere appear only when the activity is
		// created again.
		collect.addAll(ins.getAllCollects());
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Rows are reused, but text and listeners are set again on every call so they
				// match the current position.
				if(convertView == null)
					convertView = LayoutInflater.from(MyfavoriteActivity.this).inflate(R.layout.favorite_listview_item, null);
				((TextView)convertView.findViewById(R.id.favorite_title)).setText(collect.get(position).getNewsTitle());
				((TextView)convertView.findViewById(R.id.favorite_time)).setText(collect.get(position).getCollectTime());
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Type 2 opens TuzuDetailActivity with "-1" as its last argument; every
						// other type opens CommonInformationActivity.
						if (collect.get(position).getType() != 2
								)// 2代表图组
							startActivity(CommonInformationActivity
									.getStartIntent(MyfavoriteActivity.this,
											collect.get(position).getNewsId(), collect.get(position).getNewsTitle()));
						else
							startActivity(TuzuDetailActivity.getStartIntent(
									MyfavoriteActivity.this, collect.get(position).getNewsId()
											+ "", collect.get(position).getNewsTitle(),
									"-1"));	
					}
				});
				
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						AlertDialog dialog = new AlertDialog.Builder(
								MyfavoriteActivity.this)
								.setTitle("取消收藏")
								.setMessage("确定取消收藏" + collect.get(position).getNewsTitle() + "?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The database row is removed before the list entry;
												// notifyDataSetChanged then rebinds the visible rows
												// so their captured positions match the shorter
												// list.
												DBInstance
														.getInstance(
																getApplicationContext())
														.deleteCollect(collect.get(position));
												collect.remove(position);
												dialog.dismiss();
												notifyDataSetChanged();												
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();
						// consume the long press so the item click does not also fire
						return true;
					}
				});
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				// The item id is simply the row position.
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return collect.get(position);
			}
			
			@Override
			public int getCount() {
				return collect.size();
			}
		});
	}

	private void initTopbar() {
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the right button while keeping its space in the bar.
		zanBtn.setVisibility(View.INVISIBLE);
		titleTextview.setText("我的收藏");
	}
	
}
