/*
 * Shows a menu of five image buttons, and on a click opens a list screen for a fixed menu id and
 * title chosen by the button's view id. The buttons are looked up and wired in onActivityCreated,
 * after the layout from onCreateView is attached. The show and hide hooks do nothing, and touch
 * interception is always declined.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.NewsShowStyle;

/**  
 * @Title: LeYouMXFragment.java 
 * @Description:  行走慢游梅县
 */
public class LeYouMXFragment extends CommonContentFragment  implements View.OnClickListener{
	
	private ImageButton zjpy_jdtj;
	private ImageButton zjpy_lvlv;
	private ImageButton zjpy_zzpy;
	private ImageButton zjpy_szpy;
	private ImageButton zjpy_gzpy;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gotomx, null);
	}

	@Override
	public String setTitle() {
		return "慢游梅县";
	}

	@Override
	public void onShow() {
		// do nothing
	}

	@Override
	public void onHide() {
		// do nothing
	}

	@Override
	public boolean isTouchIntercept(MotionEvent event, int distanceX) {
		return false;
	}
	@Override
	 public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookups go through the activity, so they need the inflated layout to be attached
        // already; running them in onActivityCreated, after onCreateView, meets that.
        zjpy_jdtj =(ImageButton) getActivity().findViewById(R.id.zjpy_jdtj);
        zjpy_lvlv =(ImageButton) getActivity().findViewById(R.id.zjpy_lvlv);
        zjpy_zzpy =(ImageButton) getActivity().findViewById(R.id.zjpy_zzpy);
        zjpy_szpy =(ImageButton) getActivity().findViewById(R.id.zjpy_szpy);
        zjpy_gzpy =(ImageButton) getActivity().findViewById(R.id.zjpy_gzpy);
        
        zjpy_jdtj.setOnClickListener(this);
        zjpy_lvlv.setOnClickListener(this);
        zjpy_zzpy.setOnClickListener(this);
        zjpy_szpy.setOnClickListener(this);
        zjpy_gzpy.setOnClickListener(this);
        
        
    }
    @Override
	 public void onClick(View v) {
	    	String title;
	    	Intent intent;
	    	String menuid;
	    	// Each button maps to a title and a menu id string, and any other id falls back to the
	    	// first button's pair.
	    	switch (v.getId())
	        {
	           case R.id.zjpy_jdtj:
	        	   title = "景区景点";
	        	   menuid = "118";
	                break;
	           case R.id.zjpy_lvlv:
	        	   title = "乐游攻略";
	        	   menuid = "117";
	                break;
	           case R.id.zjpy_zzpy:
	        	   title = "住宿";
	        	   menuid = "116";
	                break;
	           case R.id.zjpy_szpy:
	        	   title = "美食";
	        	   menuid = "115";
	        	   break;
	           case R.id.zjpy_gzpy:
	        	   title = "购物";
	        	   menuid = "137";
	                break;
	           default:
	           		title = "景区景点";
	        	   	menuid = "118";
	              break;
	        }
		// The target screen depends on the button: the first button opens a list in the top-image
		// style, the fourth and fifth open the grid screen, and the rest open a list in the
		// default style.
		if (v.getId()==R.id.zjpy_jdtj)
		{
			intent = List2ListActivity.getStartIntent(getActivity(), ""+menuid, title,NewsShowStyle.TOP_IMAGE_DOWN_TITLE);
		}else
		{
			if (v.getId()==R.id.zjpy_szpy||v.getId()==R.id.zjpy_gzpy)
			{
				intent = List2GridViewActivity.getStartIntent(getActivity(), ""+menuid, title);
			}else
			{
				intent = List2ListActivity.getStartIntent(getActivity(), ""+menuid, title,NewsShowStyle.DEFAULT);
			}
		}
		getActivity().startActivity(intent);
	}
	
}
