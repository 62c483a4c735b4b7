/*
 * Empty Activity subclass with only the platform's default behaviour.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;

public class ImportantInformationZhuanGongActivity extends Activity {
	
}
