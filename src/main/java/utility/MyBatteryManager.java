/*
 * Lazily created single instance that reads battery state on demand. Each method registers a null
 * receiver for ACTION_BATTERY_CHANGED. That returns the last sticky battery broadcast without
 * leaving a receiver registered, and the method formats one value from it.
 */
package utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class MyBatteryManager {

    private MyBatteryManager() {
    }

    private static MyBatteryManager myBatteryManager;

    public static MyBatteryManager getInstance() {
        if (myBatteryManager == null) {
            myBatteryManager = new MyBatteryManager();
        }
        return myBatteryManager;
    }

    public int batteryPercentage(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // Returns the raw EXTRA_LEVEL, or 0 if the extra is absent; MyNotificationManager draws it
        // against a maximum of 100.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    public String batteryVoltage(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // Converts millivolts to volts with a space on each side: 4200 gives " 4.2V ".
        return " "+(float)batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)/1000+"V ";
    }

    public String batteryHealth(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        return getHealthString(health);
    }

    public String batteryTemperature(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Converts tenths of a degree Celsius to both scales: 315 gives 31.5, then 31.5 * 9 / 5 +
        // 32 = 88.7, so the result is "31.50°C | 88.70°F".
        float tempF = temp / 10f;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%.02f", tempF));
        sb.append("\u00B0C");
        tempF = tempF * 9 / 5 + 32;
        sb.append(" | "+String.format("%.02f", tempF));
        sb.append("\u00B0F");
        return sb.toString();
    }

    /**
     * Any code not listed, including 0 when the extra is missing, keeps " N/A".
     */
    private String getHealthString(int health) {
        String healthString = " N/A";
        switch(health){
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = " Cold"; break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = " Dead"; break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = " Good"; break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = " Over Heat"; break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage"; break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = " N/A"; break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = " Failure"; break;
        }
        return healthString;
    }
}
