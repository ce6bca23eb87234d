/*
 * A settings screen for a battery alarm: it loads every stored option from a key/value table
 * reached through DAO, seeds missing keys with defaults, and binds each value to a switch,
 * checkbox, spinner or seek bar. Each control's listener writes its new value back through DAO, so
 * the table is the only place settings survive between visits. onCreate first creates the tables
 * on first run, then reads settings in a fixed order, then builds the speech engine. The screen
 * also shows live battery figures read from the sticky battery-changed broadcast, and it can
 * preview the stored speech text in the chosen language.
 */
package activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.raj.bocw.R;

import constants.Constants;
import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utility.AppUtil;
import utility.NotificationUtils;
import utility.Strings;
import utility.Utils;

/**
 * Serves as its own click, seek-bar and checkbox listener. The shared handlers dispatch on view
 * id. Switches and spinners get their own anonymous listeners instead, so they never reach
 * onCheckedChanged or onClick here.
 */
public class SettingsActivity extends Activity implements OnClickListener, OnSeekBarChangeListener, OnCheckedChangeListener {

	/**
	 * Placeholder stored for charge-history keys that have no value yet; getHistoryInfo hides the
	 * history block while the date still equals it.
	 */
	private static final String DASH = "-";

	/**
	 * Stored form of an off flag; the readers compare it case-insensitively or parse it with
	 * Boolean, so "FALSE" and "false" are treated alike.
	 */
	private static final String FALSE = "false";

	/**
	 * Stored form of an on flag; String.valueOf(boolean) in the listeners writes the same
	 * lower-case text back.
	 */
	private static final String TRUE = "true";

	/**
	 * Log tag shared by every log call in this class except the two that pass their own literal
	 * tag.
	 */
	private static final String CLASS = SettingsActivity.class.getSimpleName();

	/**
	 * Fallback full-charge level in percent when CHARGING_LEVEL is missing, blank, "No" or not a
	 * number; it maps to seek-bar progress 80 - FIFTY = 30.
	 */
	public static final int DEFAULT_CHARGING_LEVEL = 80;
	/**
	 * Fallback low-battery level in percent; the low seek bar stores the percent directly, so this
	 * is also its progress value.
	 */
	public static final int DEFAULT_BATTERY_LOW_ALARM_LEVEL = 30;

	/**
	 * Built near the end of onCreate and used only by playSpeech; its init callback sets a UK
	 * English locale, and playSpeech overrides that before each utterance.
	 */
	private TextToSpeech ttsp;
	/**
	 * Shared DAO that most anonymous listeners read when they fire. Several setup methods replace
	 * it with a new instance, so a listener always uses whichever instance is current at click
	 * time.
	 */
	private DAO dao = null;

	private TextView tvLowLevel;
	private TextView tvUpLevel;
	private SeekBar sbLowLevel;
	private SeekBar sbUpLevel;
	private SeekBar sbVolumeLevel;
	private Spinner spBateryMode;
	private Spinner spTemperatureAlarmLevel;
	private Spinner spBeepVoiceLevel;
	private TextView customTextView;
	/**
	 * Holds the raw stored full-charge level while getChargingLevelSettings turns it into seek-bar
	 * progress.
	 */
	private String upChargingLevel = null;
	/**
	 * Seeded to "ENGLISH" in onCreate when the stored value is blank; playSpeech re-reads it
	 * before every utterance, so changes made in the spinner take effect at once.
	 */
	private String speechLanguage = "ENGLISH";
	private Spinner spSpeechLanguage;
	private Switch swVibrate = null;
	private Switch swSilent = null;
	private Switch swSpeech = null;
	private Switch swShowPercentage = null;
	private Switch swDefaultFull = null;
	private Switch swAlertBatteryLow;
	private Switch swAutoLaunch;
	private Switch swPlugIn = null;
	private Switch swPlugOut = null;
	private Switch swBatteryLowAlarm = null;
	private Switch swReboot;

	/**
	 * Mirrors the speech switch; the listener updates it together with the stored SMS_TEXT flag.
	 */
	private String speechModeVal = null;
	private String silentModeVal = null;
	private String vibrateModeVal = null;
	private String showPercentage = null;
	private String doNotDisturbMode = null;
	private Button btVoltageVal = null;
	private Button btTemperatureVal = null;
	private Button btHealthVal = null;
	private Button btTechnologyVal = null;
	private Button btThanksEmail;
	private Button btHelpUs;
	/**
	 * Remembers the last known state of the actual-full-charge switch, so the listener can show
	 * the warning only on a change from off to on.
	 */
	private String defaultFullAlarm = null;
	private CheckBox cbBluetooth;
	private CheckBox cbWifi;
	private CheckBox cbVibration;
	private CheckBox cbBrightness;
	private CheckBox cbBlackWallpaper;
	/**
	 * Alarm-stream audio manager; its maximum volume sets the range of sbVolumeLevel, and
	 * onStopTrackingTouch and getVolumeSettings apply the saved level through it.
	 */
	private AudioManager audioManager;
	/**
	 * Offset for the full-charge seek bar: progress 0..50 plus 50 gives 50..100 percent; for
	 * example, progress 30 shows and stores 80.
	 */
	private int FIFTY = 50;
	private TextView tvSetRingTone = null;
	private TextView tvSetLowAlarmRingTone = null;
	private TextView tvSetSpeechText;
	/**
	 * Request code checked in onActivityResult to route a picked tone to the full-charge alarm.
	 */
	private int FULL_ALARM_DIALOGE_CODE = 999;
	/**
	 * Request code checked in onActivityResult to route a picked tone to the low-battery alarm.
	 */
	private int LOW_ALARM_DIALOGE_CODE = 888;
	boolean purchaseButtonClick = false;

