/*
 * Reacts to a broadcast by speaking a battery-low message and posting a notification, but only
 * when the stored ALERT_WHEN_BATTERY_LOW value is "true". The notification is posted straight away
 * in onReceive. The speech waits until the text-to-speech engine reports readiness in onInit, so
 * the notification comes first. playSpeech reads the spoken language from the database and falls
 * back to English.
 */
package utility;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.support.v4.app.NotificationCompat;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

import java.util.Locale;

public class BatteryLowReceiver extends BroadcastReceiver {
    private NotificationManager mNotificationManager;
    TextToSpeech ttsp;

    /**
     * The id is fixed, so each new alert replaces the previous battery-low notification rather
     * than stacking.
     */
    private int BATTERY_LOW_NOTIFICATION_ID = 1234567890;

    public BatteryLowReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            DAO dao = new DAO(context);
            String val = dao.getVariableValue(EVariable.ALERT_WHEN_BATTERY_LOW);
            if ("true".equalsIgnoreCase(val)) {
                // A new engine is created for each broadcast and kept in the shared field, which
                // both onInit and playSpeech read.
                ttsp = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            ttsp.setLanguage(Locale.UK);
                            // Speaks once the engine is ready, in the chosen language.
                            playSpeech(context);
                        }
                    }
                });
                // Must be assigned before showNotification runs, because that method uses this
                // field without a null check.
                mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                showNotification(context);
            }
        } catch (Exception e) {
            Log.e(BatteryLowReceiver.class.getSimpleName(), "Error while giving the battery low alert. Reason: " + e.getMessage());
        }
    }

    /**
     * Replaces the UK locale set in onInit with the stored SPEECH_LANGUAGE, matched ignoring case.
     * A null or unlisted name, for example "SPANISH", falls to English. The results of setLanguage
     * are not checked, so an unsupported locale is left to the engine to handle.
     */
    private void playSpeech(Context context) {
        DAO dao = new DAO(context);
        String language = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
        if (null != language && language.equalsIgnoreCase("ENGLISH")) {
            ttsp.setLanguage(Locale.ENGLISH);
        } else if (null != language && language.equalsIgnoreCase("CHINESE")) {
            ttsp.setLanguage(Locale.CHINESE);
        } else if (null != language && language.equalsIgnoreCase("FRENCH")) {
            ttsp.setLanguage(Locale.FRENCH);
        } else if (null != language && language.equalsIgnoreCase("GERMAN")) {
            ttsp.setLanguage(Locale.GERMAN);
        } else if (null != language && language.equalsIgnoreCase("ITALIAN")) {
            ttsp.setLanguage(Locale.ITALIAN);
        } else if (null != language && language.equalsIgnoreCase("JAPANESE")) {
            ttsp.setLanguage(Locale.JAPANESE);
        } else if (null != language && language.equalsIgnoreCase("KOREAN")) {
            ttsp.setLanguage(Locale.KOREAN);
        } else if (null != language && language.equalsIgnoreCase("TAIWAN")) {
            ttsp.setLanguage(Locale.TAIWAN);
        } else if (null != language && language.equalsIgnoreCase("CANADA_FRENCH")) {
            ttsp.setLanguage(Locale.CANADA_FRENCH);
        } else {
            ttsp.setLanguage(Locale.ENGLISH);
        }

        // Skips speaking if the engine is already talking; otherwise QUEUE_FLUSH drops anything
        // queued before this message.
        if (!ttsp.isSpeaking()) {
            ttsp.speak("Battery Low Please charge your Phone", TextToSpeech.QUEUE_FLUSH,
                    null);
        }
    }

    private void showNotification(Context context) {
        Uri soundPath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.battery_low_alert)
                        .setContentTitle("BATTERY LOW")
                        .setContentText("Its time to charge your Phone")
                        .setSound(soundPath);
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(BATTERY_LOW_NOTIFICATION_ID, mBuilder.build());
    }
}
