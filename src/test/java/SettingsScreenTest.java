/*
 * Robolectric tests for the settings screen. Each test calls open() to set a battery state and
 * start SettingsActivity. It then drives the screen's seek bars, switches, spinners, check boxes,
 * dialogs and buttons. Results are checked through stored EVariable values read with value(),
 * shown text, and side effects: alarm volume, posted notifications, spoken text and started
 * intents. Spinner selections and dialog clicks are followed by idle() so queued callbacks run
 * before the assertions, and a second openSettings() call checks that stored values are read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.raj.bocw.R;

import constants.Constants;
import constants.EVariable;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import activities.MainLaunchActivity;
import activities.SettingsActivity;

public class SettingsScreenTest extends AppHost {

	/**
	 * Casts the found view to TextView, so a missing id fails with a NullPointerException and a
	 * non-text view fails with a ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The battery state is set before the activity opens so the battery readings on the screen
	 * come from these values.
	 */
	private SettingsActivity open() {
		battery(57, DISCHARGING, 0, 30);
		return openSettings();
	}

	@Test
	public void openSeedsMissingSettingsAndShowsTheBattery() {
		SettingsActivity settings = open();

		// A fresh store has none of these keys, so these defaults can only come from the screen
		// seeding them when it opens.
		assertEquals("true", value(EVariable.REPEAT_ALARM_FLAG));
		assertEquals("true", value(EVariable.AUTO_LAUNCH));
		assertEquals("false", value(EVariable.NOTIFY_AT_30_MIN));
		assertEquals("OFF", value(EVariable.BEEP_VOICE_LEVEL));
		assertEquals("Good", text(settings, R.id.btHealthVal));
		assertEquals("Li-ion ", text(settings, R.id.btTechnologyVal));
		assertEquals("4.2V ", text(settings, R.id.btVoltageVal));
		// The Fahrenheit half is derived from the Celsius reading: 30 × 9/5 + 32 = 86.
		assertEquals("30.00\u00b0C | 86.00\u00b0F", text(settings, R.id.btTemperatureVal));
		assertEquals("Battery Full Tone: DEFAULT TONE", text(settings, R.id.tvSetRingTone));
		assertEquals("Mobile is Charged. Unplug Charger.", text(settings, R.id.tvCustomSpeechTextVal));
	}

	@Test
	public void levelAndVolumeBarsStoreWithTheirOffsets() {
		SettingsActivity settings = open();
		SeekBar up = settings.findViewById(R.id.sbUpLevel);
		SeekBar low = settings.findViewById(R.id.sbLowLevel);
		SeekBar volume = settings.findViewById(R.id.sbVolumeLevel);
		// Progress 30 on the full-level bar is the shown position, not the stored level: the bar
		// stores progress plus 50.
		assertEquals(30, up.getProgress());

		up.setProgress(40);
		// Moving a bar alone stores nothing; the store happens in onStopTrackingTouch, so each
		// setProgress is followed by that call.
		settings.onStopTrackingTouch(up);
		low.setProgress(20);
		settings.onStopTrackingTouch(low);
		volume.setProgress(3);
		settings.onStopTrackingTouch(volume);

		// Worked offset: progress 40 + 50 = 90 stored, while the low bar stores its progress of 20
		// unchanged.
		assertEquals("90", value(EVariable.CHARGING_LEVEL));
		assertEquals("Battery Full Alarm Level is 90%", text(settings, R.id.tvUpLevel));
		assertEquals("20", value(EVariable.BATTERY_LOW_ALARM_LEVEL));
		assertEquals("Battery Low Alarm Level is 20%", text(settings, R.id.tvLowLevel));
		assertEquals("3", value(EVariable.VARIABLE3));
		// The volume bar both stores its value and applies it to the alarm stream, so both are
		// checked.
		assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM));
		// Reopening the screen turns the stored 90 back into progress 40 by removing the offset.
		assertEquals(40, ((SeekBar) openSettings().findViewById(R.id.sbUpLevel)).getProgress());
	}

	@Test
	public void tonePickersStoreThePickedTones() {
		SettingsActivity settings = open();
		String picked = "content://media/internal/audio/media/12";
		// Both URIs are registered as known sounds before the pickers return them.
		knownSound(picked);
		knownSound(picked + "3");

		settings.findViewById(R.id.tvSetRingTone).performClick();
		ShadowActivity.IntentForResult full = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, full.intent.getAction());
		// The picker result is delivered by hand, as the system picker would after a choice.
		shadowOf(settings).receiveResult(full.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked)));
		settings.findViewById(R.id.tvSetLowAlarmRingTone).performClick();
		ShadowActivity.IntentForResult low = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(low.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked + "3")));

		assertEquals(picked, value(EVariable.VARIABLE4));
		assertEquals(picked + "3", value(EVariable.BATTERY_LOW_ALARM_TONE));
		// The label shows the last path segment of the picked URI, so ".../media/12" is shown as
		// "12".
		assertEquals("Battery Full Tone: 12", text(openSettings(), R.id.tvSetRingTone));
	}

	@Test
	public void switchesStoreTheirState() {
		SettingsActivity settings = open();
		Object[][] switches = { { R.id.swRepeatAlarm, EVariable.REPEAT_ALARM_FLAG }, { R.id.swReboot, EVariable.DEVICE_BOOT_FLAG },
				{ R.id.swVibrateMode, EVariable.VARIABLE6 }, { R.id.swSilentMode, EVariable.VARIABLE5 }, { R.id.swSpeechMode, EVariable.SMS_TEXT },
				{ R.id.swShowPercentage, EVariable.MOBILE }, { R.id.swDefaultFull, EVariable.DEFAULT_FULL_ALARM },
				{ R.id.swBatteryLowAlarm, EVariable.BATTERY_LOW_ALARM_ON_OFF }, { R.id.swBatteryLow, EVariable.ALERT_WHEN_BATTERY_LOW },
				{ R.id.swAutoLounch, EVariable.AUTO_LAUNCH }, { R.id.swPlugInSound, EVariable.PLUG_IN_SOUND },
				{ R.id.swPlugOutSound, EVariable.PLUG_OUT_SOUND } };
		// Each click flips one switch, and the stored string must equal the switch's new checked
		// state, whichever way it started.
		for (Object[] row : switches) {
			Switch control = settings.findViewById((Integer) row[0]);
			control.performClick();
			assertEquals(row[1].toString(), String.valueOf(control.isChecked()), value((EVariable) row[1]));
		}
		// After the whole loop, the latest dialog must have this title and the full-level bar must
		// end up disabled.
		assertEquals("Full Charge Alarm is ON", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(settings.findViewById(R.id.sbUpLevel).isEnabled());
	}

	@Test
	public void spinnersStoreTheChoiceAndTheMainScreenUsesTheMode() {
		SettingsActivity settings = open();
		((Spinner) settings.findViewById(R.id.spBatteryMode)).setSelection(1);
		((Spinner) settings.findViewById(R.id.spTemperatureAlarmLevel)).setSelection(5);
		((Spinner) settings.findViewById(R.id.spBeepVoicePerct)).setSelection(2);
		((Spinner) settings.findViewById(R.id.spSpeechLanguage)).setSelection(2);
		// Spinner selection callbacks are posted rather than run at once, so idle() is needed
		// before anything is stored.
		idle();

		// The indexes map to stored values: mode 1 gives SQUARE, temperature 5 gives "35 °C", beep
		// 2 gives "10%" and language 2 gives FRENCH.
		assertEquals("SQUARE", value(EVariable.BATTERY_MODE));
		assertEquals("35 \u00b0C", value(EVariable.TEMPERATURE_ALARM_LEVEL));
		assertEquals("10%", value(EVariable.BEEP_VOICE_LEVEL));
		assertEquals("It will play Beep Voice at every 10% Charging", text(settings, R.id.tvBeepVoiceHelp));
		assertEquals("FRENCH", value(EVariable.SPEECH_LANGUAGE));

		// Reopened: a choice away from the stored value and back again leaves the shown value stored.
		SettingsActivity reopened = openSettings();
		// Each row holds a spinner id, an index away from the stored choice and the index back to
		// it; the back index matches the earlier selection.
		int[][] awayAndBack = { { R.id.spBatteryMode, 0, 1 }, { R.id.spTemperatureAlarmLevel, 0, 5 }, { R.id.spBeepVoicePerct, 4, 2 } };
		for (int[] row : awayAndBack) {
			for (int step = 1; step <= 2; step++) {
				((Spinner) reopened.findViewById(row[0])).setSelection(row[step]);
				// The test idles after each step so that both the move away and the move back fire
				// their own selection callbacks.
				idle();
			}
		}
		assertEquals("SQUARE", value(EVariable.BATTERY_MODE));
		assertEquals("35 \u00b0C", value(EVariable.TEMPERATURE_ALARM_LEVEL));
		assertEquals("10%", value(EVariable.BEEP_VOICE_LEVEL));
		assertEquals("It will play Beep Voice at every 10% Charging", text(reopened, R.id.tvBeepVoiceHelp));
		MainLaunchActivity main = launch().get();
		// With the stored SQUARE mode, the main screen puts a MyGraphview first in the symbol
		// container and has no arc_progress view at all.
		assertTrue(((ViewGroup) main.findViewById(R.id.rlBatterySymbol)).getChildAt(0) instanceof MainLaunchActivity.MyGraphview);
		assertNull(main.findViewById(R.id.arc_progress));
	}

	@Test
	public void checkBoxesStoreTheirState() {
		SettingsActivity settings = open();
		Object[][] boxes = { { R.id.cbTurnOffBluetooth, EVariable.BLUETOOTH_OFF }, { R.id.cbTurnOffWifi, EVariable.WIFI_OFF },
				{ R.id.cbTurnOffVibration, EVariable.VIBRATION_OFF }, { R.id.cbBrightness40, EVariable.BRIGHTNESS_25 },
				{ R.id.cbBlackWallpaper, EVariable.BLACK_WALLPAPER }, { R.id.cbFifty, EVariable.NOTIFY_AT_50_PER },
				{ R.id.cbSeventy, EVariable.NOTIFY_AT_70_PER }, { R.id.cbEighty, EVariable.NOTIFY_AT_80_PER },
				{ R.id.cbNinty, EVariable.NOTIFY_AT_90_PER }, { R.id.cbHundred, EVariable.NOTIFY_AT_100_PER },
				{ R.id.cbMinThirty, EVariable.NOTIFY_AT_30_MIN }, { R.id.cbMinsixty, EVariable.NOTIFY_AT_60_MIN },
				{ R.id.cbMinNinty, EVariable.NOTIFY_AT_90_MIN }, { R.id.cbMinOneTwenty, EVariable.NOTIFY_AT_120_MIN } };
		// Every box starts unchecked (NOTIFY_AT_30_MIN is seeded "false" above), so one click must
		// store "true".
		for (Object[] row : boxes) {
			settings.findViewById((Integer) row[0]).performClick();
			assertEquals(row[1].toString(), "true", value((EVariable) row[1]));
		}
	}

	/**
	 * Opens the speech text dialog, types into its EditText, confirms it with the positive button,
	 * then idles so the result is handled.
	 */
	private void enterSpeechText(SettingsActivity settings, String text) {
		settings.findViewById(R.id.tvSetCustomSpeech).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void customSpeechTextRefusesBlankAndLongTextAndTestSpeechSpeaksIt() {
		SettingsActivity settings = open();
		enterSpeechText(settings, "Unplug me now");
		assertEquals("Unplug me now", value(EVariable.SPEECH_TEXT));
		assertEquals("Unplug me now", text(settings, R.id.tvCustomSpeechTextVal));

		enterSpeechText(settings, "   ");
		// The blank and 51-character entries are both refused with a toast, and the stored text is
		// checked only after both, still holding the earlier value.
		assertEquals("Speech text set to Default", ShadowToast.getTextOfLatestToast());
		enterSpeechText(settings, "x".repeat(51));
		assertEquals("You can set max 50 characters only", ShadowToast.getTextOfLatestToast());
		assertEquals("Unplug me now", value(EVariable.SPEECH_TEXT));

		((Spinner) settings.findViewById(R.id.spSpeechLanguage)).setSelection(3);
		idle();
		// The test button speaks the stored custom text in the chosen language: index 3 selects
		// German.
		settings.findViewById(R.id.tvTestSpeech).performClick();
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("Unplug me now", speech.getLastSpokenText());
		assertEquals(Locale.GERMAN, speech.getCurrentLanguage());
	}

	@Test
	public void statusBarPercentageSwitchPostsAndRemovesTheNotification() {
		SettingsActivity settings = open();
		CompoundButton percentage = settings.findViewById(R.id.swBatteryPercentage);

		percentage.performClick();
		// Switching on posts a notification under a fixed id, so the same id is used to find it
		// and, later, to confirm it is gone.
		Notification posted = shadowOf(notifications()).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
		assertEquals("true", value(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR));
		// The small icon is expected to be the index57 drawable, matching the 57 passed to
		// battery() in open().
		assertEquals(R.drawable.index57, posted.getSmallIcon().getResId());
		assertEquals("Battery Temperature: 30.00\u00b0C", posted.extras.getString(Notification.EXTRA_TITLE));
		// The two spaces come from the "Voltage: " prefix followed by the voltage text " 4.2V " as
		// shown on screen.
		assertEquals("Voltage:  4.2V ", posted.extras.getString(Notification.EXTRA_TEXT));

		percentage.performClick();
		assertNull(shadowOf(notifications()).getNotification(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID));
	}

	private Intent chosen(Intent chooser) {
		// A chooser intent carries its target in EXTRA_INTENT; this typed overload of
		// getParcelableExtra needs API 33 or later.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	@Test
	public void helpButtonsAndBack() {
		SettingsActivity settings = open();
		// getNextStartedActivity takes intents off a queue, so each button is clicked and checked
		// in turn before the next one.
		ShadowActivity shadow = shadowOf(settings);

		settings.findViewById(R.id.btHowToUse).performClick();
		assertEquals("How to Use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		settings.findViewById(R.id.btHelpUs).performClick();
		// The share intent starts only after the Help Us dialog is confirmed and the click is
		// idled through.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("text/plain", chosen(shadow.getNextStartedActivity()).getType());
		settings.findViewById(R.id.btThanksEmail).performClick();
		assertEquals("message/rfc822", chosen(shadow.getNextStartedActivity()).getType());
		settings.findViewById(R.id.btHelpVideo).performClick();
		assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
		settings.findViewById(R.id.btBatteryUsageStatistics).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadow.getNextStartedActivity().getAction());

		settings.onBackPressed();
		// Back does not just finish the screen; it explicitly starts MainLaunchActivity.
		assertEquals(MainLaunchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
