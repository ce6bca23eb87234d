/*
 * Lets the user choose two alarm tones through the system ringtone picker and stores each choice
 * as a URI string in the VARIABLE_DATA table through DAO. Each open method reads the stored value,
 * falls back to the device's default alarm sound when that value is null or blank, and starts the
 * picker with its own request code. The matching save method takes the picker's result Intent and
 * writes the picked URI back under the same EVariable key that was read: BATTERY_LOW_ALARM_TONE
 * for the low tone and VARIABLE4 for the full tone. Exceptions are caught and logged, not thrown
 * to the caller.
 */
package activities;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import constants.EVariable;

import db.DAO;

public class AlarmToneManager {

    private String CLASS = AlarmToneManager.class.getSimpleName();

    /**
     * Request codes for startActivityForResult, full (999) and low (888); the result callback
     * tells the two picker results apart by these values, so they must differ.
     */
    private int FULL_ALARM_DIALOGE_CODE = 999;
    private int LOW_ALARM_DIALOGE_CODE = 888;


    public void openLowAlarmToneDialogue(Activity activity) {
        try {
            DAO dao = new DAO(activity);
            String currentTone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
            Log.d(CLASS, ">>>>>> currentTone: " + currentTone);
            Uri uri = null;
            // A whitespace-only value counts as unset, e.g. "  " trims to length 0 and falls
            // through to the default alarm URI, which the picker then preselects.
            if (currentTone != null && currentTone.trim().length() != 0) {
                uri = Uri.parse(currentTone);
            } else {
                uri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM);
            }
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // TYPE_ALL lists every kind of tone, not just alarms. The silent entry is hidden and
            // the Default entry is shown.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Low Alarm tone");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            // Returns at once; the choice arrives later in the activity's result callback under
            // request code 888.
            activity.startActivityForResult(intent, LOW_ALARM_DIALOGE_CODE);
        } catch (Exception e) {
            Log.e(CLASS, "Failed to open low alarm dialogue tone. Reason: " + e.getMessage());
        }
    }

    /**
     * Mirrors openLowAlarmToneDialogue but reads VARIABLE4 and uses request code 999, so its
     * result belongs to saveFullAlarmTone.
     */
    public void openFullAlarmToneDialogue(Activity activity) {
        try {
            DAO dao = new DAO(activity);
            String currentTone = dao.getVariableValue(EVariable.VARIABLE4);
            Log.d(CLASS, ">>>>>> currentTone: " + currentTone);
            Uri uri = null;
            if (currentTone != null && currentTone.trim().length() != 0) {
                uri = Uri.parse(currentTone);
            } else {
                uri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM);
            }
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Full Alarm tone");
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            activity.startActivityForResult(intent, FULL_ALARM_DIALOGE_CODE);
        } catch (Exception e) {
            Log.e(CLASS, "Failed to open full alarm dialogue tone. Reason: " + e.getMessage());
        }
    }

    /**
     * Persists the URI picked in the dialog from openFullAlarmToneDialogue. When the result
     * carries no picked URI, nothing is written and the stored tone stays unchanged.
     */
    public void saveFullAlarmTone(Intent intent, Activity activity) {
        try {
            String choosenTone = "";
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                try {
                    choosenTone = uri.toString();
                    // The Ringtone is looked up only to log its title; the stored value is the URI
                    // string itself.
                    Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.parse(choosenTone));
                    String title = ringtone.getTitle(activity);
                    Log.d(CLASS, ">>>>>> currentTone title: " + title);
                    new DAO(activity).executeQuery("UPDATE VARIABLE_DATA SET VARVALUE = " + DatabaseUtils.sqlEscapeString(choosenTone) + " where VARIABLE='" + EVariable.VARIABLE4.name() + "';");
                    Toast.makeText(activity, "Full Alarm tone Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e(CLASS, "Failed to store the Full Alarm tone. Reason: " + e.getMessage());
                }
            }
            Log.d(CLASS, ">>>>>>>choosenTone" + choosenTone);
        } catch (Exception e) {
            Log.e(CLASS, "Error while saving the Full Alarm Tone. Reason: " + e.getMessage());
        }
    }


    /**
     * Same steps as saveFullAlarmTone, but writes under BATTERY_LOW_ALARM_TONE; it expects the
     * result of openLowAlarmToneDialogue.
     */
    public void saveLowAlarmTone(Intent intent, Activity activity) {
        try {
            String choosenTone = "";
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                try {
                    choosenTone = uri.toString();
                    Ringtone ringtone = RingtoneManager.getRingtone(activity, Uri.parse(choosenTone));
                    String title = ringtone.getTitle(activity);
                    Log.d(CLASS, ">>>>>> currentTone title: " + title);
                    new DAO(activity).executeQuery("UPDATE VARIABLE_DATA SET VARVALUE = " + DatabaseUtils.sqlEscapeString(choosenTone) + " where VARIABLE='" + EVariable.BATTERY_LOW_ALARM_TONE.name() + "';");
                    Toast.makeText(activity, "Low Alarm tone Set Successfully", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e(CLASS, "Failed to store the Low Alarm tone. Reason: " + e.getMessage());
                }
            }
            // Logs an empty string when no URI was picked.
            Log.d(CLASS, ">>>>>>>choosenTone" + choosenTone);
        } catch (Exception e) {
            Log.e(CLASS, "Error while saving the Low Alarm Tone. Reason: " + e.getMessage());
        }
    }

}
