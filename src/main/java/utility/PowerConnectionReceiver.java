/*
 * On each broadcast it receives, it opens MainLaunchActivity in a new task when the stored flags
 * allow. It then plays the bundled plug-in clip if that setting is on. Settings are read through a
 * fresh DAO, and any failure is only logged.
 */
package utility;

import activities.MainLaunchActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

/**
 * Broadcast receiver for power connection changes.
 * 
 */
public class PowerConnectionReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			DAO dao = new DAO(context);

			String autoLaunchFlag = dao
					.getVariableValue(EVariable.AUTO_LAUNCH);
			String launchedAppFlag = dao
					.getVariableValue(EVariable.VARIABLE7);

			// A launch needs VARIABLE7 to be non-empty and not "TRUE". After that, the auto-launch
			// setting blocks only when it is "false" in any case, so a null or unknown value still
			// launches.
			if (Strings.isNotNullOrEmpty(launchedAppFlag)
					&& (!"TRUE".equalsIgnoreCase(launchedAppFlag))) {

				if ("true".equalsIgnoreCase(autoLaunchFlag)
						|| (!("false".equalsIgnoreCase(autoLaunchFlag)))) {

					Intent launch = new Intent(context.getApplicationContext(), MainLaunchActivity.class);
					// NEW_TASK is required to start an activity from a receiver's context, which
					// is not an activity.
					launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launch);

				}
			}
			
			String playPluginSound = dao
					.getVariableValue(EVariable.PLUG_IN_SOUND);

			// This path does not check whether the app is running, and the player releases itself
			// when the clip ends.
			if ("true".equalsIgnoreCase(playPluginSound)) {

					MediaPlayer mp = MediaPlayer.create(context, Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.plugin_sound));
					mp.setOnCompletionListener(MediaPlayer::release);
					mp.start();
			}
			

		} catch (Exception e) {
			Log.e(PowerConnectionReceiver.class.getSimpleName(), "Error while opening the app or playing the plug-in sound. Reason: " + e.getMessage());
		}
	}
}
