/*
 * Registers a runtime receiver for battery-changed broadcasts when the process starts on Android
 * 8.0 and later. For each broadcast the receiver decides whether to launch MainLaunchActivity,
 * show a notification with an alarm, play the plug-in sound, or stop the sound and remove the
 * notification. These decisions read settings through DAO (VARIABLE7, AUTO_LAUNCH,
 * BATTERY_FULL_ALARM_ON_OFF, CHARGING_LEVEL) and the running flag from AppUtil. The receiver
 * writes the latest charging state into isCharging.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import constants.EVariable;

import db.DAO;

import utility.AppUtil;
import utility.MyBatteryManager;
import utility.MyNotificationManager;
import utility.MyPlayerManager;
import utility.Strings;

public class App extends Application {
	private static final String TAG = App.class.getSimpleName();
	/**
	 * Written on every broadcast and read within the same onReceive call.
	 */
	private boolean isCharging = false;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, " 1#) App.onCreate() :");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Listen for battery state changes at runtime
			MyBroadcastReceiver batteryReceiver = new MyBroadcastReceiver();
			// ACTION_BATTERY_CHANGED is sticky and cannot be received through a manifest
			// declaration, so it is registered here; registering delivers the current state at
			// once and later changes while the process lives.
			getApplicationContext().registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public IBinder peekService(Context context, Intent service) {
			return super.peekService(context, service);
		}


		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Defaults to -1 when the extra is missing, which counts as not charging.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				Log.d(TAG,  " ###### onReceive>>>>()status :"+status );
				// A full battery counts as charging, so a plugged-in full battery takes the
				// charging branch.
				isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
				//Check the charging status
				Log.d(TAG, " >>>>>>>>>> onReceive() isCharging: " + isCharging);
				Log.d(TAG, " >>>>>>>>>> onReceive() getAppRunningStatus(): " + AppUtil.getAppRunningStatus());

				DAO dao = DAO.getInstance(context);

				//If appRunning=TRUE then it will play plugin sound and not starting app
				String appRunningVar7 = dao.getVariableValue(EVariable.VARIABLE7);
				Log.d(TAG, " >>>>>>>>>> onReceive() appRunningVar7(): " + appRunningVar7);


				if (isCharging && !AppUtil.getAppRunningStatus()) {
					Log.d(TAG, " >>>>>>>>>> onReceive() ");

								//Check for appRunning variable7 whether Application is already Running or not.
								Log.d(TAG, " >>>>>>>>>> appRunningVar7: " + appRunningVar7);

								// Goes on only when VARIABLE7 holds a non-empty value other than
								// TRUE in any case; a null or empty value skips launching, but the
								// plug-in sound below still plays.
								if(Strings.isNotNullOrEmpty(appRunningVar7) && !"TRUE".equalsIgnoreCase(appRunningVar7)){
									//Check for autoLaunch whether user has selected AutoLaunch
									String autoLaunchFlagval = null;
									if(dao!=null)
									{
										autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
										Log.d(TAG,  "IF >>>>>>>>>> autoLaunchFlagval: "+autoLaunchFlagval );
									}else
									{
										autoLaunchFlagval = "true";
										Log.d(TAG, "ELSE >>>>>>>>>> autoLaunchFlagval: " + autoLaunchFlagval);
									}


										// Rechecks the running flag. The test below reduces to
										// "not false": null, empty or any other text such as "yes"
										// launches, and only "false" in any case stops it.
										if (!AppUtil.getAppRunningStatus()) {

										// Launch unless auto launch is explicitly switched off
										if (("true".equalsIgnoreCase(autoLaunchFlagval)) || !("false".equalsIgnoreCase(autoLaunchFlagval)) ) {
											Log.d(TAG, " >>>>>>>>>> STARTING THE APP BECAUSE PHONE IS IN CHARING");

											// On Android 9 and later, Boolean.valueOf is true only
											// for "true" ignoring case, so null or any other text
											// shows the toast instead of the notification and
											// alarm.
											if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
												String fullAlarmSwitchFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
												Log.d(TAG, " >>>>>>>>>> fullAlarmSwitchFlag: " + fullAlarmSwitchFlag);
												Boolean fullAlarmSwitchtrue = Boolean.valueOf(fullAlarmSwitchFlag);
												if(fullAlarmSwitchtrue) {
													MyNotificationManager.getInstance().showNotification(context);
													playSound(context);
												}else{
													Toast.makeText(context, "BATTERY FULL ALARM SWITCH IS OFF", Toast.LENGTH_LONG).show();
												}
											}

											Intent appLaunchingIntent = new Intent(context, MainLaunchActivity.class);
											// Needed because the activity is started from a
											// receiver context, not from an activity.
											appLaunchingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(appLaunchingIntent);
										} else {
											Log.d(TAG, " >>>>>>>>>> Not Starting App: autoLaunchFlagval: " + autoLaunchFlagval);
										}
									} else {
										Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");

									}
								}

								// Plays whenever the device is charging and the app is not
								// running, whatever the launch checks decided.
								MyPlayerManager.getInstance().playPluginSound(context);
							}
							if (!isCharging) {
								// stop the sound and remove the notification
								MyPlayerManager.getInstance().stopSound();
								MyNotificationManager.getInstance().removeNotification(context);
							}

			}catch(Exception e){
				Log.e(TAG, "Error while starting app or showing notification and playing Alarm. Reason: " + e.getMessage());
			}

		}

	}


	/**
	 * Plays the alarm only when the battery percentage is at or above CHARGING_LEVEL. A missing,
	 * blank or "No" setting means 80, so 85% plays and 79% does not; with a setting of "90", 85%
	 * does not play. Non-numeric text makes parseInt throw NumberFormatException out of this
	 * method.
	 */
	public void playSound(Context context) {
		//START THE ALARM ONLY IF PRECENTAGE IS ABOVE A VALUES
		DAO dao = DAO.getInstance(context);

		MyBatteryManager myBatteryManager = MyBatteryManager.getInstance();
		int percentage = myBatteryManager.batteryPercentage(context);

		String valueForCharge =  dao.getVariableValue(EVariable.CHARGING_LEVEL);
		if(valueForCharge==null || valueForCharge.trim().length()==0 || valueForCharge.equalsIgnoreCase("No")){
			valueForCharge="80";
		}
		if(percentage>=Integer.parseInt(valueForCharge)) {
			MyPlayerManager.getInstance().playSound(context);
		}
	}
}
