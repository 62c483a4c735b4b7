/*
 * Base fragment for list screens that builds request parameter maps from the subclass's
 * getMenuId() and getCurrentPage(), and shows or hides a loading view. Subclasses assign
 * mLoadingLayout and mNetErrorLayout. If mLoadingLayout is null, showLoading and hideLoading do
 * nothing.
 */
package com.nortalix.meixian.newuc;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.nortalix.meixian.R;

import java.util.HashMap;
import java.util.Map;

/** 通用网络访问 */
public abstract class CommonNetWorkFragment extends Fragment {
	
	/** 界面 */
	public View mNetErrorLayout, mLoadingLayout;
	
	/** 获取MenuId */
	public abstract String getMenuId();	
	/** 获取页码 */
	public abstract int getCurrentPage();
	
	/** 获得通用参数 */
	public Map<String, String> getParams(){
		// Builds a new map on each call, so callers can add keys without affecting other requests.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("menuId", getMenuId());
		parameters.put("pageIndex", getCurrentPage()+"");
		return parameters;
	}
	
	/** 通用新闻列表 */
	public Map<String, String> getNewsListParams(){
		Map<String, String> map =getParams();
		map.put("opID", "getNewsList");
		map.put("appKey", "d0043");
		// Writes the same pageIndex and menuId values getParams() already put, so the map ends up
		// unchanged by these two lines.
		map.put("pageIndex", getCurrentPage()+"");
		map.put("menuId", getMenuId()+"");
		return map;
	}
	
	
	/** 根据ID获取新闻列表*/
	public Map<String, String> getNewsListParamsByMenuID(){
		Map<String, String> map;
		// Menu "17" uses its own operation and adds type "2". Every other menu gets the plain
		// news-list request.
		if("17".equals(getMenuId())){
			map =getParams();
			map.put("opID", "getAtypeNewsList");
			map.put("appKey", "d0043");
			map.put("menuId", "17");
			map.put("type", "2");
			map.put("pageIndex", getCurrentPage()+"");
		}else{
			map =getParams();
			map.put("opID", "getNewsList");
			map.put("appKey", "d0043");
			map.put("menuId", getMenuId()+"");
			map.put("pageIndex", getCurrentPage()+"");
		}
		return map;
	}


	
	
    /**
     * 处理显示数据读取状态
     */
    protected void showLoading(){
    	if(mLoadingLayout != null){
    		mLoadingLayout.setVisibility(View.VISIBLE);
	    	if(mLoadingLayout.findViewById(R.id.head_progressDot) != null){
		    	// Attaches a newly loaded rotation to the progress dot and starts it. This runs
		    	// only when the dot is present in the loading layout.
		    	mLoadingLayout.findViewById(R.id.head_progressDot).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate));
		    	mLoadingLayout.findViewById(R.id.head_progressDot).getAnimation().start();
	    	}
    	}
    }
    
    /**
     * 处理隐藏数据读取状态
     */
    protected void hideLoading(){
    	if(mLoadingLayout != null){
    		mLoadingLayout.setVisibility(View.GONE);
			if(mLoadingLayout.findViewById(R.id.head_progressDot) != null){
				// getAnimation() can be null when showLoading never ran. The catch absorbs that
				// case, so hiding still works.
				try {
					mLoadingLayout.findViewById(R.id.head_progressDot).getAnimation().reset();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}
    }



}