	/**
	 * Refreshes both tone labels each time the screen comes back, for example after the tone
	 * picker returns, so a newly saved tone shows without recreating the activity.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			setTonetoView();
		} catch (Throwable t) {
			Log.e(CLASS, "Error in onResumt(). Reason: " + t.getMessage());
		}
	}

	/**
	 * Back always opens MainLaunchActivity and closes this screen instead of popping the back
	 * stack; any failure is swallowed and the screen stays open.
	 */
	@Override
	public void onBackPressed() {
		try {
			startActivity(new Intent(this, MainLaunchActivity.class));
			finish();
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Shuts down the speech engine and marks VARIABLE7 as "FALSE" on the way out, the reverse of
	 * the "TRUE" written in onCreate. A DAO is created when onCreate never got that far, so the
	 * write still happens.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ttsp != null) {
			ttsp.shutdown();
		}
		if (dao == null) {
			dao = new DAO(this);
		}
		try {
			// The value is read back right away only to log what was stored.
			dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "FALSE");
			String appRunningVar7 = dao.getVariableValue(EVariable.VARIABLE7);
			Log.d(CLASS, " SETT >>>>>>>>>>onDestroy() SET appRunningVar7: " + appRunningVar7);

			finish();
		} catch (Throwable e) {
			dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "FALSE");
			Log.e(CLASS, "Error while unregister receiver. Reason: " + e.getMessage());
			finish();
		}
	}

	/**
	 * Builds the screen in an order the later steps depend on. Layout first, so findViewById
	 * works; then the alarm-volume range; then table creation on first run; then the shared DAO;
	 * then every setting reader. Readers inside the first try stop at the first exception, but the
	 * ones after the text-to-speech setup always run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action-bar window feature must be requested before setContentView, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		setContentView(R.layout.settings);

		setTitle(AppUtil.getAppTitle());
		AppUtil.setAppRunningStatus(true);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Locks orientation so the activity is not recreated by rotation while dialogs or seek
		// bars are in use.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		tvSetRingTone = findViewById(R.id.tvSetRingTone);
		tvSetRingTone.setOnClickListener(this);

		tvSetLowAlarmRingTone = findViewById(R.id.tvSetLowAlarmRingTone);
		tvSetLowAlarmRingTone.setOnClickListener(this);

		tvLowLevel = findViewById(R.id.tvLowLevel);
		sbLowLevel = findViewById(R.id.sbLowLevel);
		sbLowLevel.setOnSeekBarChangeListener(this);
		// Low-battery bar covers 0..49 percent; its progress is stored as the percent itself.
		sbLowLevel.setMax(49);

		tvUpLevel = findViewById(R.id.tvUpLevel);
		sbUpLevel = findViewById(R.id.sbUpLevel);
		sbUpLevel.setOnSeekBarChangeListener(this);
		// Full-charge bar covers progress 0..50, shown as 50..100 percent through the FIFTY
		// offset.
		sbUpLevel.setMax(FIFTY);

		sbVolumeLevel = findViewById(R.id.sbVolumeLevel);
		sbVolumeLevel.setOnSeekBarChangeListener(this);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's scale equals the device's alarm-stream steps, so progress can be passed
		// straight to setStreamVolume.
		sbVolumeLevel.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		// Starts at maximum; getVolumeSettings later replaces this with the stored or fallback
		// value.
		sbVolumeLevel.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));

		customTextView = findViewById(R.id.tvCustomSpeechTextVal);

		btHelpUs = findViewById(R.id.btHelpUs);
		btHelpUs.setOnClickListener(this);

		btThanksEmail = findViewById(R.id.btThanksEmail);
		btThanksEmail.setOnClickListener(this);

		findViewById(R.id.tvCustomSpeechTextVal).setOnClickListener(this);
		findViewById(R.id.tvSetCustomSpeech).setOnClickListener(this);
		findViewById(R.id.tvTestSpeech).setOnClickListener(this);

		findViewById(R.id.btHowToUse).setOnClickListener(this);

		try {
			// First run only: the shared-preference flag is absent, so the tables are created from
			// the raw SQL script before any DAO read below. The flag is then set so this never
			// repeats, and the welcome dialog is shown once.
			if (!isDatabaseExist()) {
				Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
				DAO db = new DAO(this);
				db.openConnection();
				db.readSQlFile(getResources().openRawResource(R.raw.create_tables));
				db.closeConnection();

				// The preferences open in private mode; isDatabaseExist reads the same
				// file and key.
				SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("isDatabaseCreated", "yes");
				editor.commit();

				// Shown after commit, so a crash in the dialog cannot cause the tables to be
				// created a second time.
				showConfirmationDialog();
			}
		} catch (Throwable e) {
			Log.d(CLASS, "Error checking database. Reason: " + e.getMessage());
		}

		// From here on the field DAO is used by most readers and listeners; it must exist before
		// them.
		dao = new DAO(this);

		speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);

		// Seeds the speech language on first use so the language spinner and playSpeech both find
		// a value.
		if (speechLanguage == null || speechLanguage.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.SPEECH_LANGUAGE, "ENGLISH");
			speechLanguage = "ENGLISH";
		}

		findViewById(R.id.btHelpVideo).setOnClickListener(this);

		// Set to "TRUE" while this screen exists; onDestroy sets it back to "FALSE".
		dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "TRUE");
		AppUtil.setAppRunningStatus(true);

		// Order matters for getBatteryLowAlarmFlagSettings and getPlugSoundFlagSettings, which
		// read the field DAO at once. A throw in any call here skips every later call in this
		// block, leaving those controls unbound.
		try {
			setTonetoView();
			getChargingLevelSettings();
			getBatteryLowAlarmFlagSettings();
			getVolumeSettings();
			getShowPercentageSettings();
			getSpeechAlarmSettings();
			getSilentModeAlarmSettings();
			getVibrateModeAlarmSettings();
			getDefaultAlarmSettings();
			getNotifyAtLevelSettings();
			getNotifyAtTimeSettings();
			getBatteryInformation();
			moreSettingsActivity();
			getPlugSoundFlagSettings();
			getBatteryModeSettings();
			getBatteryTemperatureLevel();
			getBeepVoiceLevel();
		} catch (Throwable t) {
			// fail silently
		}

		// Created after the settings are loaded; testSpeechText can only run from a click, which
		// cannot happen before onCreate returns.
		ttsp = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					// Any status other than ERROR counts as ready; the locale chosen here is
					// replaced by playSpeech before speaking.
					ttsp.setLanguage(Locale.UK);
				}
			}
		});

		// These readers sit outside the try above, so they still run when an earlier reader fails;
		// a failure in getRepeatAlarmSettings, which has no try, would end onCreate here.
		getRebootAlarmSettings();
		getRepeatAlarmSettings();
		getBatteryPercentageInStatusBarSettings();
		getFastChargingSettings();
		getCustomSpeechTextSettings();
		AppUtil.setStatusBarColor(this);
	}// end of method onCreate.

	@Override
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Receives tone-picker results. A non-OK result, such as the user backing out, or an unknown
	 * request code saves nothing; onResume then refreshes the labels.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AlarmToneManager atm = new AlarmToneManager();
		if (Activity.RESULT_OK == resultCode && requestCode == FULL_ALARM_DIALOGE_CODE) {
			atm.saveFullAlarmTone(data, this);
		} else if (Activity.RESULT_OK == resultCode && requestCode == LOW_ALARM_DIALOGE_CODE) {
			atm.saveLowAlarmTone(data, this);
		}
	}

	/**
	 * Binds the five fast-charging checkboxes to their stored flags, inserting "false" for any key
	 * that is missing or blank. The listener is this activity, attached before setChecked, so each
	 * setChecked that changes the box also runs onCheckedChanged and writes the same value back.
	 */
	private void getFastChargingSettings() {
		try {
			cbBluetooth = findViewById(R.id.cbTurnOffBluetooth);
			cbBluetooth.setOnCheckedChangeListener(this);

			cbWifi = findViewById(R.id.cbTurnOffWifi);
			cbWifi.setOnCheckedChangeListener(this);

			cbVibration = findViewById(R.id.cbTurnOffVibration);
			cbVibration.setOnCheckedChangeListener(this);

			cbBrightness = findViewById(R.id.cbBrightness40);
			cbBrightness.setOnCheckedChangeListener(this);

			cbBlackWallpaper = findViewById(R.id.cbBlackWallpaper);
			cbBlackWallpaper.setOnCheckedChangeListener(this);

			// A local DAO shadows the field here; the field is left as it was.
			DAO dao = new DAO(this);

			String bluetoothOff = dao.getVariableValue(EVariable.BLUETOOTH_OFF);

			// Missing or blank keys are inserted rather than updated, so later update writes from
			// onCheckedChanged have a row to change.
			if (bluetoothOff == null || bluetoothOff.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BLUETOOTH_OFF, FALSE);
				bluetoothOff = FALSE;
			}

			String wifiOff = dao.getVariableValue(EVariable.WIFI_OFF);

			if (wifiOff == null || wifiOff.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.WIFI_OFF, FALSE);
				wifiOff = FALSE;
			}

			String vibrationOff = dao.getVariableValue(EVariable.VIBRATION_OFF);

			if (vibrationOff == null || vibrationOff.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.VIBRATION_OFF, FALSE);
				vibrationOff = FALSE;
			}

			String brightness = dao.getVariableValue(EVariable.BRIGHTNESS_25);

			if (brightness == null || brightness.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BRIGHTNESS_25, FALSE);
				brightness = FALSE;
			}

			String blackWallpaper = dao.getVariableValue(EVariable.BLACK_WALLPAPER);

			if (blackWallpaper == null || blackWallpaper.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BLACK_WALLPAPER, FALSE);
				blackWallpaper = FALSE;
			}

			// Boolean.valueOf is true only for "true" in any case; any other stored text leaves
			// the box unchecked.
			cbBluetooth.setChecked(Boolean.valueOf(bluetoothOff));
			cbWifi.setChecked(Boolean.valueOf(wifiOff));
			cbVibration.setChecked(Boolean.valueOf(vibrationOff));
			cbBrightness.setChecked(Boolean.valueOf(brightness));
			cbBlackWallpaper.setChecked(Boolean.valueOf(blackWallpaper));

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Binds the status-bar percentage switch. Checking it writes the flag and shows the battery
	 * notification; unchecking removes it. When the key is blank, "false" is inserted but the
	 * local stays blank, and parseBoolean of that gives false, so the switch starts off.
	 */
	private void getBatteryPercentageInStatusBarSettings() {
		try {
			final Switch swBatteryPercentageInStatusBar = findViewById(R.id.swBatteryPercentage);

			// The listener uses the field DAO at click time, which is the instance created just
			// below.
			swBatteryPercentageInStatusBar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, String.valueOf(isChecked));
					showBatteryPercentage(isChecked);
				}
			});

			dao = new DAO(this);

			String batteryPercentage = dao.getVariableValue(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR);

			if (batteryPercentage == null || batteryPercentage.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_PERCENTAGE_IN_STATUS_BAR, FALSE);
			}

			// Because the listener is already attached, a stored "true" also posts the
			// notification during setup.
			swBatteryPercentageInStatusBar.setChecked(Boolean.parseBoolean(batteryPercentage));
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Routes the switch state: on posts the notification, off cancels it by
	 * Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID; errors are swallowed.
	 */
	private void showBatteryPercentage(boolean isChecked) {
		try {
			if (isChecked) {
				showBatteryPercentage();
			} else {
				// Removing Notification -
				NotificationManager mNotifMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNotifMan.cancel(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID);
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Reads the sticky battery intent and posts an ongoing notification whose small icon is
	 * picked by charge level and whose text shows temperature and voltage. On Android O and later
	 * it first creates the channel the builder points at.
	 */
	private void showBatteryPercentage() {
		try {
			// Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
			// without registering anything, so nothing needs unregistering.
			Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			// The extra is in tenths of a degree Celsius: 305 becomes 30.5 and is formatted as
			// "30.50°C".
			float floatTemperature = temperature / 10f;
			String sTemperature = new StringBuilder(String.format("%.02f", floatTemperature)).append("\u00b0C").toString();

			int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			float floatVoltage = voltage / 1000f;
			String sVoltage = " " + floatVoltage + "V ";

			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

			// Looks up a drawable named "index" plus the level, such as "index57" at 57 percent;
			// getIdentifier returns 0 when no such drawable exists.
			int batteryPercentLevel = this.getResources().getIdentifier("index" + level, "drawable", this.getPackageName());

			NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, NotificationUtils.CHANNEL_ID).setSmallIcon(batteryPercentLevel)
					.setContentTitle("Battery Temperature: " + sTemperature).setContentText("Voltage: " + sVoltage).setOngoing(true).setAutoCancel(false);

			NotificationManager mNotifMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// Creating notification channel -
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// On Android O and later a notification needs a channel; creating one with an
				// existing id leaves the existing channel in place.
				NotificationChannel notificationChanel = new NotificationChannel("PercentageNotification_01", "mNotifyBuilderNotification",
						NotificationManager.IMPORTANCE_HIGH);
				mNotifMan.createNotificationChannel(notificationChanel);
				mNotifyBuilder.setChannelId("PercentageNotification_01");
			}
			mNotifMan.notify(Constants.BATTERY_PERCENTAGE_NOTIFICATION_ID, mNotifyBuilder.build());
		} catch (Throwable t) {
			Log.d(CLASS, ">>>>>>>>>> CALLED showBatteryPercentage() error: " + t.getMessage());
		}
	}

	/**
	 * Binds the repeat-alarm switch, seeding "true" when nothing is stored. This method has no try
	 * block, so a failure here ends onCreate.
	 */
	private void getRepeatAlarmSettings() {
		final Switch swRepeatAlarmToneFlag = findViewById(R.id.swRepeatAlarm);

		swRepeatAlarmToneFlag.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.REPEAT_ALARM_FLAG, String.valueOf(isChecked));
			}
		});

		dao = new DAO(this);

		String repeatAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);

		// Default for a missing key is on; the local is set too, so the switch matches what was
		// inserted.
		if (repeatAlarmFlag == null || repeatAlarmFlag.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.REPEAT_ALARM_FLAG, TRUE);
			repeatAlarmFlag = TRUE;
		}

		swRepeatAlarmToneFlag.setChecked(Boolean.parseBoolean(repeatAlarmFlag));
	}

	/**
	 * Binds the reboot switch to DEVICE_BOOT_FLAG, which defaults to "true" when missing; errors
	 * leave the switch unbound.
	 */
	private void getRebootAlarmSettings() {
		try {
			swReboot = findViewById(R.id.swReboot);
			swReboot.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.DEVICE_BOOT_FLAG, String.valueOf(isChecked));
				}
			});

			dao = new DAO(this);

			String rebootFlag = dao.getVariableValue(EVariable.DEVICE_BOOT_FLAG);

			if (rebootFlag == null || rebootFlag.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.DEVICE_BOOT_FLAG, TRUE);
				rebootFlag = TRUE;
			}

			swReboot.setChecked(Boolean.parseBoolean(rebootFlag));
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Shows the stored low-battery tone name, or "DEFAULT TONE" after inserting that value when
	 * the key is blank or "No"; any exception leaves the label unchanged.
	 */
	private void getBatteryLowAlarmToneName() {
		try {

			DAO dao = new DAO(this);

			String lowAlarmTone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);

			Log.d(CLASS, "lowAlarmTone>>>> " + lowAlarmTone);

			// "No" is treated like a missing value here and in the other tone and level readers.
			if (lowAlarmTone == null || lowAlarmTone.trim().length() == 0 || lowAlarmTone.equalsIgnoreCase("No")) {
				lowAlarmTone = "DEFAULT TONE";
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, "DEFAULT TONE");
				tvSetLowAlarmRingTone.setText(lowAlarmTone);
			} else {
				tvSetLowAlarmRingTone.setText(lowAlarmTone);
			}

		} catch (Exception e) {
			// Fail Silently
		}
	}

	/**
	 * Sets both alarm seek bars from storage in two independent try blocks, so a failure in the
	 * first still lets the low bar be set. The full level is stored as a percent and shifted down
	 * by FIFTY into progress: stored "90" gives progress 40. Progress is set only once, so the
	 * label appears through onProgressChanged when the value differs from the bar's current
	 * progress.
	 */
	private void getChargingLevelSettings() {
		try {
			upChargingLevel = new DAO(this).getVariableValue(EVariable.CHARGING_LEVEL);

			// Unlike the low-level block below, a missing full-charge level is not inserted; only
			// the screen falls back to 80.
			if (upChargingLevel == null || upChargingLevel.trim().length() == 0 || upChargingLevel.equalsIgnoreCase("No")) {
				upChargingLevel = String.valueOf(DEFAULT_CHARGING_LEVEL);
			}
			// Fallback progress 30 (80 - 50) is used when the stored text is not a number; for
			// example, "abc" gives progress 30.
			int savedProgressVal = DEFAULT_CHARGING_LEVEL - FIFTY;

			try {
				savedProgressVal = Integer.parseInt(upChargingLevel) - FIFTY;
				sbUpLevel.setProgress(savedProgressVal);
			} catch (NumberFormatException e) {
				sbUpLevel.setProgress(savedProgressVal);
			}
		} catch (Throwable t) {
			// fail silently
		}

		try {
			DAO dao = new DAO(this);

			// Low level is stored as the percent itself, with no offset; stored "20" gives
			// progress 20.
			String lowChargingLevel = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL);

			Log.d(CLASS, "1lowChargingLevel>>>> " + lowChargingLevel);

			// Missing, blank or "No" values are replaced by 30 and written, so the table holds a
			// number from then on.
			if (lowChargingLevel == null || lowChargingLevel.trim().length() == 0 || lowChargingLevel.equalsIgnoreCase("No")) {
				lowChargingLevel = String.valueOf(DEFAULT_BATTERY_LOW_ALARM_LEVEL);
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_LEVEL, lowChargingLevel);
			}
			Log.d(CLASS, "2lowChargingLevel>>>> " + lowChargingLevel);
			// SeekBar clamps progress to its max, so a stored value above 49 shows as 49.
			int savedProgressVal = DEFAULT_BATTERY_LOW_ALARM_LEVEL;

			try {
				savedProgressVal = Integer.parseInt(lowChargingLevel);
				sbLowLevel.setProgress(savedProgressVal);
			} catch (NumberFormatException e) {
				Log.d(CLASS, "exception lowChargingLevel>>>> " + DEFAULT_BATTERY_LOW_ALARM_LEVEL);
				sbLowLevel.setProgress(DEFAULT_BATTERY_LOW_ALARM_LEVEL);
			}

		} catch (Exception e) {
			Log.d(CLASS, "exception2 lowChargingLevel>>>> " + DEFAULT_BATTERY_LOW_ALARM_LEVEL);
			sbLowLevel.setProgress(DEFAULT_BATTERY_LOW_ALARM_LEVEL);
		}
	}

	/**
	 * Binds the low-battery alarm switch using the field DAO, which must already be set by
	 * onCreate. A blank key inserts "FALSE"; otherwise only a case-insensitive "true" turns the
	 * switch on.
	 */
	private void getBatteryLowAlarmFlagSettings() {

		String lowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);

		swBatteryLowAlarm = findViewById(R.id.swBatteryLowAlarm);
		swBatteryLowAlarm.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, String.valueOf(isChecked));
			}
		});

		if (lowAlarmFlag == null || lowAlarmFlag.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_ON_OFF, "FALSE");
			swBatteryLowAlarm.setChecked(false);
		} else {
			if (TRUE.equalsIgnoreCase(lowAlarmFlag)) {
				swBatteryLowAlarm.setChecked(true);
			} else {
				swBatteryLowAlarm.setChecked(false);
			}
		}
	}

	/**
	 * Restores the alarm volume bar from VARIABLE3 and, when a stored number exists, applies it to
	 * the alarm stream. Blank, "No" or non-numeric values fall back to progress 11 without
	 * changing the system volume or the table.
	 */
	private void getVolumeSettings() {
		try {
			DAO dao = new DAO(this);
			String savedProgressVal = dao.getVariableValue(EVariable.VARIABLE3);
			// The fallback only moves the bar; nothing is written, so the key stays blank until
			// the user moves the volume bar.
			if (savedProgressVal == null || savedProgressVal.trim().length() == 0 || savedProgressVal.equalsIgnoreCase("No")) {
				savedProgressVal = "11";
				sbVolumeLevel.setProgress(Integer.parseInt(savedProgressVal));
			} else {
				try {
					sbVolumeLevel.setProgress(Integer.parseInt(savedProgressVal));

					// Both branches set the stream to the stored level, so the saved value is
					// applied whether the current volume is higher or lower.
					if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) <= Integer.parseInt(savedProgressVal)) {
						audioManager.setStreamVolume(AudioManager.STREAM_ALARM, Integer.parseInt(savedProgressVal), 0);
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_ALARM, Integer.parseInt(savedProgressVal), 0);
					}
				} catch (NumberFormatException e) {
					savedProgressVal = "11";
					sbVolumeLevel.setProgress(Integer.parseInt(savedProgressVal));
				}
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Reads five charge-history keys, seeding each blank one with DASH, then either hides the
	 * history block or fills its labels. The block stays hidden until a real date is stored, even
	 * if other history keys hold values.
	 */
	private void getHistoryInfo() {
		try {
			String lastChargedDate = dao.getVariableValue(EVariable.HISTORY_CHARGED_DATE);
			Log.d("SETTINGS_ACTIVITY", " >>>>>>>>>>>>>>> chargedDate: " + lastChargedDate);

			if (lastChargedDate == null || lastChargedDate.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_DATE, DASH);
				lastChargedDate = DASH;
			}

			String lastChargedTime = dao.getVariableValue(EVariable.HISTORY_CHARGED_TIME);

			if (lastChargedTime == null || lastChargedTime.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_TIME, DASH);
				lastChargedTime = DASH;
			}

			String lastChargedPercentage = dao.getVariableValue(EVariable.HISTORY_CHARGED_PERCENTAGE);

			if (lastChargedPercentage == null || lastChargedPercentage.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_PERCENTAGE, DASH);
				lastChargedPercentage = DASH;
			}

			String startLevel = dao.getVariableValue(EVariable.HISTORY_CHARGED_START_PERCENTAGE);

			if (startLevel == null || startLevel.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_START_PERCENTAGE, DASH);
				startLevel = DASH;
			}

			String endLevel = dao.getVariableValue(EVariable.HISTORY_CHARGED_END_PERCENTAGE);

			if (endLevel == null || endLevel.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.HISTORY_CHARGED_END_PERCENTAGE, DASH);
				endLevel = DASH;
			}

			// DASH in the date decides visibility; the null test never matches, because blanks
			// were replaced above.
			if (lastChargedDate == null || (lastChargedDate != null && lastChargedDate.trim().equalsIgnoreCase(DASH))) {
				findViewById(R.id.histotyContainer).setVisibility(View.GONE);
				return;
			}

			TextView tvLastChargedDate = findViewById(R.id.tvLastChargedDate);
			TextView tvLastChargedTotalTime = findViewById(R.id.tvLastChargedTotalTime);
			TextView tvLastChargePercentage = findViewById(R.id.tvLastChargePercentage);
			TextView tvLastChargedStartLevel = findViewById(R.id.tvLastChargedStartLevel);
			TextView tvLastChargedEndLevel = findViewById(R.id.tvLastChargedEndLevel);
			// Percent values get a "%" suffix, so a stored 35 reads "35% "; the trailing spaces
			// are part of the label text.
			tvLastChargedDate.setText(lastChargedDate + " ");
			tvLastChargedTotalTime.setText(lastChargedTime);
			tvLastChargedStartLevel.setText(startLevel + "% ");
			tvLastChargedEndLevel.setText(endLevel + "% ");
			tvLastChargePercentage.setText(lastChargedPercentage + "% ");

		} catch (Throwable t) {
			Log.e(CLASS, "Error while getting History Information. Reason: " + t.getMessage());
		}
	}

	/**
	 * Binds the four elapsed-time notice checkboxes (30, 60, 90, 120 minutes) to their flags,
	 * inserting "false" for any missing key. Each box uses this activity as its listener, so
	 * onCheckedChanged maps it to its key.
	 */
	private void getNotifyAtTimeSettings() {
		try {
			final CheckBox cbMinThirty = findViewById(R.id.cbMinThirty);
			cbMinThirty.setOnCheckedChangeListener(this);
			// Uses the field DAO; one failure skips the remaining boxes because all four share a
			// single try.
			String minThirtyValStr = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
			if (minThirtyValStr == null || minThirtyValStr.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_30_MIN, FALSE);
				minThirtyValStr = FALSE;
			}
			if (minThirtyValStr != null && minThirtyValStr.equalsIgnoreCase(TRUE)) {
				cbMinThirty.setChecked(true);
			} else {
				cbMinThirty.setChecked(false);
			}

			final CheckBox cbMinsixty = findViewById(R.id.cbMinsixty);
			cbMinsixty.setOnCheckedChangeListener(this);
			String minsixtyVal = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
			if (minsixtyVal == null || minsixtyVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_60_MIN, FALSE);
				minsixtyVal = FALSE;
			}
			if (minsixtyVal != null && minsixtyVal.equalsIgnoreCase(TRUE)) {
				cbMinsixty.setChecked(true);
			} else {
				cbMinsixty.setChecked(false);
			}

			final CheckBox cbMinNinty = findViewById(R.id.cbMinNinty);
			cbMinNinty.setOnCheckedChangeListener(this);
			String minNintyVal = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
			if (minNintyVal == null || minNintyVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_MIN, FALSE);
				minNintyVal = FALSE;
			}
			if (minNintyVal != null && minNintyVal.equalsIgnoreCase(TRUE)) {
				cbMinNinty.setChecked(true);
			} else {
				cbMinNinty.setChecked(false);
			}

			CheckBox cbMinOneTwenty = findViewById(R.id.cbMinOneTwenty);
			cbMinOneTwenty.setOnCheckedChangeListener(this);
			String minOneTwentyVal = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);
			if (minOneTwentyVal == null || minOneTwentyVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_120_MIN, FALSE);
				minOneTwentyVal = FALSE;
			}
			if (minOneTwentyVal != null && minOneTwentyVal.equalsIgnoreCase(TRUE)) {
				cbMinOneTwenty.setChecked(true);
			} else {
				cbMinOneTwenty.setChecked(false);
			}

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Same pattern as the time checkboxes, for charge levels 50, 70, 80, 90 and 100 percent: seed
	 * "false" when missing, check only on a case-insensitive "true", and save through
	 * onCheckedChanged.
	 */
	private void getNotifyAtLevelSettings() {
		try {
			final CheckBox cbFifty = findViewById(R.id.cbFifty);
			cbFifty.setOnCheckedChangeListener(this);
			String fiftyValStr = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
			if (fiftyValStr == null || fiftyValStr.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_50_PER, FALSE);
				fiftyValStr = FALSE;
			}
			if (fiftyValStr != null && fiftyValStr.equalsIgnoreCase(TRUE)) {
				cbFifty.setChecked(true);
			} else {
				cbFifty.setChecked(false);
			}

			CheckBox cbSeventy = findViewById(R.id.cbSeventy);
			cbSeventy.setOnCheckedChangeListener(this);
			String seventyVal = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
			if (seventyVal == null || seventyVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_70_PER, FALSE);
				seventyVal = FALSE;
			}
			if (seventyVal != null && seventyVal.equalsIgnoreCase(TRUE)) {
				cbSeventy.setChecked(true);
			} else {
				cbSeventy.setChecked(false);
			}

			CheckBox cbEighty = findViewById(R.id.cbEighty);
			cbEighty.setOnCheckedChangeListener(this);
			String eightyVal = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
			if (eightyVal == null || eightyVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_80_PER, FALSE);
				eightyVal = FALSE;
			}
			if (eightyVal != null && eightyVal.equalsIgnoreCase(TRUE)) {
				cbEighty.setChecked(true);
			} else {
				cbEighty.setChecked(false);
			}

			CheckBox cbNinty = findViewById(R.id.cbNinty);
			cbNinty.setOnCheckedChangeListener(this);
			String nintyValStr = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
			if (nintyValStr == null || nintyValStr.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_90_PER, FALSE);
				nintyValStr = FALSE;
			}
			if (nintyValStr != null && nintyValStr.equalsIgnoreCase(TRUE)) {
				cbNinty.setChecked(true);
			} else {
				cbNinty.setChecked(false);
			}

			CheckBox cbHundred = findViewById(R.id.cbHundred);
			cbHundred.setOnCheckedChangeListener(this);
			String hundredValStr = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);
			if (hundredValStr == null || hundredValStr.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.NOTIFY_AT_100_PER, FALSE);
				hundredValStr = FALSE;
			}
			if (hundredValStr != null && hundredValStr.equalsIgnoreCase(TRUE)) {
				cbHundred.setChecked(true);
			} else {
				cbHundred.setChecked(false);
			}

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Fills the four read-only battery buttons once at creation; the values are not refreshed
	 * while the screen stays open.
	 */
	private void getBatteryInformation() {
		btHealthVal = findViewById(R.id.btHealthVal);
		btTechnologyVal = findViewById(R.id.btTechnologyVal);
		btVoltageVal = findViewById(R.id.btVoltageVal);
		btTemperatureVal = findViewById(R.id.btTemperatureVal);

		btHealthVal.setText(batteryHealth());
		btVoltageVal.setText(batteryVoltage());
		btTemperatureVal.setText(batteryTemperature());
		btTechnologyVal.setText(batteryTechnology() + " ");
	}

	/**
	 * Binds the vibrate-mode switch to VARIABLE6. A missing or blank value turns the switch on
	 * without inserting anything; the listener, already attached, then tries to write "true" if
	 * the state changed.
	 */
	private void getVibrateModeAlarmSettings() {
		try {
			swVibrate = findViewById(R.id.swVibrateMode);
			swVibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					vibrateModeVal = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.VARIABLE6, String.valueOf(isChecked));
				}
			});
			vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);

			// Order of tests matters: the case-insensitive "true" check comes first; null or blank
			// also means on; any other text means off.
			if (vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase(TRUE)) {
				swVibrate.setChecked(true);
			} else if (vibrateModeVal == null || vibrateModeVal.trim().length() == 0) {
				swVibrate.setChecked(true);
			} else {
				swVibrate.setChecked(false);
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Silent-mode switch on VARIABLE5, with the same default-on rule for missing values as the
	 * vibrate switch.
	 */
	private void getSilentModeAlarmSettings() {
		try {
			swSilent = findViewById(R.id.swSilentMode);
			swSilent.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					silentModeVal = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.VARIABLE5, String.valueOf(isChecked));
				}
			});
			silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);

			if (silentModeVal != null && silentModeVal.equalsIgnoreCase(TRUE)) {
				swSilent.setChecked(true);
			} else if (silentModeVal == null || silentModeVal.trim().length() == 0) {
				swSilent.setChecked(true);
			} else {
				swSilent.setChecked(false);
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Speech-with-alarm switch. Its flag is kept under the SMS_TEXT key, and like the two mode
	 * switches above it defaults to on when the key is empty.
	 */
	private void getSpeechAlarmSettings() {
		try {
			swSpeech = findViewById(R.id.swSpeechMode);

			swSpeech.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					speechModeVal = String.valueOf(isChecked);
					// Writes under SMS_TEXT; the custom spoken phrase itself lives under
					// SPEECH_TEXT.
					dao.prepareAndFireUpdateQuery(EVariable.SMS_TEXT, String.valueOf(isChecked));
				}
			});

			speechModeVal = dao.getVariableValue(EVariable.SMS_TEXT);

			if (speechModeVal != null && speechModeVal.equalsIgnoreCase(TRUE)) {
				swSpeech.setChecked(true);
			} else if (speechModeVal == null || speechModeVal.trim().length() == 0) {
				swSpeech.setChecked(true);
			} else {
				swSpeech.setChecked(false);
			}

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Show-percentage switch bound to the MOBILE key; here a missing value means off and nothing
	 * is seeded.
	 */
	private void getShowPercentageSettings() {
		try {
			swShowPercentage = findViewById(R.id.swShowPercentage);

			swShowPercentage.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					showPercentage = String.valueOf(isChecked);
					dao.prepareAndFireUpdateQuery(EVariable.MOBILE, String.valueOf(isChecked));

				}
			});
			showPercentage = dao.getVariableValue(EVariable.MOBILE);

			if (showPercentage != null && showPercentage.equalsIgnoreCase(TRUE)) {
				swShowPercentage.setChecked(true);
			} else {
				swShowPercentage.setChecked(false);
			}

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Actual-full-charge switch. When on, the full-level seek bar is disabled, since the alarm
	 * then ignores the chosen level. A missing key is seeded with "false" before the listener is
	 * attached.
	 */
	private void getDefaultAlarmSettings() {
		try {
			defaultFullAlarm = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
			if (defaultFullAlarm == null || defaultFullAlarm.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.DEFAULT_FULL_ALARM, FALSE);
				defaultFullAlarm = FALSE;
			}

			swDefaultFull = findViewById(R.id.swDefaultFull);
			swDefaultFull.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.DEFAULT_FULL_ALARM, String.valueOf(isChecked));

					// The warning shows only when turning on from a stored non-"true" state;
					// because defaultFullAlarm is updated below after every change, a repeated on
					// event does not show it again.
					if (isChecked && defaultFullAlarm != null && !defaultFullAlarm.equalsIgnoreCase(TRUE)) {
						showWarningDialog();
						sbUpLevel.setEnabled(false);
					} else if (!isChecked) {
						sbUpLevel.setEnabled(true);
						Toast.makeText(SettingsActivity.this, "Now Alarm will play at Set Charging Level.", Toast.LENGTH_LONG).show();
					}

					// Updated last, so the test above still sees the previous state.
					defaultFullAlarm = String.valueOf(isChecked);
				}
			});

			// At setup defaultFullAlarm already equals the stored state, so setChecked(true) here
			// never triggers the warning dialog.
			if (defaultFullAlarm != null && defaultFullAlarm.equalsIgnoreCase(TRUE)) {
				swDefaultFull.setChecked(true);
				sbUpLevel.setEnabled(false);
			} else {
				swDefaultFull.setChecked(false);
				sbUpLevel.setEnabled(true);
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Shows a one-button cancelable notice explaining that the full-charge alarm ignores the
	 * chosen level; it is opened only from the default-full switch listener.
	 */
	private void showWarningDialog() {

		Builder builder = new Builder(this);

		builder.setTitle("Full Charge Alarm is ON");
		builder.setMessage("Note: 'Actual Full charge Alarm ON' is not recommended. \n\n'Actual full charge Alarm ON' will Play alarm when Phone Battery Charged Full.\nIt takes few minutes more after 100% charged.\nNote: It will Ignore the set 'Charging level for Alarm'.")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Static help text opened by the how-to-use button; closing it has no other effect.
	 */
	private void showHowToUseDialog() {

		Builder builder = new Builder(this);

		builder.setTitle("How to Use");
		builder.setMessage("Always Keep this app away of Task Killer, RAM cleaner and Antivirus Apps.\nKeep app alive/open while charging.\n\nIf Autostart set ON then for many Android 8.0+ devices app Open Automatically. Unfortunately for some devices app does not open Automatically then for those devices user need to open app Manually while charging.\n\nUsing 'Battery Full Alarm Level' you can set the Battery Charging Level for Alarm.\n\nUsing 'Battery Low Alarm Level' you can set the Battery Low Level for Alarm.\n\nUsing 'Battery Low Alarm ON/OFF' you can set the Battery Low Alarm ON/OFF.\n\nIn 'Set Alarm Volume' you can Set the volume for Alarm.\n\nIn 'Set Tone' you can set the Alarm Tone.\n\nIn 'Speech Language' you can set the Language for the Speech Alarm.\n\n'Speech With Alarm' will play the speech with Alarm.\n\n'Alarm in Silent mode' play alarm in silent mode.\n\n'Alarm in Vibrate mode' play alarm in vibrate mode.\n\n'Show Battery Percentage in Status Bar' displays battery percentage in notification area, as well as on lock screen.\n\n'Actual full Charge Alarm' play alarm when mobile charged fully. Full charge alarm play few minutes after 100% charged.\n\n'Alert When Battery Low' display notification when batter is below 15%.\n\n'Auto launch app when charging' start the app automatically when device is put in charging.\n\n'Plug-In & Unplug' play sound when device Plug-in and Unplug from charging.\n\n'Notify with Speech when charging is' notify you when charging reached to selected level box.\n\n'Notify with Speech after charging for' notify you when your device charged for the selected time box.\n")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Pass-through overrides with no added behaviour.
	 */
	@Override
	public String getCallingPackage() {
		return super.getCallingPackage();
	}

	@Override
	public boolean showAssist(Bundle args) {
		return super.showAssist(args);
	}

	/**
	 * Battery display mode spinner with two fixed choices. A missing value is seeded with
	 * "CIRCLE", which is also item 0, so the default needs no explicit selection.
	 */
	private void getBatteryModeSettings() {

		try {
			spBateryMode = findViewById(R.id.spBatteryMode);

			final List<String> modeList = new ArrayList<String>();

			modeList.add("CIRCLE");
			modeList.add("SQUARE");

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modeList);

			spBateryMode.setAdapter(dataAdapter);

			final DAO dao = new DAO(getApplicationContext());
			final String tempSavedMode = dao.getVariableValue(EVariable.BATTERY_MODE);

			// Missing value is seeded with "CIRCLE", matching position 0.
			if (Utils.isNullOrBlank(tempSavedMode)) {
				dao.prepareAndFireInsertQuery(EVariable.BATTERY_MODE, "CIRCLE");
			}

			// Linear search for the saved value; when none matches, the spinner keeps position 0.
			int index = -1;

			for (String mode : modeList) {
				index++;
				if (mode.equalsIgnoreCase(tempSavedMode)) {
					spBateryMode.setSelection(index);
					break;
				}
			}

			spBateryMode.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					final String tSelectedMode = modeList.get(position);

					// Every selection is stored.
					dao.prepareAndFireUpdateQuery(EVariable.BATTERY_MODE, tSelectedMode);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Temperature alarm spinner: "OFF" plus one entry per degree from 31 to 45, so 16 choices. The
	 * chosen label text, degree sign included, is what gets stored.
	 */
	private void getBatteryTemperatureLevel() {

		try {
			spTemperatureAlarmLevel = findViewById(R.id.spTemperatureAlarmLevel);

			final List<String> modeList = new ArrayList<String>();

			modeList.add("OFF");

			// Labels look like "31 °C"; a stored value must match this text exactly, ignoring
			// case, or the spinner falls back to "OFF" at position 0.
			for (int i = 31; i <= 45; i++) {
				modeList.add(i + " \u00b0C");
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modeList);

			spTemperatureAlarmLevel.setAdapter(dataAdapter);

			final DAO dao = new DAO(getApplicationContext());
			final String tempSavedMode = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);

			// Missing value is seeded with "OFF", matching position 0.
			if (Utils.isNullOrBlank(tempSavedMode)) {
				dao.prepareAndFireInsertQuery(EVariable.TEMPERATURE_ALARM_LEVEL, "OFF");
			}

			int index = -1;

			for (String mode : modeList) {
				index++;
				if (mode.equalsIgnoreCase(tempSavedMode)) {
					spTemperatureAlarmLevel.setSelection(index);
					break;
				}
			}

			spTemperatureAlarmLevel.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					final String tSelectedMode = modeList.get(position);

					dao.prepareAndFireUpdateQuery(EVariable.TEMPERATURE_ALARM_LEVEL, tSelectedMode);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Beep-voice spinner with fixed percent steps. It also keeps a help line below it in step with
	 * the current choice, both at setup and on every selection.
	 */
	private void getBeepVoiceLevel() {

		try {

			TextView tvBeepVoiceHelp = findViewById(R.id.tvBeepVoiceHelp);

			spBeepVoiceLevel = findViewById(R.id.spBeepVoicePerct);

			final List<String> modeList = new ArrayList<String>();

			modeList.add("OFF");
			modeList.add("5%");
			modeList.add("10%");
			modeList.add("20%");
			modeList.add("25%");

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, modeList);

			spBeepVoiceLevel.setAdapter(dataAdapter);

			final DAO dao = new DAO(getApplicationContext());
			final String tempSavedMode = dao.getVariableValue(EVariable.BEEP_VOICE_LEVEL);

			// The help text is set from the stored value before the spinner selection is restored,
			// so it is right even if the stored value is not in the list.
			if (Utils.isNullOrBlank(tempSavedMode)) {
				dao.prepareAndFireInsertQuery(EVariable.BEEP_VOICE_LEVEL, "OFF");
				tvBeepVoiceHelp.setText("Beep Voice is OFF");
			} else if ("OFF".equalsIgnoreCase(tempSavedMode)) {
				tvBeepVoiceHelp.setText("Beep Voice is OFF");
			} else {
				// A stored "10%" produces "It will play Beep Voice at every 10% Charging".
				tvBeepVoiceHelp.setText("It will play Beep Voice at every " + tempSavedMode + " Charging");
			}

			int index = -1;

			for (String mode : modeList) {
				index++;
				if (mode.equalsIgnoreCase(tempSavedMode)) {
					spBeepVoiceLevel.setSelection(index);
					break;
				}
			}

			spBeepVoiceLevel.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					final String tSelectedMode = modeList.get(position);

					// Every selection is stored; the help line is updated too.
					dao.prepareAndFireUpdateQuery(EVariable.BEEP_VOICE_LEVEL, tSelectedMode);

					// Looked up again because the local from setup is out of scope in this
					// listener.
					TextView tvBeepVoiceHelp = findViewById(R.id.tvBeepVoiceHelp);

					if ("OFF".equalsIgnoreCase(tSelectedMode)) {
						tvBeepVoiceHelp.setText("Beep Voice is OFF");
					} else {
						tvBeepVoiceHelp.setText("It will play Beep Voice at every " + tSelectedMode + " Charging");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Sets up the speech-language spinner, the low-battery alert and auto-launch switches, and the
	 * battery-usage button. Language names here must match the branches in playSpeech, or a new
	 * entry falls through to English speech.
	 */
	private void moreSettingsActivity() {

		try {
			spSpeechLanguage = findViewById(R.id.spSpeechLanguage);

			final List<String> languageList = new ArrayList<String>();
			languageList.add("ENGLISH");
			languageList.add("CHINESE");
			languageList.add("FRENCH");
			languageList.add("GERMAN");
			languageList.add("ITALIAN");
			languageList.add("JAPANESE");
			languageList.add("KOREAN");
			languageList.add("TAIWAN");
			languageList.add("CANADA_FRENCH");
			languageList.add("RUSSIAN");
			languageList.add("SPANISH");
			languageList.add("INDONESIAN");

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, languageList);

			spSpeechLanguage.setAdapter(dataAdapter);

			final DAO dao = new DAO(getApplicationContext());
			// Read without a blank check; onCreate has already seeded this key with "ENGLISH"
			// before this runs.
			final String tempSavedLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);

			// Finds the saved language's position; no match leaves the spinner on ENGLISH at
			// position 0.
			int index = -1;

			for (String language : languageList) {
				index++;
				if (language.equalsIgnoreCase(tempSavedLanguage)) {
					spSpeechLanguage.setSelection(index);
					break;
				}
			}

			spSpeechLanguage.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					final String tSelectedLanguage = languageList.get(position);
					// Writes on every selection, including the spinner's own initial report, with
					// no comparison against the stored value.
					dao.prepareAndFireUpdateQuery(EVariable.SPEECH_LANGUAGE, tSelectedLanguage);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// Same orientation lock as in onCreate; calling it again has no further effect.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			swAlertBatteryLow = findViewById(R.id.swBatteryLow);
			swAutoLaunch = findViewById(R.id.swAutoLounch);

			swAlertBatteryLow.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.ALERT_WHEN_BATTERY_LOW, String.valueOf(isChecked));
				}
			});

			swAutoLaunch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					dao.prepareAndFireUpdateQuery(EVariable.AUTO_LAUNCH, String.valueOf(isChecked));
				}
			});

			findViewById(R.id.btBatteryUsageStatistics).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Opens the system battery usage screen; if no activity handles it, the
					// exception surfaces from the click, not from this setup.
					Intent powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
					startActivity(powerUsageIntent);
				}
			});

			// Low-battery alert defaults to off: a missing key inserts "FALSE" and only a
			// case-insensitive "true" turns it on.
			String alertBatteryLowVal = dao.getVariableValue(EVariable.ALERT_WHEN_BATTERY_LOW);

			if (alertBatteryLowVal == null || alertBatteryLowVal.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.ALERT_WHEN_BATTERY_LOW, "FALSE");

				swAlertBatteryLow.setChecked(false);

			} else {
				if (TRUE.equalsIgnoreCase(alertBatteryLowVal)) {
					swAlertBatteryLow.setChecked(true);
				} else {
					swAlertBatteryLow.setChecked(false);
				}
			}

			String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
			Log.d("SETTINGS", "######autoLaunchFlagval: " + autoLaunchFlagval);

			// Auto-launch defaults to on: a missing key inserts "true".
			if (autoLaunchFlagval == null || autoLaunchFlagval.trim().length() == 0) {
				dao.prepareAndFireInsertQuery(EVariable.AUTO_LAUNCH, TRUE);

				swAutoLaunch.setChecked(true);

			} else {
				// The reverse test from the alert switch above: only an explicit "false" turns it
				// off, so any other stored text counts as on.
				if (FALSE.equalsIgnoreCase(autoLaunchFlagval)) {
					swAutoLaunch.setChecked(false);
				} else {
					swAutoLaunch.setChecked(true);
				}
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Plug-in and unplug sound switches, each defaulting to off with "FALSE" inserted when
	 * missing. Uses the field DAO and has no try, so a failure here stops the rest of the first
	 * setup block in onCreate.
	 */
	private void getPlugSoundFlagSettings() {
		String plugInSoundFlag = dao.getVariableValue(EVariable.PLUG_IN_SOUND);

		swPlugIn = findViewById(R.id.swPlugInSound);
		swPlugIn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.PLUG_IN_SOUND, String.valueOf(isChecked));
			}
		});

		if (plugInSoundFlag == null || plugInSoundFlag.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.PLUG_IN_SOUND, "FALSE");
			swPlugIn.setChecked(false);
		} else {
			if (TRUE.equalsIgnoreCase(plugInSoundFlag)) {
				swPlugIn.setChecked(true);
			} else {
				swPlugIn.setChecked(false);
			}
		}

		String plugOutSoundFlag = dao.getVariableValue(EVariable.PLUG_OUT_SOUND);

		swPlugOut = findViewById(R.id.swPlugOutSound);
		swPlugOut.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.PLUG_OUT_SOUND, String.valueOf(isChecked));
			}
		});

		if (plugOutSoundFlag == null || plugOutSoundFlag.trim().length() == 0) {
			dao.prepareAndFireInsertQuery(EVariable.PLUG_OUT_SOUND, "FALSE");
			swPlugOut.setChecked(false);
		} else {
			if (TRUE.equalsIgnoreCase(plugOutSoundFlag)) {
				swPlugOut.setChecked(true);
			} else {
				swPlugOut.setChecked(false);
			}
		}
	}

	/**
	 * Forces the ringer to normal mode and logs any failure.
	 */
	private void setRingModeEnable() {
		Log.i(CLASS, "called setRingModeEnable()");
		try {
			AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} catch (Throwable t) {
			Log.e(CLASS, "Error in setRingModeEnable. Reason: " + t.getMessage());
		}
	}

	/**
	 * Switches the system brightness to manual mode and then writes the given level.
	 * Settings.System brightness uses a 0..255 scale, and writing it needs the write-settings
	 * permission; a refusal is caught and logged.
	 */
	private void setBrightness(int brightness) {
		Log.i(CLASS, "called setBrightness()");
		try {
			ContentResolver cResolver = getApplicationContext().getContentResolver();

			// Manual mode is set first, because an automatic mode would override the level written
			// next.
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

		} catch (Throwable t) {
			Log.e(CLASS, "Error in setBrightness. Reason: " + t.getMessage());
		}
	}

	/**
	 * Offers to share the app or open its store page; both actions start other activities through
	 * intents.
	 */
	private void appreciateDialog() {
		Builder builder = new Builder(this);
		builder.setTitle("Appreciation");
		builder.setMessage("Hi, Friend\nTo appreciate my work just share the app with at least two person.\n\nYou can send me your Feedback and Suggestions. I would like to work upon your Suggestions.\n\nalso appreciate my work by giving your Comment and Five star rating for this app\n\nYour appreciation Encourage me for making the app more and more better.\nThanks").setCancelable(true)
				.setPositiveButton("Share App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						shareApp();
					}
				}).setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getAppUrlOnly(getApplicationContext())));
						startActivity(rateApp);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
		alert.getButton(DialogInterface.BUTTON_POSITIVE);
		alert.getButton(DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * One-time welcome dialog shown after first-run table creation; "Cancel" only dismisses it and
	 * "Rate App" opens the store page.
	 */
	private void showConfirmationDialog() {
		Builder builder = new Builder(this);

		builder.setTitle("Thank You..");
		builder.setMessage("App will play set alarm tone when charging reach to set Charging level.\nIt will protect Battery Overcharging.\nIt will keep Battery Health Better.\nEnjoy the Free app. Have a good day.\n\nand yes friend your rating and comment encouraging us a lot.\nThanks in advanced for your Ratings.")
				.setCancelable(true)
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getAppUrlOnly(getApplicationContext())));
						startActivity(rateApp);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		// Buttons exist only after show(), which is why they are styled after the dialog is
		// displayed.
		Button btPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		btPositive.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
		btPositive.setTextColor(Color.WHITE);

		Button btNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		btNegative.setBackgroundDrawable(getResources().getDrawable(R.color.xprarkgray));
		btNegative.setTextColor(Color.WHITE);
	}

	/**
	 * True only when the preference "isDatabaseCreated" equals "yes" in any case; a missing key
	 * defaults to an empty string and gives false.
	 */
	public boolean isDatabaseExist() {
		SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
		String dbCreated = settings.getString("isDatabaseCreated", "");
		if (dbCreated.equalsIgnoreCase("yes")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns false for every item, so menu selections are never treated as handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return false;
	}

	/**
	 * Opens the system chooser with a plain-text share, using the subject and message built by
	 * AppUtil.
	 */
	public void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtil.getAppSubject());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, AppUtil.getAppUrlWithMsg(getApplicationContext()));
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * The message/rfc822 type limits the chooser to apps that claim to handle mail; the body
	 * carries the package name.
	 */
	public void sendEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Thanks for Battery Full Alarm App");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Pkg: " + getPackageName() + "\n" + "Thanks");

		emailIntent.setType("message/rfc822");

		startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

	}

	/**
	 * Static, so any activity can open the fixed web page through a view intent.
	 */
	public static void likeUsOnFacebook(Activity activity) {
		final Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample-page-000000000000000/?ref=hl"));
		activity.startActivity(facebookIntent);
	}

	/**
	 * Dispatches clicks by view id; ids not listed do nothing. Exceptions, such as no app able to
	 * open an intent, are swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.btHelpVideo:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/sampleVideo0")));
					break;
				case R.id.btThanksEmail:
					sendEmail();
					break;
				case R.id.btHelpUs:
					appreciateDialog();
					break;
				case R.id.btHowToUse:
					showHowToUseDialog();
					break;
				case R.id.tvSetRingTone:
					new AlarmToneManager().openFullAlarmToneDialogue(this);
					break;
				case R.id.tvSetLowAlarmRingTone:
					new AlarmToneManager().openLowAlarmToneDialogue(this);
					break;
				// Both the label and the current-value text open the same dialog.
				case R.id.tvSetCustomSpeech:
				case R.id.tvCustomSpeechTextVal:
					showSetCustomSpeechDialog();
					break;
				case R.id.tvTestSpeech:
					testSpeechText();
					break;
			}
		} catch (Throwable t) {
			// fail silently
		}
	}

	/**
	 * Speaks whatever is stored under SPEECH_TEXT; getCustomSpeechTextSettings seeds that key with
	 * a default phrase, so there is normally something to say.
	 */
	private void testSpeechText() {

		try {
			String speechText = dao.getVariableValue(EVariable.SPEECH_TEXT);
			playSpeech(speechText);
		} catch (Exception e) {
			// Fail Silently
		}

	}

	/**
	 * Re-reads the language on each call, maps it to a Locale and speaks, flushing any utterance
	 * in progress. Names not in the chain, and an empty value, fall back to English.
	 */
	private void playSpeech(String speechText) {

		try {
			speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);

			// A blank stored language becomes "ENGLISH", so the null tests in the chain below
			// always pass.
			if (Strings.isNullOrEmpty(speechLanguage)) {
				speechLanguage = "ENGLISH";
			}

			// Each branch name must match an entry in the spinner list in moreSettingsActivity.
			if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ENGLISH")) {
				ttsp.setLanguage(Locale.ENGLISH);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CHINESE")) {
				ttsp.setLanguage(Locale.CHINESE);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("FRENCH")) {
				ttsp.setLanguage(Locale.FRENCH);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("GERMAN")) {
				ttsp.setLanguage(Locale.GERMAN);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ITALIAN")) {
				ttsp.setLanguage(Locale.ITALIAN);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("JAPANESE")) {
				ttsp.setLanguage(Locale.JAPANESE);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("KOREAN")) {
				ttsp.setLanguage(Locale.KOREAN);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("TAIWAN")) {
				ttsp.setLanguage(Locale.TAIWAN);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("CANADA_FRENCH")) {
				ttsp.setLanguage(Locale.CANADA_FRENCH);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("RUSSIAN")) {
				Locale loc = new Locale("ru");
				ttsp.setLanguage(loc);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("SPANISH")) {
				Locale loc = new Locale("es");
				ttsp.setLanguage(loc);
			} else if (speechLanguage != null && speechLanguage.equalsIgnoreCase("INDONESIAN")) {
				Locale loc = new Locale("ID");
				ttsp.setLanguage(loc);
			} else {
				ttsp.setLanguage(Locale.ENGLISH);
			}

			// API 21 added the four-argument speak; older devices use the deprecated
			// three-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ttsp.speak(speechText, TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				ttsp.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
			}

		} catch (Exception e) {
			// Fail Silently
		}
	}

	/**
	 * Full-charge label first, then low-battery label; each handles its own errors, so one failing
	 * does not block the other.
	 */
	private void setTonetoView() {
		setFullAlarmToneInView();
		setLowAlarmToneInView();
	}

	/**
	 * Turns the stored full-charge tone into a label. Stored values come in two forms: a file
	 * path, recognised by a ".", whose last path segment is shown, or a ringtone URI, whose title
	 * is fetched from RingtoneManager. Blank, "NO" or "DEFAULT TONE" all show "DEFAULT TONE".
	 */
	private void setFullAlarmToneInView() {
		try {
			String checkTone = dao.getVariableValue(EVariable.VARIABLE4);
			Log.d(CLASS, ">>>>>> toneName: " + checkTone);
			String toneName = null;
			String toneTitle = "DEFAULT TONE";
			if (checkTone == null || (checkTone != null && checkTone.trim().length() == 0) || (checkTone != null && checkTone.equalsIgnoreCase("NO"))
					|| (checkTone != null && checkTone.equalsIgnoreCase("DEFAULT TONE"))) {
				toneTitle = "DEFAULT TONE";
				dao.prepareAndFireInsertQuery(EVariable.VARIABLE4, "DEFAULT TONE");
			} else {
				toneName = checkTone;
				// Path form: "/sdcard/Music/alarm.mp3" splits on "/" and shows "alarm.mp3".
				if (toneName.contains(".")) {
					Log.d(CLASS, ">>>>>> It is old toneName: ");
					String toneNameArr[] = toneName.split("/");
					if (toneNameArr != null && toneNameArr.length > 0) {
						toneName = toneNameArr[toneNameArr.length - 1];
					}
					// Names longer than 29 characters are cut to the first 29 plus "..", so the
					// label is at most 31 characters.
					if (toneName.length() > 29) {
						toneTitle = toneName.substring(0, 29) + "..";
					} else {
						toneTitle = toneName;
					}
				} else {
					Log.d(CLASS, ">>>>>> It is NEW toneName: ");
					// URI form: getRingtone can return null for an unknown URI, and the resulting
					// exception is caught below, leaving the previous label text in place.
					toneTitle = RingtoneManager.getRingtone(this, Uri.parse(toneName)).getTitle(this);
				}
			}

			tvSetRingTone.setText("Battery Full Tone: " + toneTitle);
		} catch (Throwable t) {
			Log.e(CLASS, "Error in setTonetoView(). Reason: " + t.getMessage());
		}
	}

	/**
	 * Same two-form decoding as the full-charge label, applied to BATTERY_LOW_ALARM_TONE; unlike
	 * that method, it writes nothing for the default case.
	 */
	private void setLowAlarmToneInView() {
		try {
			String fetchedLowTone = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
			String toneTitle = "DEFAULT TONE";
			if (fetchedLowTone == null || (fetchedLowTone != null && fetchedLowTone.trim().length() == 0) || (fetchedLowTone != null && fetchedLowTone.equalsIgnoreCase("NO"))
					|| (fetchedLowTone != null && fetchedLowTone.equalsIgnoreCase("DEFAULT TONE"))) {
				toneTitle = "DEFAULT TONE";
			} else {
				// A file name containing "." marks a path; a content URI whose text also contains
				// "." would be treated as a path too.
				if (fetchedLowTone.contains(".")) {
					Log.d(CLASS, ">>>>>> It is old LOW toneName: ");
					String toneNameArr[] = fetchedLowTone.split("/");
					if (toneNameArr != null && toneNameArr.length > 0) {
						fetchedLowTone = toneNameArr[toneNameArr.length - 1];
					}
					if (fetchedLowTone.length() > 29) {
						toneTitle = fetchedLowTone.substring(0, 29) + "..";
					} else {
						toneTitle = fetchedLowTone;
					}
				} else {
					Log.d(CLASS, ">>>>>> It is NEW LOW toneName: ");
					toneTitle = RingtoneManager.getRingtone(this, Uri.parse(fetchedLowTone)).getTitle(this);
				}
			}
			tvSetLowAlarmRingTone.setText("Battery Low Tone: " + toneTitle);
		} catch (Throwable t) {
			Log.e(CLASS, "Error while setting low battery alarm tone. Reason: " + t.getMessage());
		}
	}

	/**
	 * Only updates the level labels while the bar moves; saving waits for onStopTrackingTouch. The
	 * volume bar has no label, so it is ignored here.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.sbUpLevel) {
			// Adds FIFTY back to show the real percent: progress 35 reads "85%".
			tvUpLevel.setText("Battery Full Alarm Level is " + (sbUpLevel.getProgress() + FIFTY) + "%");
		} else if (seekBar.getId() == R.id.sbLowLevel) {
			tvLowLevel.setText("Battery Low Alarm Level is " + sbLowLevel.getProgress() + "%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Saves a seek bar's value once the finger lifts, not on every step. Full and low levels are
	 * written with raw update statements, so the rows must already exist. The volume is applied to
	 * the alarm stream at once and stored in VARIABLE3.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d(CLASS, "Method called: onStopTrackingTouch");
		try {
			if (seekBar.getId() == R.id.sbUpLevel) {
				// Progress 30 is stored as 80, matching what getChargingLevelSettings subtracts on
				// the next load.
				int updateVal = sbUpLevel.getProgress() + FIFTY;
				tvUpLevel.setText("Battery Full Alarm Level is " + updateVal + "%");
				String queryUp = "UPDATE VARIABLE_DATA SET VARVALUE = '" + updateVal + "' where VARIABLE='" + EVariable.CHARGING_LEVEL.name() + "';";
				DAO dao = new DAO(this);
				dao.executeQuery(queryUp);
			} else if (seekBar.getId() == R.id.sbLowLevel) {
				// Low level is stored unshifted, from 0 to 49.
				int updateVal = sbLowLevel.getProgress();
				tvLowLevel.setText("Battery Low Alarm Level is " + updateVal + "%");
				String queryUp = "UPDATE VARIABLE_DATA SET VARVALUE = '" + updateVal + "' where VARIABLE='" + EVariable.BATTERY_LOW_ALARM_LEVEL.name() + "';";
				DAO dao = new DAO(this);
				dao.executeQuery(queryUp);
			} else if (seekBar.getId() == R.id.sbVolumeLevel) {
				// Applied to the stream before storing, so the new volume takes effect even if the
				// write fails.
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, sbVolumeLevel.getProgress(), 0);
				dao.prepareAndFireUpdateQuery(EVariable.VARIABLE3, String.valueOf(sbVolumeLevel.getProgress()));
				Log.d(CLASS, "sbVolumeLevel.getProgress(): " + sbVolumeLevel.getProgress());
			}
		} catch (Throwable t) {
			Log.e(CLASS, "Error in on stop tracking. Reason: " + t.getMessage());
		}
	}

	/**
	 * Formats the sticky battery temperature in both scales. A reading of 305 gives 30.5 °C and
	 * 30.5 × 9 / 5 + 32 = 86.9 °F, shown as "30.50°C | 86.90°F"; a missing extra reads as 0.
	 */
	public String batteryTemperature() {
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		float floatTemperature = temperature / 10f;
		float fahrenheitValue = (floatTemperature * 9 / 5) + 32;
		return new StringBuilder(String.format("%.02f", floatTemperature)).append("\u00b0C | ")
				.append(String.format("%.02f", fahrenheitValue)).append("\u00b0F").toString();
	}

	/**
	 * Returns the raw EXTRA_LEVEL value, which is a percent only when the scale extra is 100; it
	 * is not divided by the scale here.
	 */
	public int batteryPercentage() {
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}

	/**
	 * Voltage arrives in millivolts: 4200 becomes "4.2V ".
	 */
	public String batteryVoltage() {
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

		float floatVoltage = voltage / 1000f;

		return String.valueOf(floatVoltage) + "V ";
	}

	/**
	 * Reads the health code and turns it into a label through getHealthString; a missing extra
	 * maps to "N/A".
	 */
	public String batteryHealth() {
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return getHealthString(batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
	}

	/**
	 * Reports the battery chemistry text, or "N/A" when the extra is missing or blank.
	 */
	public String batteryTechnology() {
		Intent batteryStatus = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

		if (technology == null || technology.trim().length() == 0) {
			technology = "N/A";
		}

		return technology;
	}

	/**
	 * One 500-millisecond pulse through the deprecated single-duration vibrate call.
	 */
	private void vibratePhone() {
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	/**
	 * Shared handler for the checkboxes that register this activity: the five fast-charging
	 * options and the nine notice levels and times. The id picks the key and the new state is
	 * stored as "true" or "false"; ids not listed leave variable null and nothing is written. Any
	 * failure shows a short retry toast.
	 */
	@Override
	public void onCheckedChanged(CompoundButton swCbButton, boolean isChecked) {

		EVariable variable = null;

		try {
			switch (swCbButton.getId()) {
				case R.id.cbTurnOffBluetooth:
					variable = EVariable.BLUETOOTH_OFF;
					break;

				case R.id.cbTurnOffWifi:
					variable = EVariable.WIFI_OFF;
					break;

				case R.id.cbTurnOffVibration:
					variable = EVariable.VIBRATION_OFF;
					break;

				case R.id.cbBrightness40:
					variable = EVariable.BRIGHTNESS_25;
					break;

				case R.id.cbBlackWallpaper:
					variable = EVariable.BLACK_WALLPAPER;
					break;

				case R.id.cbFifty:
					variable = EVariable.NOTIFY_AT_50_PER;
					break;

				case R.id.cbMinThirty:
					variable = EVariable.NOTIFY_AT_30_MIN;
					break;

				case R.id.cbHundred:
					variable = EVariable.NOTIFY_AT_100_PER;
					break;

				case R.id.cbMinsixty:
					variable = EVariable.NOTIFY_AT_60_MIN;
					break;

				case R.id.cbNinty:
					variable = EVariable.NOTIFY_AT_90_PER;
					break;

				case R.id.cbSeventy:
					variable = EVariable.NOTIFY_AT_70_PER;
					break;

				case R.id.cbMinNinty:
					variable = EVariable.NOTIFY_AT_90_MIN;
					break;

				case R.id.cbEighty:
					variable = EVariable.NOTIFY_AT_80_PER;
					break;

				case R.id.cbMinOneTwenty:
					variable = EVariable.NOTIFY_AT_120_MIN;
					break;
			}

			// The null check covers any other CompoundButton that might use this listener without
			// a matching key.
			if (variable != null) {
				dao.prepareAndFireUpdateQuery(variable, Boolean.toString(isChecked));
			}
		} catch (Throwable t) {
			Toast.makeText(this, "Sorry! Try Again", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks for a custom phrase in a text field. Blank input only shows a toast and leaves the
	 * stored text unchanged. More than 50 characters after trimming is rejected; otherwise the
	 * untrimmed text is saved and shown at once.
	 */
	private void showSetCustomSpeechDialog() {

		// Creating instance of AlertDialog -
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Set Speech Text");

		final EditText input = new EditText(this);
		builder.setView(input);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DAO dao = new DAO(getApplicationContext());

				String speechVal = input.getText().toString();

				// getText() of an EditText does not return null, so only the blank test can match
				// here.
				if (speechVal == null || speechVal.trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "Speech text set to Default", Toast.LENGTH_SHORT).show();
				} else if (speechVal.trim().length() > 50) {
					Toast.makeText(getApplicationContext(), "You can set max 50 characters only", Toast.LENGTH_SHORT).show();
				} else {
					// Uses its own DAO from the application context, so it does not depend on the
					// field DAO.
					dao.prepareAndFireUpdateQuery(EVariable.SPEECH_TEXT, speechVal);
					customTextView.setText(speechVal);
				}

			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing to do
			}
		});

		builder.show();
	}

	/**
	 * Shows the stored speech phrase, inserting a default phrase first when none exists, so
	 * testSpeechText always has text to speak.
	 */
	public void getCustomSpeechTextSettings() {

		try {
			DAO dao = new DAO(getApplicationContext());

			String speechText = dao.getVariableValue(EVariable.SPEECH_TEXT);

			if (speechText == null || speechText.trim().length() == 0) {
				speechText = "Mobile is Charged. Unplug Charger.";
				dao.prepareAndFireInsertQuery(EVariable.SPEECH_TEXT, "Mobile is Charged. Unplug Charger.");
			}

			customTextView.setText(speechText);
		} catch (Exception e) {
			// Fail Silently
		}
	}

	/**
	 * Builds a dialog-mode spinner that is never shown or kept, and always returns 0.
	 */
	private int openNumberPicker() {
		new Spinner(this, Spinner.MODE_DIALOG);

		return 0;
	}

	/**
	 * Maps BatteryManager health codes to short labels; any code not listed, including "unknown"
	 * and 0, becomes "N/A".
	 */
	private String getHealthString(int health) {
		String healthString;
		switch (health) {
			case BatteryManager.BATTERY_HEALTH_COLD:

				healthString = "Cold";
				break;

			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthString = "Good";
				break;

			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthString = "Dead";
				break;

			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthString = "Over Heat";
				break;

			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthString = "Over Voltage";
				break;

			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthString = "Failure";
				break;

			default:
				healthString = "N/A";
		}

		return healthString;
	}

}// end of class.
