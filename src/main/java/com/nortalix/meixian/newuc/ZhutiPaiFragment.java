/*
 * Shows a paged, multi-column grid of items fetched from the network and opens a detail screen for
 * a tapped item. onCreateView inflates the layout, binds the annotated fields and prepares the
 * photo picker. onActivityCreated then wires the adapter and listeners and starts the first fetch.
 * Each fetch sends pageIndex and appends results to the shared paikeItems list. onActivityResult
 * forwards a picked photo to the upload screen.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.PaikeItem;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.newuc.paike.PaikeUploadActivity;
import com.nortalix.meixian.newuc.paike.PhotoSelect;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题派Fragment
 *
 */
public class ZhutiPaiFragment extends Fragment implements View.OnClickListener {
	
	public static final int REQUEST_CODE_PHOTOPICKED = 3;
	
	public static final int REQUEST_CODE_LAUNCHCAMERA = 1;
	public static final int REQUEST_CODE_LAUNCHALBUM = 2;

	public static final int request_code_pick_photo = 0;
	
	/**
	 * Filled by ViewMappingUtil.mapView in onCreateView from the annotation's id; null before that
	 * call.
	 */
	@ViewMapping(id = R.id.suishoupaiMenuBtn)
	private Button paikeMenuBtn;
	
	@ViewMapping(id = R.id.list)
	private MultiColumnListView multiColumnListView;
	/**
	 * Built over the paikeItems instance itself, so new pages appear by appending to that list and
	 * calling notifyDataSetChanged.
	 */
	private BaseAdapter paikeAdapter;
	private List<PaikeItem> paikeItems = new ArrayList<PaikeItem>();
	/**
	 * Next page to request: starts at 0 and rises by one per non-empty response, so after an empty
	 * page the next load-more asks for the same page again.
	 */
	private int pageIndex;
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Safe here because onCreateView, which binds these views, runs before onActivityCreated.
        paikeMenuBtn.setOnClickListener(this);
        paikeAdapter = new PaikeAdapter(paikeItems, getActivity());
        multiColumnListView.setAdapter(paikeAdapter);
        // Reaching the end of the grid triggers another fetch; both callbacks call
        // onLoadMoreComplete to end the load-more state.
        multiColumnListView.setOnLoadMoreListener(new MultiColumnListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				getPaikeItemsByNetWork();
			}
		});
        multiColumnListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				// The item is read from the row view's tag, not looked up by position.
				PaikeItem paikeItem = (PaikeItem) view.getTag();
				Intent intent = TuzuDetailActivity.getStartIntent(getActivity(), paikeItem.getId(), paikeItem.getTitle(), GlobalConfig.MENUID_PAIKE.toString());
				startActivity(intent);
			}
		});
        getPaikeItemsByNetWork();
    }
    
	private void getPaikeItemsByNetWork() {
		// opID and pageIndex vary the request; menuId, isAward and appKey are sent as fixed
		// values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("opID", "getMakingList");
		params.put("menuId", "21");
		params.put("isAward", "true");
		params.put("pageIndex", pageIndex + "");
		params.put("appKey", "d0043");
		// The TypeToken makes the downloader parse the body as a Result wrapping a List of
		// PaikeItem, which is what onSuccess casts data to.
		Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.Paike_Video_List, params, new TypeToken<Result<List<PaikeItem>>>(){}, new OnNetResponseListener() {
			
			@Override
			public <T> void onSuccess(Parsing parsingType, T data) {
				Result<List<PaikeItem>> result = (Result<List<PaikeItem>>) data;
				List<PaikeItem> contents = result.getData();
				paikeItems.addAll(contents);
				// Example: page 2 returning nothing leaves pageIndex at 2, while a page with items
				// moves it to 3.
				if (contents.size() > 0) {
					pageIndex ++;
				}
				multiColumnListView.onLoadMoreComplete();
				paikeAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailed(Parsing parsingType, String errorMsg) {
				ToastManager.getInstance(getActivity()).makeToast(errorMsg);
				multiColumnListView.onLoadMoreComplete();
			}
		});
		Downloader.getInstance(getActivity()).getNetData(request);
	}

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View contentView = inflater.inflate(R.layout.paike_fragment, null);
    	// Binds the @ViewMapping fields from contentView; paikeMenuBtn is null until this runs, so
    	// it must precede the setVisibility call.
    	ViewMappingUtil.mapView(this,contentView);
    	initPhotoSelect();
    	paikeMenuBtn.setVisibility(View.GONE);
    	return contentView;
    }
    
    private PhotoSelect mPhotoSelect;
    private void initPhotoSelect() {
    	// The screen height in pixels is handed to PhotoSelect along with this fragment.
    	int screenHeigh = LayoutUtil.getLCDDM(getActivity()).heightPixels;
    	mPhotoSelect = new PhotoSelect(this, screenHeigh);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suishoupaiMenuBtn:
			onPakeMenuBtnClick();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 弹出图片选择
	 */
	private void onPakeMenuBtnClick() {
		mPhotoSelect.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's list is emptied before the result check, so a cancelled pick leaves it
		// empty rather than holding earlier photos.
		mPhotoSelect.getPhotoFiles().clear();
		if(resultCode != getActivity().RESULT_OK) {
			return;
		}
		mPhotoSelect.onActivityResult(requestCode, resultCode, data);
		List<String> photoFiles = mPhotoSelect.getPhotoFiles();
		if(photoFiles != null && photoFiles.size() > 0) {
			// Only the first picked path is forwarded: with three photos chosen, the upload screen
			// gets the first one.
			String photoFilesPath = photoFiles.get(0); 
			Intent intent = PaikeUploadActivity.getLaunchIntent(getActivity(), photoFilesPath);
			startActivity(intent);
		}
	}
}
