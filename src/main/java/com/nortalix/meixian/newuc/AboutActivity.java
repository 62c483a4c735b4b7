/*
 * Shows the about screen: the back button closes it, and the version line is filled from the
 * package manager's record of this app.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalix.meixian.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		findViewById(R.id.left_returnBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen started this one.
				finish();
			}
		});
		try {
			// Flag 0 asks for no extra package details; only versionName is read, so a version
			// name of 2.1 shows as 版本 2.1.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// Our own package is always installed.
		}
	}
}
