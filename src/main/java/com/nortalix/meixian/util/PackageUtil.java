/*
 * Reads device identity and build details through the shared context in
 * XHCBApplicationBase.CONTEXT, so these calls need that field to be set first. getDeviceId falls
 * back from the telephony ID to the secure Android ID. getTerminalSign falls back from the
 * telephony ID to the Wi-Fi MAC address and then to a fixed default.
 */
package com.nortalix.meixian.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统相关属性获取
 */
public class PackageUtil {
    
    /**默认唯一设备号*/
    private static final String DEVICE_ID = "Unknow";

	/**
	 * 功能描述:获取设备 Id
	 * @return
	 */
	public static String getDeviceId() {
		String androidId = null;
		TelephonyManager telphonyM = (TelephonyManager) XHCBApplicationBase.CONTEXT
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telphonyM != null) {
			androidId = telphonyM.getDeviceId();
		} 
		// Also covers a missing telephony service, since androidId is then still null.
		if (StringUtil.isNullOrEmpty(androidId)) {
			androidId = Settings.Secure.getString(
					XHCBApplicationBase.CONTEXT.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}

	/**
	 * 功能描述:获取系统版本号
	 * @return
	 */
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}
	
	  /**
     * 返回终端唯一标识，依次取IMEI、MacAddress，都没有时返回默认值<br>
     * 
     * @return
     */
    public static String getTerminalSign() {
        TelephonyManager tm = (TelephonyManager)XHCBApplicationBase.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE);
        String terminalSign = tm.getDeviceId();
        if (terminalSign == null) {
            terminalSign = getLocalMacAddress();
        }
        // getLocalMacAddress returns "" rather than null when there is no connection info, so the
        // default is used only when the MAC itself is null.
        if (terminalSign == null) {
            terminalSign = DEVICE_ID;
        }
        return terminalSign;
    }

    /**
     * 得到wifi本地MAC地址<br>
     * 
     * @return
     */
    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager)XHCBApplicationBase.CONTEXT.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return (info == null) ? "" : info.getMacAddress();
    }
	

	/**
	 * 功能描述:获取设备型号
	 * @return
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

}
