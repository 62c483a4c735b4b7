/*
 * Lists the reviews of one entity, whose id arrives in the key_id extra. onCreate fills the
 * annotated view fields through ViewMappingUtil, sets up the top bar, and attaches an adapter that
 * reads the recommends list directly. It then requests the reviews with opID getReviewsByEntity
 * and hostObj mbnews. A successful response adds its data to recommends and refreshes the list,
 * while a failure only shows a toast. Tapping the recommend view opens CommonRecommendActivity for
 * the same id.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Recommend;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ViewMapping(id = R.layout.recommend_list_activity)
public class RecommendListActivity extends Activity {
	/**
	 * This key has the same value as the "key_id" literal used when forwarding the id to
	 * CommonRecommendActivity.
	 */
	private static final String KEY_ID = "key_id";
	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView returnBtn;
	
	@ViewMapping(id = R.id.recommend)
	private View recommend;
	
	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextview;
	@ViewMapping(id = R.id.right_Btn)
	private ImageView zanBtn;
	@ViewMapping(id = R.id.recommend_list)
	private ListView listView;
	private List<Recommend> recommends = new ArrayList<Recommend>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first. Until it fills the @ViewMapping fields they are null, and the
		// calls that follow would throw a NullPointerException.
		ViewMappingUtil.mapView(this, this);
		initTopbar();
		// The adapter is attached before the request, so the response only needs to notify it.
		initData();
		getRecommends();
	}
	private void initData() {
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return recommends.size();
			}

			@Override
			public Object getItem(int position) {
				return recommends.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A recycled row keeps its inflated layout, but its three text views are
					// looked up again on every bind.
					convertView = LayoutInflater.from(RecommendListActivity.this).inflate(R.layout.recommend_listview_item, null);
				}
				((TextView)convertView.findViewById(R.id.recommend_title)).setText(recommends.get(position).getContent());
				((TextView)convertView.findViewById(R.id.recommend_author)).setText(recommends.get(position).getUId());
				((TextView)convertView.findViewById(R.id.recommend_time)).setText(recommends.get(position).getCreateTime());
				return convertView;
			}
		});
		
		recommend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the same entity id under the same key.
				startActivity(new Intent(RecommendListActivity.this, CommonRecommendActivity.class).putExtra("key_id", getIntent().getStringExtra(KEY_ID)));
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
		// INVISIBLE hides the button but keeps its space in the bar, unlike GONE.
		zanBtn.setVisibility(View.INVISIBLE);
		titleTextview.setText("评论");
	}
	public void getRecommends()
    {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("opID", "getReviewsByEntity");
		params.put("hostObj", "mbnews");
		// A missing extra puts null here.
		params.put("objId", getIntent().getStringExtra(KEY_ID));
		TypeToken<Result<ArrayList<Recommend>>> token = new TypeToken<Result<ArrayList<Recommend>>>() {
		};
		Request<Result> request = Downloader.getInstance(this).getRequest(Parsing.DEFAUL, params, token, new OnNetResponseListener() {

			@Override
			public <T> void onSuccess(Parsing parsingType, T result) {
				// Responses not flagged successful are dropped without notice. Data is appended
				// and never cleared, so a second call to getRecommends would list the same reviews
				// twice.
				if (result != null && ((Result<?>) result).isSuccess()) {
					 recommends.addAll((ArrayList<Recommend>)((Result<?>) result).getData());
					 // let the list show the newly loaded reviews
					 ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				ToastManager.getInstance(getApplicationContext()).makeToast(getString(R.string.network_error));
			}
		});
		Downloader.getInstance(getApplicationContext()).getNetData(request);
    }
}
