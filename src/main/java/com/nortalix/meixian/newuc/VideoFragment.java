/*
 * Lists items of menu 20 page by page in a pull-to-refresh list and opens the player for a tapped
 * item. A pull refresh resets pageIndex to 0 and replaces the list; load-more increments pageIndex
 * and appends. A failed request steps pageIndex back, so the next load-more asks for the same page
 * again. The menu button opens VideoSelect, whose pick comes back through onActivityResult and
 * starts the upload screen with the first file.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.PaikeItem;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;
import com.nortalix.meixian.view.RefreshListHelp;
import com.nortalix.meixian.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends CommonContentFragment {

	private RefreshListView listView;
	private BaseAdapter adapter;

	private Button videoMenuBtn;
	
	private View mNetErrorLayout;
    private View mLoadingLayout;
    
    /**
     * Holds the 0-based page to request. onPullRefresh, onMore and onFailed are the only places
     * that change it.
     */
    private int pageIndex=0;
    /**
     * Backing list of the adapter; getVideoList fills it in place.
     */
    private List<PaikeItem> paikeItems = new ArrayList<PaikeItem>();
    
    private VideoSelect mVideoSelect;
	
	@Override
	public String setTitle() {
		return "播  客";
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // onCreateView has already looked up listView, so the listeners and the adapter can be
        // attached here before the first load.
        setViewActions();
        adapter = new PaikeAdapter(paikeItems, getActivity());
        listView.setAdapter(adapter);
        // The first load clears the list and asks for page 0.
        getVideoList(true);
	}

	@Override
	public boolean isTouchIntercept(MotionEvent event,
			int distanceX) {
		// This fragment never intercepts touches.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.video_fragment, null);
		ViewMappingUtil.mapView(this, rootView);

        listView = (RefreshListView) rootView.findViewById(R.id.pullListView);
        videoMenuBtn = (Button)rootView.findViewById(R.id.videoMenuBtn);

        mNetErrorLayout = rootView.findViewById(R.id.net_error_layout);
        mLoadingLayout = rootView.findViewById(R.id.loading_layout);
        videoMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mVideoSelect.show();
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The row view's tag must hold its PaikeItem. The 20 passed to the player is the
            	// same menu id the list is requested with.
            	PaikeItem videoItem = (PaikeItem)view.getTag();
        		
				Intent intent = VideoPlayActivity.getStartIntent(getActivity(),videoItem.getId(),20);
				startActivity(intent);
            }
        });
        
        initVideoSelect();
        
		return rootView;
	}
	
	/**
	 * With clearData true, a successful answer replaces the items; with false, it appends them.
	 * The caller sets pageIndex before calling.
	 */
	private void getVideoList(final boolean clearData){
    	Map<String, String> params = new HashMap<String, String>();
        params.put("opID", "getMakingList");
        params.put("menuId", "20");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("appKey", DownloadType.APPKEY);
        Request request = Downloader.getInstance(getActivity()).getRequest(Parsing.Paike_Video_List, params,
                new TypeToken<Result<List<PaikeItem>>>() {
                }, new OnNetResponseListener() {
                	@Override
	    			public <T> void onSuccess(Parsing parsingType, T data) {
                		// Any successful answer hides both the loading layout and the net error
                		// layout.
                		mLoadingLayout.setVisibility(View.GONE);
        	        	mNetErrorLayout.setVisibility(View.GONE);	
        	        	
        	        	List<PaikeItem> content =  (List<PaikeItem>)((Result)data).getData();
        	        	
        	        	if(clearData){
        	        		// The list is cleared only once the answer is in, so a failed refresh
        	        		// keeps the old items on screen.
        	        		paikeItems.clear();
        	        	}
        	        	
        	        	if(content != null){
        	        		paikeItems.addAll(content);
        	        	}
        	        	// An empty page ends load-more; it must be set before refreshComplete reads it.
                        listView.setNoMore(content == null || content.isEmpty());
                        listView.refreshComplete();
                        adapter.notifyDataSetChanged();
	    			}
	    			@Override
	    			public void onFailed(Parsing parsingType, String errorMsg) {
            			// For example, after onMore moved to page 3, a failure goes back to 2;
            			// page 0 stays 0.
            			if(pageIndex > 0){
            				pageIndex--;
            			}
            			listView.refreshComplete();
	    			}
	    		});
	        Downloader.getInstance(getActivity()).getNetData(request);
    }
	private void initVideoSelect(){
		int screenHeight = LayoutUtil.getLCDDM(getActivity()).heightPixels;
		// VideoSelect gets the screen height in pixels. It must exist before the menu button can
		// be pressed.
		mVideoSelect = new VideoSelect(this,screenHeight);
	}
	
	private void setViewActions() {
        listView.setRefreshPull(RefreshListHelp.getRefreshHeader(getActivity())
                , new RefreshListView.OnPullRefreshListener() {
                    @Override
                    public void onPullRefresh() {
                    	// When offline, the pull ends at once without a request, and the list and
                    	// pageIndex stay as they were.
                    	if(!NetWorkUtil.isNetWorkOK(getActivity())){
    						ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
    						listView.refreshComplete();
    					}else{
    						pageIndex = 0;
		                    getVideoList(true);
    					}
                    }
                });

        listView.setRefreshMore(RefreshListHelp.getRefreshMore(getActivity()), new RefreshListView.OnMoreListener() {
            @Override
            public void onMore() {
            	if(!NetWorkUtil.isNetWorkOK(getActivity())){
    						ToastManager.getInstance(getActivity()).makeToast(getResources().getString(R.string.in_network_disable_state), false, false);
    						listView.refreshComplete();
    			}else{
    		        mLoadingLayout.setVisibility(View.GONE);
    	        	mNetErrorLayout.setVisibility(View.GONE);
    	        	
		        	// The no-more flag is cleared before the request so load-more stays open; a
		        	// successful answer sets it again from the page it returns.
		        	listView.setNoMore(false);
    				pageIndex++;
    				getVideoList(false);
    			}
            }
        });
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The previous selection is cleared first, so an earlier pick cannot be uploaded again.
		mVideoSelect.getVideoFiles().clear();
		// Cancelled results only clear the selection.
		if(resultCode == Activity.RESULT_OK){
			mVideoSelect.onActivityResult(requestCode, resultCode, data);
			List<String> videoFiles = mVideoSelect.getVideoFiles();
			
			// Only the first selected file is uploaded.
			if (videoFiles != null && videoFiles.size() > 0) {
				String videoFilePath = videoFiles.get(0);
				Intent intent = VideoUploadActivity.getLaunchIntent(getActivity(),videoFilePath);
				startActivity(intent);
			}
		}
	}
}
