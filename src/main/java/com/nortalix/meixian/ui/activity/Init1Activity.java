/*
 * Shows a Gallery of three ImgDto items with numbered message descriptions, rendered through
 * InitImageAdapter.
 */
package com.nortalix.meixian.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import com.nortalix.meixian.R;
import com.nortalix.meixian.adapter.InitImageAdapter;
import com.nortalix.meixian.dto.ImgDto;

import java.util.ArrayList;
import java.util.List;

public class Init1Activity extends Activity {

	private Gallery gallery; // 幻灯片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_1);
		
		gallery = (Gallery)findViewById(R.id.main_image_gallery);
		
		
		List<ImgDto> data = new ArrayList<ImgDto>();
		// i runs from 1 to 3, giving the descriptions "1新消息", "2新消息" and "3新消息". No other field is
		// set on the items.
		for (int i = 1; i < 4; i++) {
			ImgDto img = new ImgDto();
			img.setDes(i + "新消息");
			data.add(img);
		}
		InitImageAdapter pageAdapter =new InitImageAdapter(this,data); 
		gallery.setAdapter(pageAdapter);
	}

}
