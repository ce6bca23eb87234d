/*
 * Changes device settings: Bluetooth on or off, Wi-Fi on or off, normal ringer mode and a manual
 * screen brightness. Each method catches and logs its own exceptions, so a missing permission or
 * an absent service leaves the setting unchanged and does not reach the caller.
 */
package utility;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

public class FastCharging {

	private static final String CLASS = FastCharging.class.getSimpleName();

	/*
	 * Bluetooth
	 */
	public void setBluetoothEnableDisable(boolean isOpen, Activity activity) {
		try {
			Log.i(CLASS, "called setBluetoothEnableDisable()");
			BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
			
			// Calls enable or disable only when the current state differs, so repeating a request
			// does nothing.
			if (isOpen == true) {
				if (bAdapter.isEnabled() == false) {
					bAdapter.enable();
				}
			} else {
				if (bAdapter.isEnabled()) {
					bAdapter.disable();
				}
			}
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setBluetoothEnableDisable. Reason: " + ex.getMessage());
		}
	}

	/*
	 * WIFI
	 */
	public void setWIFI(boolean isOpen, Activity activity) {
		Log.i(CLASS, "called setWIFI()");
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Passes the requested state straight through without checking the boolean result, so
			// the log line reports the request, not the outcome.
			wifi.setWifiEnabled(isOpen);
			Log.d(CLASS, "WIFI IS : " + isOpen);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setWIFI. Reason: " + ex.getMessage());
		}
	}
	
	/*
	 * Audio
	 */
	public void setRingModeEnable(Activity activity) {
		Log.i(CLASS, "called setRingModeEnable()");
		try {
			AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			// Forces normal ringing from whatever mode was set, including silent or vibrate.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setRingModeEnable. Reason: " + ex.getMessage());
		}
	}
	
	/*
	 * Brightness
	 */
	public void setBrightness(int brightness, Activity activity) {
		Log.i(CLASS, "called setBrightness()");
		try {
			Log.d(CLASS, "Brightness: " + brightness);
			ContentResolver mCrs = activity.getApplicationContext().getContentResolver();
			// Switches brightness to manual first, because in automatic mode the system keeps
			// adjusting brightness itself. The value is then written as given, with no range
			// check.
			Settings.System.putInt(mCrs, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(mCrs, Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception ex) {
			Log.e(CLASS, "Error in setBrightness. Reason: " + ex.getMessage());
		}
	}

}
