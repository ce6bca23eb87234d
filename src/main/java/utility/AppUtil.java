/*
 * Holds app-wide static state and helpers: store links and share text built from the package name,
 * rate and share intents, a process-wide app-running flag, an optional plug-out sound, status bar
 * colouring and a do-not-disturb label. Everything is static, so each value, such as the running
 * flag or the audio list, is shared by every caller and lasts only as long as the process.
 * DeviceBootService launches the main screen only while the running flag is false, and sets it
 * afterwards.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

import java.util.ArrayList;

public class AppUtil {

    public static final String TAG = AppUtil.class.getSimpleName();

    public static final String UTILITY = "UTILITY";
    public static Long chargeStartTime = 0l;
    public static int previousLevel = 0;
    public static int totalChargedPercentage = 0;
    public static Long appStartTime = 0l;
    public static int startPercentage = 0, endPercentage = 0;
    public static boolean fiftyNotification = false, seventyNotification = false, eightyNotification = false, nintyNotification = false, hundredNotification = false;

    private static ArrayList<String> audioList = new ArrayList<>();
    private static boolean isAppRunning = false;

    /**
     * Appends the running package name to the store details link, so the result follows the
     * installed package rather than a fixed id.
     */
    public static String getAppUrlOnly(Context context) {
        return new StringBuilder(20).append("https://play.google.com/store/apps/details?id=").append(context.getPackageName()) .toString();
    }

    /**
     * Wraps the link from getAppUrlOnly in promotional lines; shareApp sends this text as the
     * message body.
     */
    public static String getAppUrlWithMsg(Context context) {
        return new StringBuilder(20).append("\nBest app to Protect Battery Overcharging. Save Battery Save Energy.\nDownload : ")
                .append(getAppUrlOnly(context))
                .append("\nSmall Stylish and very Useful.").toString();
    }

    /**
     * Stores the caller's list reference rather than copying its items, so later changes the
     * caller makes to that list show through getAudiosList.
     */
    public static void setAudiosList(ArrayList<String> audioList) {
        AppUtil.audioList = audioList;
    }

    public static ArrayList<String> getAudiosList() {
        return AppUtil.audioList;
    }

    /**
     * Unlike getAppUrlOnly, this always points at one fixed package id, whatever package is
     * installed.
     */
    public static String getAddFreeAppUrlOnly() {
        return new StringBuilder(20).append("https://play.google.com/store/apps/details?id=").append("com.raj.bocw") .toString();
    }

    public static CharSequence getAppTitle() {
        return new StringBuilder(20).append("Battery Alarm").toString();
    }

    public static String getAppSubject() {
        return new StringBuilder(20).append("Battery Full Alarm").toString();
    }

    /**
     * Opens the store link with ACTION_VIEW; if no app can handle it, startActivity throws
     * ActivityNotFoundException, which is not caught here.
     */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppUrlOnly(activity))));
    }

    /**
     * Sends a plain-text share with a subject and the promotional body through a chooser titled
     * "Share via", so the user picks the target app each time.
     */
    public static void shareApp(final Activity act) {
        Intent shareIntend = new Intent(Intent.ACTION_SEND);
        shareIntend.setType("text/plain");
        shareIntend.putExtra(Intent.EXTRA_SUBJECT, getAppSubject());
        shareIntend.putExtra(Intent.EXTRA_TEXT, getAppUrlWithMsg(act));
        act.startActivity(Intent.createChooser(shareIntend, "Share via"));
    }

    public static boolean getAppRunningStatus() {
        return isAppRunning;
    }

    /**
     * The flag is not persisted, so it is false again after the process restarts.
     */
    public static void setAppRunningStatus(boolean isAppRunning) {
        AppUtil.isAppRunning = isAppRunning;
    }

    /**
     * Plays the bundled plug-out sound only when the stored PLUG_OUT_SOUND value is "true" in any
     * case, and the player releases itself when it finishes. Any exception, including one from a
     * player that could not be created, is logged, and the method returns true in every case.
     */
    public static boolean playDisconnectAlarm(Context context) {
        try {
            DAO dao = new DAO(context);
            String val = dao.getVariableValue(EVariable.PLUG_OUT_SOUND);
            if ("true".equalsIgnoreCase(val)) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.plugout_sound));
                mediaPlayer.setVolume(1, 1);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to play low alarm. Reason: " + e.getMessage());
        }
        return true;
    }

    /**
     * Paints the status bar with the xpblack colour; any exception from the window call is
     * swallowed and leaves the bar unchanged.
     */
    public static void setStatusBarColor(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.xpblack));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as setStatusBarColor, but with the gray10 colour.
     */
    public static void setStatusBarColorGray10(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.gray10));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns two 24-hour hour strings into a 12-hour label. Hours above 12 lose 12 and get PM, 0
     * becomes 12 AM, 1 to 11 stay AM, and exactly 12 becomes 12 Noon. For example, "0" and "12"
     * give "No Alarm between: 12:00 AM to 12:00 Noon". Input that is not an integer throws
     * NumberFormatException to the caller.
     */
    public static String getDndString(String from, String to){
        //No Alarm between: 2:00 PM to 2:00 AM
        String fromStr = "AM";
        String toStr = "AM";
        int fromVal =0, toVal = 0;
         if(Integer.parseInt(from) > 12) {
             fromVal = Integer.parseInt(from)-12;
             fromStr = "PM";
         }
        else if(Integer.parseInt(from) < 12) {
             fromVal = Integer.parseInt(from) == 0 ? 12 : Integer.parseInt(from);
             fromStr = "AM";
         }
        else {
            fromVal = 12;
            fromStr = "Noon";
         }

        if(Integer.parseInt(to) > 12) {
            toVal = Integer.parseInt(to)-12;
            toStr = "PM";
        }
        else if(Integer.parseInt(to) < 12) {
            toVal = Integer.parseInt(to) == 0 ? 12 : Integer.parseInt(to);
            toStr = "AM";
        }
        else {
            toVal = 12;
            toStr = "Noon";
        }
        return "No Alarm between: "+fromVal + ":00 "+fromStr +" to "+toVal+":00 "+toStr;
    }
}
