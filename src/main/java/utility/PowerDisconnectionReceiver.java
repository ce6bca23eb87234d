/*
 * On a broadcast, plays the plug-out clip through MyPlayerManager and then resets
 * AppUtil.chargeStartTime to zero.
 */
package utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import db.DAO;

/**
 * Broadcast receiver for power disconnection.
 * 
 */
public class PowerDisconnectionReceiver extends BroadcastReceiver {

	private static final String UN_PLUG = "UN_PLUG";

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("DISCONNECT", ">>>>>>>>>>>>>>> onReceive() AppUtil.getAppRunningStatus(): "+AppUtil.getAppRunningStatus());
		new DAO(context);
		MyPlayerManager.getInstance().playPlugoutSound(context);
		AppUtil.chargeStartTime = 0l;
	}
}
