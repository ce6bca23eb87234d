/*
 * Keeps a battery-change receiver registered while the service lives: it is registered in onCreate
 * and removed in onDestroy, and START_STICKY asks the system to recreate the service after it is
 * killed. On each broadcast the receiver may open MainLaunchActivity, either near the charge
 * target while charging or at the low-battery level while discharging. It then, if enabled,
 * refreshes an ongoing status-bar notification with level, temperature and voltage. Launches are
 * gated by AppUtil's running flag and the stored VARIABLE7 value, and low-battery launches are
 * de-duplicated through the PREVIOUS_LEVEL preference.
 */
package utility;

import activities.MainLaunchActivity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import constants.Constants;
import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

public class DeviceBootService extends Service {

    private static final String MODULE = DeviceBootService.class.getSimpleName();
    /**
     * SharedPreferences key holding the last seen level as a string; it reads as "0" when absent.
     */
    public static final String PREVIOUS_LEVEL = "PREVIOUS_LEVEL";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // battery state as soon as it is registered.
        this.registerReceiver(batteryBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions are swallowed, including one from unregistering a receiver that is no
            // longer registered.
            super.onDestroy();
            if (null != batteryBroadcastReceiver) {
                unregisterReceiver(batteryBroadcastReceiver);
            }
        } catch (Throwable t) {
        }
    }

    BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            try {
                DAO dao = new DAO(context);

                boolean appRunningFlag = AppUtil.getAppRunningStatus();
                String appRunningFlagInDb = dao.getVariableValue(EVariable.VARIABLE7);
                Log.d(MODULE, " >>>>>>>>>> onReceive: appRunningVar7: " + appRunningFlagInDb);
                Log.d(MODULE, " >>>>>>>>>> onReceive: appRunningFlag: " + appRunningFlag);

                // Acts only while the in-memory flag is false and VARIABLE7 holds a non-empty
                // value other than "TRUE". A null or empty VARIABLE7 blocks both launches but not
                // the status-bar update below.
                if (!appRunningFlag && Strings.isNotNullOrEmpty(appRunningFlagInDb) && !"TRUE".equalsIgnoreCase(appRunningFlagInDb)) {
                    int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // FULL counts as charging, so a full battery still on the charger takes the
                    // charge-target branch.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    if (isCharging) {
                        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        String chargingLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);
                        int percentageAt = 80;
                        if (chargingLevel != null && chargingLevel.trim().length() != 0) {
                            // A non-numeric value is not caught here. It falls to the outer catch,
                            // which also skips the status-bar update for this broadcast.
                            percentageAt = Integer.parseInt(chargingLevel);
                        }
                        // Launches when the level is at most 2 below the target, which includes
                        // every level above it. With the default 80, level 78 gives diff 2 and
                        // launches, 77 gives 3 and does not, and 95 gives -15 and launches.
                        int diff = percentageAt - level;
                        if (diff <= 2) {
                            Intent battdetails = new Intent(getApplicationContext(), MainLaunchActivity.class);
                            battdetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(battdetails);
                            // Setting the flag stops further launches from this receiver until it
                            // is reset or the process restarts.
                            AppUtil.setAppRunningStatus(true);
                        }
                    } else {
                        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        String batteryLowAlarmLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);
                        // Default low-alarm level; a stored value that fails to parse is ignored
                        // and 30 is kept.
                        int percentageAt = 30;
                        try {
                            if (batteryLowAlarmLevel != null && batteryLowAlarmLevel.trim().length() != 0) {
                                percentageAt = Integer.parseInt(batteryLowAlarmLevel);
                            }
                        } catch (Exception e) {
                        }

                        SharedPreferences prefs = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = prefs.edit();
                        String prevLevel = prefs.getString(PREVIOUS_LEVEL, "0");

                        // Fires once per arrival at the threshold. With 30, a drop from 31 to 30
                        // stores "30" and launches if enabled, while later broadcasts still at 30,
                        // such as a temperature change, find "30" stored and do nothing. A level
                        // that is skipped over, such as 31 straight to 29, never matches.
                        if (level == percentageAt && !prevLevel.equalsIgnoreCase("" + level)) {
                            e.putString(PREVIOUS_LEVEL, "" + level);
                            // The level is recorded before the on/off flag is checked, so this
                            // arrival is used up even when the alarm is off.
                            e.commit();

                            String batteryLowOnOffFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);
                            if (Boolean.TRUE.toString().equalsIgnoreCase(batteryLowOnOffFlag)) {
                                Intent battdetails = new Intent(getApplicationContext(), MainLaunchActivity.class);
                                battdetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(battdetails);
                                AppUtil.setAppRunningStatus(true);
                            }
                        } else if (!prevLevel.equalsIgnoreCase("" + level)) {
                            e.putString(PREVIOUS_LEVEL, "" + level);
                            e.commit();
                        }
                    }
                }
                String showBatteryInStatusBar = dao.getVariableValue(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR);
                if ("true".equalsIgnoreCase(showBatteryInStatusBar)) {
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 315 becomes 31.5 and
                    // prints as "31.50°C".
                    float tempC = (float) temp / 10;
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("%.02f", tempC));
                    sb.append("\u00B0C");
                    // EXTRA_VOLTAGE is in millivolts: 4200 becomes " 4.2V ".
                    String voltage = " " + (float) batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000 + "V ";
                    showBatteryPercentage(level, sb.toString(), voltage);
                }
            } catch (Throwable throwable) {
                Log.e(MODULE, "Error while handling the battery broadcast. Reason: " + throwable.getMessage());
            }
        }
    };

    /**
     * Uses the drawable named "index" plus the level, such as index57 for 57, as the small icon.
     * getIdentifier returns 0 when no such drawable exists, and any failure that follows is
     * swallowed. The fixed id from Constants makes each call replace the previous ongoing
     * notification.
     */
    private void showBatteryPercentage(int batteryLevel, String temp, String volt) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String resName = "index" + batteryLevel;
            int icon = getResources().getIdentifier(resName, "drawable", getPackageName());

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(icon)
                            .setContentTitle("Temperature: " + temp)
                            .setContentText("Voltage: " + volt)
                            .setOngoing(true)
                            .setAutoCancel(false);


            mNotificationManager.notify(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID, mBuilder.build());
        } catch (Throwable throwable) {
        }
    }
}
