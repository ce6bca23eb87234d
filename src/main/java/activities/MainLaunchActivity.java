/*
 * Main battery screen. It reads the sticky ACTION_BATTERY_CHANGED intent and, through an inner
 * receiver registered in onResume, refreshes level, health, voltage, temperature and plug type,
 * drawn either as an arc (circle mode) or as a MyGraphview bar. getAllSettings copies the
 * DAO-stored settings into string fields, and on each broadcast the receiver checks level and
 * temperature against them to speak, play alarm tones, post level and duration notifications and
 * keep a status notification up to date. Charging-session state lives in AppUtil static fields and
 * is partly reset on every non-charging broadcast. onCreate must run before onResume because it
 * creates the DAO, receiver, speech engine and audio manager that later callbacks use.
 */
package activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.raj.bocw.R;

import constants.EApplicationConstants;
import constants.EVariable;

import db.DAO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import scheduler.Util;

import utility.AppUtil;
import utility.ArcProgress;
import utility.CircularProgressDrawable;
import utility.DeviceBootService;
import utility.FastCharging;
import utility.KillNotificationsService;
import utility.MyBatteryManager;
import utility.MyPlayerManager;
import utility.NotificationUtils;
import utility.SquareAnimation;
import utility.Strings;
import utility.Utils;

public class MainLaunchActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
	/**
	 * Log tag used by every Log call in this class.
	 */
	private static final String CLASS = MainLaunchActivity.class.getSimpleName();
	/**
	 * Appended to level numbers in notification text and in the bar label.
	 */
	private static final String PERCENTAGE = "%";
	/**
	 * Stored flags are strings, so they are compared with this value case-insensitively rather
	 * than parsed as booleans.
	 */
	private static final String TRUE = "true";
	/**
	 * Prefix shared by every level and duration notification message built in
	 * showLevelBasedNotification and showTimeNotification.
	 */
	public static final String BATTERY_CHARGED = "Battery Charged ";
	
	/**
	 * Bar-mode container. The receiver empties it and adds a fresh MyGraphview on every broadcast,
	 * and MyGraphview reads its height to size the bar.
	 */
	private RelativeLayout rlBatterySymbol = null;
	private RelativeLayout rlBatteryCircleSymbol = null;
	private MyGraphview graphview = null;
	/**
	 * Pixel size of the default display, read once in onCreate; MyGraphview uses screenWidth as
	 * the full bar length.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Player taken from MyPlayerManager in playSound; the receiver checks isPlaying on it so a
	 * running alarm is not restarted on every broadcast.
	 */
	private MediaPlayer mMediaPlayer;
	private Button ivSettings;
	private Button btMLStopAlarm;
	private TextView tvAlarmStatus;
	private Switch swFullBatteryAlarm;
	
	private ImageView usbImage;
	private ImageView powerImage;
	private ImageView wirelessImage;
	
	/**
	 * Created in onCreate, registered on the application context in onResume and unregistered in
	 * onDestroy.
	 */
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Last EXTRA_LEVEL from a broadcast. showNotification also overwrites it with the value from
	 * MyBatteryManager.
	 */
	private int currentLevel = 0;
	/**
	 * True when the last broadcast status was CHARGING or FULL; the switch listener and the stop
	 * button read it to decide which alarm they act on.
	 */
	private boolean isCharging = false;
	private TextView tvVoltageVal = null;
	private TextView tvTemperatureVal = null;
	private TextView tvHealthVal = null;
	private TextView tvAlarmLevel = null;
	private AudioManager audioManager;
	private TextToSpeech ttsp;
	/**
	 * Setting strings filled by getAllSettings. Null means the setting was never stored, and the
	 * checks that use them treat null as off or as a default.
	 */
	private String speechLanguage = "ENGLISH";
	private String upChargingLevel = null;
	private String speechModeVal = null;
	private String silentModeVal = null;
	private String vibrateModeVal = null;
	private String showPercentage = null;
	/**
	 * Level read once in onCreate.
	 */
	private int percentageStart = 0;
	
	private String layoutType = "circle";
	
	private String continuousAlarmFlag = null;
	private String batteryLowAlarmFlag = null;
	private String batteryFullAlarmFlag = null;
	private String defaultFullAlarmFlag = null;
	
	private TextView tvChargingStatus = null;
	private TextView tvUnPlugText = null;
	
	/**
	 * Default used when the stored level is missing or not a number. The low alarm fires only when
	 * the level equals this value exactly.
	 */
	private int batteryLowAlarmLevel = 30;
	/**
	 * Blink animation loaded once by animateChargingOnText and reused for the status text and the
	 * plug image.
	 */
	private Animation blink = null;
	/**
	 * Image of the plug type last seen while charging; set in onResume and
	 * setConnectedPlugTypeImage and blinked while charging.
	 */
	private ImageView prevPlugType = null;
	private DAO dao = null;
	/**
	 * Set just before SettingsActivity opens so that onDestroy leaves VARIABLE7 at TRUE.
	 */
	private boolean isGoingInSettings = false;
	private boolean isMsgDisp = false;
	private MediaPlayer myTone = null;
	/**
	 * Set by the stop button while charging and by turning the alarm switch off. Once set, the
	 * charge alarm restarts only in continuous mode. onResume clears it.
	 */
	private boolean isStopAButtonPressed = false;
	/**
	 * Counterpart of isStopAButtonPressed for the low-battery alarm; set by the stop button when
	 * not charging and cleared in onResume.
	 */
	private boolean lowStopAlarmFlag = false;
	/**
	 * Ensures the bar grow animation runs only for the first bar drawn after launch.
	 */
	boolean hasApplaunched=false;
	/**
	 * Circle-mode progress view, looked up in onResume or lazily by the receiver.
	 */
	ArcProgress arcProgress=null;
	
	/**
	 * Sends the user to the home screen instead of finishing, so the activity and its registered
	 * receiver stay alive.
	 */
	@Override
	public void onBackPressed() {
		Intent startMain = new Intent();
		startMain.setAction(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startActivity(startMain);
	}
	
	/**
	 * Set by setContentView when BATTERY_MODE is blank or CIRCLE; it selects the arc layout and
	 * arc updates instead of the bar view.
	 */
	boolean circleFlag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		// Calls the private no-argument overload below, which reads BATTERY_MODE to choose the
		// layout.
		setContentView();
		setTitle(AppUtil.getAppTitle());
		dao = new DAO(this);
		AppUtil.setAppRunningStatus(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Locks orientation so the layout and the pixel sizes read above are not rebuilt by
		// rotation.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// Creates or re-verifies the tables before prepareFullAlarmSwitch and the level lookup
		// below read settings.
		checkDatabaseExistance();
		
		usbImage =findViewById(R.id.usbOff);
		powerImage =findViewById(R.id.powerOff);
		wirelessImage =findViewById(R.id.wirelessOff);
		tvChargingStatus = findViewById(R.id.tvChargingStatus);
		tvAlarmLevel = findViewById(R.id.tvAlarmLevel);
		tvHealthVal = findViewById(R.id.tvMLHealth);
		tvVoltageVal = findViewById(R.id.tvMLVoltage);
		tvTemperatureVal = findViewById(R.id.tvMLTemperature);
		tvUnPlugText = findViewById(R.id.tvUnPlugText);
		btMLStopAlarm = findViewById(R.id.btMLStopAlarm);
		btMLStopAlarm.setOnClickListener(this);
		
		ivSettings= findViewById(R.id.ivMLSettings);
		ivSettings.setOnClickListener(this);
		prepareFullAlarmSwitch();
		findViewById(R.id.btInfoApp).setOnClickListener(this);
		
		// Failures reading battery info are only logged so the rest of onCreate still runs.
		try {
			tvHealthVal.setText(batteryHealth() + " ");
			tvVoltageVal.setText(batteryVoltage());
			tvTemperatureVal.setText(batteryTemperature() + " ");
		}
		catch (Exception e) {
			Log.d(CLASS, "Error in setting Battery Information. Reason:  " + e.getMessage());
		}
		
		// Initialisation is asynchronous; the UK locale is set once the engine reports success,
		// and playSpeech later sets the locale chosen in settings before each utterance.
		ttsp = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					ttsp.setLanguage(Locale.UK);
				}
			}
		});
		audioManager = MyPlayerManager.getAudioManagerInstance(this);
		// Level at launch, taken from the sticky battery intent.
		percentageStart = batteryPercentage();
		
		// Starts DeviceBootService; any failure is ignored.
		try {
			Intent startServiceIntent = new Intent(getApplicationContext(), DeviceBootService.class);
			this.getApplicationContext().startService(startServiceIntent);
		}
		catch (Exception e) {}
		
		try {
			// A null or non-numeric stored value throws and drops to the catch, which restores the
			// default of 30.
			batteryLowAlarmLevel = Integer.parseInt(dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_LEVEL));
		}
		catch (Exception e) {
			batteryLowAlarmLevel = 30;
		}
		
		myBroadcastReceiver = new MyBroadcastReceiver();
		AppUtil.setAppRunningStatus(true);
		Log.d(CLASS, ">>>>>SETTING VARIABLE7  ");
		// VARIABLE7 holds TRUE while this screen is alive; onDestroy writes FALSE unless the user
		// went to settings.
		dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "TRUE");
		Log.d(CLASS, ">>>>>EVariable.VARIABLE7 set to TRUE ");
	}

	/**
	 * Binds the full-battery alarm switch to the BATTERY_FULL_ALARM_ON_OFF setting. A missing
	 * value is inserted as true, so the alarm defaults to on. The listener persists every change,
	 * updates swBatteryAlarmFlag (which the receiver checks before alarming) and, while charging,
	 * acts at once instead of waiting for the next broadcast.
	 */
	private void prepareFullAlarmSwitch() {
		tvAlarmStatus = findViewById(R.id.tvAlarmStatus);
		swFullBatteryAlarm = findViewById(R.id.swFullBatteryAlarm);
		
		// Local DAO shadows the field; the listener below captures this instance.
		final DAO dao = new DAO(this);
		String featureFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
		
		if (Strings.isNullOrEmpty(featureFlag)) {
			dao.prepareAndFireInsertQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, Boolean.TRUE.toString());
			featureFlag = Boolean.TRUE.toString();
		}
		// Boolean.valueOf gives true only for "true" in any case, so any other stored text shows
		// the switch off.
		swFullBatteryAlarm.setChecked(Boolean.valueOf(featureFlag));
		
		if (Boolean.valueOf(featureFlag)) {
			tvAlarmStatus.setText("Play Alarm is ON");
		}
		else {
			tvAlarmStatus.setText("Play Alarm is OFF");
		}
		
		swFullBatteryAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				dao.prepareAndFireUpdateQuery(EVariable.BATTERY_FULL_ALARM_ON_OFF, String.valueOf(isChecked));
				MainLaunchActivity.this.swBatteryAlarmFlag  = isChecked;
				if (isChecked) {
					Toast.makeText(MainLaunchActivity.this, "Now, Play Alarm is set ON", Toast.LENGTH_LONG).show();
					tvAlarmStatus.setText("Play Alarm is ON");
					
					// On Android P and later a dialog explains that a notification will appear
					// while charging.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						showAlarmOnDialogForAndroidPPlus();
					}
				}
				else {
					tvAlarmStatus.setText("Play Alarm is OFF");
					showAlarmOffDialog();
				}
				
				// immediatly off alarm if on charge
				if (!isChecked && isCharging) {
					// Turning the alarm off mid-charge silences it and marks it stopped, so the
					// receiver does not restart it on the next broadcast.
					MyPlayerManager.getInstance().stopSound();
					hideStopButtonAndMessage();
					isStopAButtonPressed = true;
				} else if (isCharging && !Utils.isNullOrBlank(upChargingLevel) && currentLevel >= Integer.parseInt(upChargingLevel)  && !isStopAButtonPressed) {// Immediately play alarm on charge
					showStopButtonAndMessage();
					playSound(EVariable.VARIABLE4);
				}
			}
		});
	}
	
	/**
	 * Marks the low alarm as playing so the receiver stops it as soon as charging starts, then
	 * speaks a fixed message and plays the BATTERY_LOW_ALARM_TONE tone.
	 */
	private void prepareForBatteryLowAlarm() {
		isBatteryLowAlarmPlaying = true;
		playSpeech("Battery Low. Please Charge your Phone." ,false);
		playSound(EVariable.BATTERY_LOW_ALARM_TONE);
		tvUnPlugText.setText("Battery Low. Charge your Phone.");
		showStopButtonAndMessage();
	}

	/**
	 * Chooses the arc layout when BATTERY_MODE is blank or CIRCLE, otherwise the bar layout, and
	 * colours the status bar to match. Any error while reading the setting or inflating falls back
	 * to the bar layout.
	 */
	private void setContentView() {
		try{
			// Runs before onCreate assigns dao, so a DAO is created here for the mode lookup.
			if  (dao == null) {
				dao = new DAO(this);
			}
			batteryMode = dao.getVariableValue(EVariable.BATTERY_MODE);
			if (Utils.isNullOrBlank(batteryMode) || "CIRCLE".equalsIgnoreCase(batteryMode)) {
				circleFlag = true;
			}
			if (circleFlag) {
				setContentView(R.layout.main_launch_circle);
				AppUtil.setStatusBarColorGray10(MainLaunchActivity.this);
			}else {
				setContentView(R.layout.main_launch);
				AppUtil.setStatusBarColor(MainLaunchActivity.this);
			}
		}catch(Throwable e) {
			setContentView(R.layout.main_launch);
		}
	}

	/**
	 * Uses two SharedPreferences markers. With no isDatabaseCreated marker it schedules the job,
	 * runs the create_tables script, writes the marker and shows the help dialog. Otherwise, with
	 * no IS_TABLE_EXIST marker in the second preferences file, it runs the same script again and
	 * writes that marker. The first branch does not write IS_TABLE_EXIST, so the next launch takes
	 * the second branch once. Errors are logged and startup continues.
	 */
	private void checkDatabaseExistance() {
		try {
			if (!isDatabaseExist()) {
				Util.scheduleJob(this);

				Log.d(CLASS, "Creating Database and Respective tables by reading .sql files.");
				DAO dao = new DAO(this);
				dao.openConnection();
				dao.readSQlFile(getResources().openRawResource(R.raw.create_tables));
				dao.closeConnection();
				SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("isDatabaseCreated", "yes");
				// commit writes synchronously, so the marker is stored before the dialog shows.
				editor.commit();
				showHintDialog();
			}
			else if (!isTableVerified()) {
				Log.d(CLASS, ">>>>>>>>> TABLES NOT VERIFIED");
				Log.d(CLASS, "IF isTableVerified() Start");
				DAO dao = new DAO(this);
				dao.openConnection();
				dao.readSQlFile(getResources().openRawResource(R.raw.create_tables));
				dao.closeConnection();
				SharedPreferences settings = getSharedPreferences(EApplicationConstants.TABLE_EXISTANCE.getValue(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("IS_TABLE_EXIST", "yes");
				editor.commit();
				Log.d(CLASS, "IF isTableVerified() End");
			}
			else {
				Log.d(CLASS, ">>>>>>>>> TABLES VERIFIED");
			}
		}
		catch(Exception e) {
			Log.d(CLASS, "Error checking database. Reason: " + e.getMessage());
		}
	}
	
	/**
	 * A missing key reads as "" and so counts as not created; only "yes" in any case counts.
	 */
	public boolean isDatabaseExist() {
		SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
		String status = settings.getString("isDatabaseCreated", "");
		return status.equalsIgnoreCase("yes");
	}
	
	/**
	 * Same check as isDatabaseExist against the separate TABLE_EXISTANCE preferences file.
	 */
	public boolean isTableVerified() {
		Log.d(CLASS, "isTableVerified() start()");
		SharedPreferences settings = getSharedPreferences(EApplicationConstants.TABLE_EXISTANCE.getValue(), Context.MODE_PRIVATE);
		String status = settings.getString("IS_TABLE_EXIST", "");
		Log.d(CLASS, "isTableVerified end()");
		return status.equalsIgnoreCase("yes");
	}
	
	
	/**
	 * Welcome dialog. OK dismisses it, and Rate App opens the address from AppUtil.getAppUrlOnly
	 * with ACTION_VIEW.
	 */
	private void showConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Thank You..");
		builder.setMessage("This App will protect Battery from Overcharging and OverHeating.\nYou can set configuration from settings screen in App.\nNote: ALWAYS KEEP THIS APP AWAY OF TASK KILLER, RAM CLEANER AND ANTIVIRUS APPS.\nKEEP APP ALIVE/OPEN WHILE CHARGING.\nMI and OPPO users need to give auto start permission to this App in your Phone Settings > Permission Screen\nIf anytime (or after update) app behave improper then try to set the Alarm level, Alarm Tone, Auto Start on Charging and Volume again in the Settings of the App.\nFriend, After using this app if it is Useful then later on Rate this App.\nThank You.")
		.setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})
		// Rate App
		.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getAppUrlOnly(MainLaunchActivity.this.getApplicationContext())));
				startActivity(intent);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Offers a reminder five points below the low alarm level; with batteryLowAlarmLevel 30 the
	 * text reads "Remind me at 25%".
	 */
	private void showLowLevelSnoozeConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Battery Low Alarm");
		builder.setMessage("Remind me at " + (batteryLowAlarmLevel-5) + "%").setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})	.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						
						AlertDialog alert = builder.create();
						alert.show();
	}

	/**
	 * Rebuilds every setting field from the DAO; onResume calls it, and the receiver calls it
	 * again after starting the charge alarm. The whole body sits in one catch, so an error stops
	 * reading and leaves later fields at their previous values. It also shows or cancels the
	 * status notification according to the percentage setting and the last known charging state.
	 */
	private void getAllSettings() {
		try {
			DAO dao = new DAO(this);
			// Set Speech Language
			speechLanguage = dao.getVariableValue(EVariable.SPEECH_LANGUAGE);
			if (speechLanguage == null || speechLanguage.trim().length() == 0) {
				// A missing language is stored as ENGLISH so later reads find a value; the enum
				// name is concatenated into the SQL text.
				dao.executeQuery("INSERT INTO VARIABLE_DATA (VARIABLE, VARVALUE) VALUES ('" + EVariable.SPEECH_LANGUAGE.name() + "','ENGLISH');");
				speechLanguage = "ENGLISH";
			}
			upChargingLevel = dao.getVariableValue(EVariable.CHARGING_LEVEL);
			if (upChargingLevel == null || upChargingLevel.trim().length() == 0 || upChargingLevel.equalsIgnoreCase("No")) {
				upChargingLevel = "80"; // If No level entry found then charging level for Alarm becomes 80 as default. 
			}
			defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
			// In full-charge mode the label ignores the numeric level.
			if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
			  tvAlarmLevel.setText("Alarm at Full Charged");
			}else {
			    tvAlarmLevel.setText("Alarm Level " + upChargingLevel + "%");
			}
			
		   silentModeVal = dao.getVariableValue(EVariable.VARIABLE5);
			vibrateModeVal = dao.getVariableValue(EVariable.VARIABLE6);
			speechModeVal =  dao.getVariableValue(EVariable.SMS_TEXT);
			showPercentage = dao.getVariableValue(EVariable.MOBILE);
			
			// The status notification is kept only when the MOBILE setting is "true" and the last
			// broadcast said charging; every other case cancels it.
			if (showPercentage != null && showPercentage.equalsIgnoreCase(TRUE)) {
				if (isCharging) {
					if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
					  showNotification(batteryPercentage(), " Alarm at Full Charged");
					} 
					else {
					  showNotification(batteryPercentage(), " Alarm at " + upChargingLevel + "%");
					}			
				}else {
					cancelStatusNotification();
				}
			}
			else {
				cancelStatusNotification();
			}
			
			// Read again after the notification step; the level and duration flags below drive
			// showLevelBasedNotification and showTimeNotification.
			defaultFullAlarmFlag = dao.getVariableValue(EVariable.DEFAULT_FULL_ALARM);
			levelFiftyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_50_PER);
			levelSeventyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_70_PER);
			levelEightyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_80_PER);
			levelNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_PER);
			levelHundredFlag = dao.getVariableValue(EVariable.NOTIFY_AT_100_PER);
			
			minThirtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_30_MIN);
			minSixtyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_60_MIN);
			minNintyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_90_MIN);
			minOneTwentyFlag = dao.getVariableValue(EVariable.NOTIFY_AT_120_MIN);

			continuousAlarmFlag = dao.getVariableValue(EVariable.REPEAT_ALARM_FLAG);
			batteryLowAlarmFlag = dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_ON_OFF);
			batteryFullAlarmFlag = dao.getVariableValue(EVariable.BATTERY_FULL_ALARM_ON_OFF);
			// Keeps the receiver's switch flag in step with the stored value; anything but "true"
			// turns the full alarm off.
			swBatteryAlarmFlag = Boolean.parseBoolean(batteryFullAlarmFlag);

			// Reduces the stored temperature level to a plain integer string. "OFF", blank and
			// unparsable values become "100", so the temperature alarm then needs 100 °C or more.
			// Otherwise the first space-separated token is parsed, e.g. "45 C" gives "45".
			batteryTempAlarmLevel = dao.getVariableValue(EVariable.TEMPERATURE_ALARM_LEVEL);
			
			if (!Utils.isNullOrBlank(batteryTempAlarmLevel)) {
				Log.d(CLASS, ">>>>>>>>1) batteryTempAlarmLevel: " + batteryTempAlarmLevel);
				if ("OFF".equalsIgnoreCase(batteryTempAlarmLevel)) {
					batteryTempAlarmLevel = "100";
				}else {
					try {
						String[] batArr = batteryTempAlarmLevel.split(" ");
						if (batArr != null && batArr.length > 0) {
							batteryTempAlarmLevel = String.valueOf(Integer.parseInt(batArr[0].trim()));
							Log.d(CLASS, ">>>>>>>>2) batteryTempAlarmLevel: " + batteryTempAlarmLevel);
						} else {
							batteryTempAlarmLevel = "100";
						}
					}
					catch(Exception e) {
						Log.d(CLASS, ">>>>>>>>ERROR:WHILE TAKING TEMPERATURE. REASON: " + e.getMessage());
						batteryTempAlarmLevel = "100";
					}
				}
			} else {
				batteryTempAlarmLevel = "100";
			}
			// Maps the beep step text to a number; only 5%, 10%, 20% and 25% are recognised, and
			// -1 disables beeps because the receiver requires a positive step.
			beepVoiceLevel = dao.getVariableValue(EVariable.BEEP_VOICE_LEVEL);
			if (!Strings.isNullOrEmpty(beepVoiceLevel)) {
				if (beepVoiceLevel.equalsIgnoreCase("5%")) {
					beepVoicePercentage = 5;
				}else 	if (beepVoiceLevel.equalsIgnoreCase("10%")) {
					beepVoicePercentage = 10;
				}else 	if (beepVoiceLevel.equalsIgnoreCase("20%")) {
					beepVoicePercentage = 20;
				}else 	if (beepVoiceLevel.equalsIgnoreCase("25%")) {
					beepVoicePercentage = 25;
				}else{
					beepVoicePercentage = -1;
				}
			}
			else {
				beepVoicePercentage = -1;
			}
			
		} catch (Throwable e) {}
	}

	/**
	 * Removes the status notification posted under id 1919 by showNotification. mNotification is
	 * kept, so the next showNotification goes through updateNotification and posts it again.
	 */
	public void cancelStatusNotification() {
		try {
			NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancel(1919);
		} catch (Exception e) {
		}
	}

	/**
	 * Stops KillNotificationsService and unbinds when a connection exists; the connection is
	 * cleared even if that fails. Then cancels id 1919 and clears mNotification, so the next
	 * showNotification builds a new builder.
	 */
	public void removeNotification() {
		try {
			if (mConnection != null) {
				Intent killServiceIntent = new Intent(MainLaunchActivity.this, KillNotificationsService.class);
				stopService(killServiceIntent);
				unbindService(mConnection);
				mConnection = null;
			}
		} catch (Throwable e) {
			mConnection = null;
			Log.e(CLASS, "Error while removing notification. Reason: " + e.getMessage());
		}
		
		if (NotificationUtils.getInstance(getApplicationContext()).getNotificationManager() != null) {
			NotificationUtils.getInstance(getApplicationContext()).getNotificationManager().cancel(1919);
			this.mNotification = null;
		}
	}

	/**
	 * Registering a null receiver only returns the sticky battery intent. EXTRA_TEMPERATURE is in
	 * tenths of a degree: 315 gives 31.5, formatted "31.50°C | 88.70°F". It also stores the
	 * Celsius value in tempInCelcius, which the receiver's temperature alarm reads after calling
	 * this.
	 */
	public String batteryTemperature() {
	      Intent intent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	      final int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
	      float temprature = temp/10f;
	      tempInCelcius = temprature;
	      return new StringBuilder(String.format("%.02f", temprature)).append((char) 0x00B0 + "C")
	    		  .append(" | " + String.format("%.02f", 9 * temprature/5f+32)).append((char) 0x00B0 + "F").toString();
	}
	
	/**
	 * Returns EXTRA_LEVEL as is without dividing by EXTRA_SCALE, so it reads as a percentage only
	 * where the scale is 100. A missing extra gives 0.
	 */
	public int batteryPercentage() {
	    Intent batteryIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    return batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
	}
	
	/**
	 * EXTRA_VOLTAGE is in millivolts: 4200 becomes " 4.2V ".
	 */
	public String batteryVoltage() {
		 Intent intent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	     float  voltage  = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
	     float actualVoltage = voltage / 1000;
	     return new StringBuilder(" " + actualVoltage).append("V ").toString();
    }
	
	/**
	 * Turns a BatteryManager health code into display text; codes not listed, including a missing
	 * extra read as 0, give " N/A".
	 */
	private String getHealthString(int batteryHealth){
	      String health = " N/A";
	      switch(batteryHealth) {
	         case BatteryManager.BATTERY_HEALTH_COLD:
	            health = " Cold";
	            break;
	         case BatteryManager.BATTERY_HEALTH_DEAD:
	            health = " Dead";
	            break;
	         case BatteryManager.BATTERY_HEALTH_GOOD:
	            health = " Good";
	            break;
	         case BatteryManager.BATTERY_HEALTH_OVERHEAT:
	            health = " Over Heat";
	            break;
	         case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
	            health = "Over Voltage";
	            break;
	         case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
	            health = " Failure";
	            break;
	      }
	      return health;
	  }
	
	public String batteryHealth() {
	      Intent intent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	      int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
	      return getHealthString(health);
	}

	/**
	 * Status-notification builder kept between broadcasts; null means showNotification must build
	 * a new one.
	 */
	private Notification.Builder mNotification = null;
	/**
	 * Per-level and per-duration notification settings loaded by getAllSettings; only "true"
	 * enables each one.
	 */
	private String levelEightyFlag;
	private String levelSeventyFlag;
	private String levelNintyFlag;
	private String levelFiftyFlag;
	private String levelHundredFlag;
	private String minNintyFlag;
	private String minSixtyFlag;
	private String minThirtyFlag;
	private String minOneTwentyFlag;

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
				case R.id.btInfoApp:
					showHintDialog();
					break;
				case R.id.btMLStopAlarm:
					// While charging the stop marks the charge alarm as stopped. Otherwise it
					// marks the low alarm as stopped and saves the current level as
					// PREVIOUS_LEVEL.
					if (isCharging) isStopAButtonPressed = true;
					else {
						lowStopAlarmFlag = true;
						
						final SharedPreferences settings = getSharedPreferences(EApplicationConstants.PREFS_NAME.getValue(), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("PREVIOUS_LEVEL", "" + currentLevel);
						editor.commit();
					}
					MyPlayerManager.getInstance().stopSound();
					hideStopButtonAndMessage();
					break;
				case R.id.ivMLSettings:
					// Set before finish so onDestroy knows the screen is going to settings and
					// keeps VARIABLE7 TRUE.
					isGoingInSettings = true;
					AppUtil.setAppRunningStatus(true);
					Intent settings = new Intent(MainLaunchActivity.this, SettingsActivity.class);
					startActivity(settings);
					MyPlayerManager.getInstance().stopSound();
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();
					break;

				default :
					break;
			}
		}catch(Throwable e) {
			Log.e(CLASS, "Error while stoping Alarm. Reason: " + e.getMessage());
		}
	}
	
	@Override
	public boolean showAssist(Bundle args) {
		return super.showAssist(args);
	}
	
	/**
	 * Stops whichever of the two fallback players is playing, checking myTone first, and drops the
	 * reference so a new one is created next time.
	 */
	private void stopAlarm() {
		try {
			if(myTone != null && myTone.isPlaying()){
				myTone.stop();
				myTone = null;
			}
			else if (ringtone != null && ringtone.isPlaying()){
				ringtone.stop();
				ringtone = null;
			}
		}
		catch(Throwable e) {
			Log.e(CLASS, "Error in stopAlarm(). Reason: " + e.getMessage());
		}
	}

	/**
	 * Stop button and unplug text are shown and hidden together.
	 */
	public void showStopButtonAndMessage() {
		btMLStopAlarm.setVisibility(View.VISIBLE);
		tvUnPlugText.setVisibility(View.VISIBLE);
	}

	public void hideStopButtonAndMessage() {
		btMLStopAlarm.setVisibility(View.GONE);
		tvUnPlugText.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		boolean charging = false;
		try {
			IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering for a sticky action returns the current battery intent, used here to
			// read the state at once; the receiver also gets that sticky intent.
			Intent batteryStatus = getApplicationContext().registerReceiver(myBroadcastReceiver, ifilter);
			
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// FULL counts as charging, so a full phone still on the charger keeps the charging
			// behaviour.
			charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||  status == BatteryManager.BATTERY_STATUS_FULL;// prepare charging flag on resume
		
			// The charging settings are applied only when charging at resume time.
			applyFastChargingSettingsToSystem(charging);
			// prepare last plug type
			int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
			boolean wifiCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
			if (usbCharge) {
				prevPlugType = usbImage;
			} else if (acCharge) {
		     	 prevPlugType = powerImage;
			} else if (wifiCharge){
				 prevPlugType = wirelessImage;
			}
			DAO dao = new DAO(this);
			batteryMode = dao.getVariableValue(EVariable.BATTERY_MODE);
			
			// The arc shows the last broadcast level, which is 0 before the receiver first runs.
			// In bar mode a level-0 bar is added, and the receiver later replaces it with a
			// coloured one.
			if (circleFlag){
				arcProgress = findViewById(R.id.arc_progress);
				arcProgress.setProgress(currentLevel);
			}else {
				rlBatterySymbol = findViewById(R.id.rlBatterySymbol);
				rlBatterySymbol.setVisibility(View.VISIBLE);
				graphview = new MyGraphview(MainLaunchActivity.this, 0,  getApplicationContext().getResources().getColor(R.color.chartgreen));
				rlBatterySymbol.addView(graphview);
			}
			getAllSettings();
			// Cleared after getAllSettings so a stop from an earlier visit does not keep alarms
			// silent.
			isStopAButtonPressed = false;
			lowStopAlarmFlag = false;
		}catch(Throwable ex) {
			Log.e(CLASS, "Error in onResume(). Reason: " + ex.getMessage());
		}
		// Runs outside the try so the animations start even when the work above failed.
		animateChargingOnText(charging);
		animateComponents();
	}
	
	/**
	 * Blinks the status text and plug image while charging and clears them otherwise; any
	 * exception, including a missing plug image, is swallowed.
	 */
	private void animateChargingOnText(boolean charging) {
		try {
			if (blink == null ) {
				blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
				blink.setAnimationListener(this);
			}
			if (charging) {
				tvChargingStatus.startAnimation(blink);
				if (prevPlugType != null) prevPlugType.startAnimation(blink);
			}else {
				tvChargingStatus.clearAnimation();
				prevPlugType.clearAnimation();
			}
		}catch(Exception e) {}
	}
	
	/**
	 * Runs the entrance animations. The bounce instance is shared by several views, and the
	 * fade-in started on rlBatterySymbol replaces its bounce because a view holds one Animation at
	 * a time. Views that do not exist in the current layout are null and skipped.
	 */
	private void animateComponents(){
		try {
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
			animation.setAnimationListener(this);
			tvAlarmLevel.startAnimation(animation);
			
			if (rlBatterySymbol != null) {
				rlBatterySymbol.startAnimation(animation);
				Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
				fadeIn.setAnimationListener(this);
				rlBatterySymbol.startAnimation(fadeIn);
			}
			
			if (ivDrawable != null){
				Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
				fadeIn.setAnimationListener(this);
				ivDrawable.startAnimation(fadeIn);
			}
			
			if (arcProgress != null){
				Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
				zoomIn.setAnimationListener(this);
				arcProgress.startAnimation(zoomIn);
			}
			
			tvTemperatureVal.startAnimation(animation);
			tvHealthVal.startAnimation(animation);
			tvVoltageVal.startAnimation(animation);
		}catch(Exception e) {}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			      if (!Util.isJobServiceOn(this)) {
			          Util.scheduleJob(this);
			      }
			}
		}catch (Exception e) {}
		if(dao == null) {
			dao = new DAO(this);
		}
		try {
			// Unregisters from the same application context used in onResume.
			getApplicationContext().unregisterReceiver(myBroadcastReceiver);
		
			cancelStatusNotification();
			Log.d(CLASS, "isGoingInSettings: " +isGoingInSettings);
			if(!isGoingInSettings) {// Going back to close, not in SettingsActivity
				Log.d(CLASS, "TRY: IS NOT GOING IN SETTING. SO UPDATING VARIABLE7"); 
				dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "FALSE");
			}else{
				Log.d(CLASS, "TRY: IS GOING IN SETTING: NOT UPDATING VARIABLE7");
			}
			MyPlayerManager.getInstance().stopSound();
			// Releases the speech engine; no speech is possible after this.
			ttsp.shutdown();
			finish();
		} catch (Throwable e) {
			Log.e(CLASS, "Error while unregister receiver. Reason: " + e.getMessage());
			Log.d(CLASS, "CATCH: isGoingInSettings: " +isGoingInSettings);
			if(!isGoingInSettings) {// Going back to close, not in SettingsActivity
				Log.d(CLASS, "ERROR WHILE CLOSING MAINACTIVITY: UPDATING VARIABLE7: FALSE");
				dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7, "FALSE");	
			}
			finish();
		}
	}
	
	/**
	 * When readFromDb is set, a non-empty SPEECH_TEXT replaces the message. The stored language
	 * name picks the locale, with unknown or null names falling back to English. QUEUE_FLUSH cuts
	 * off anything still being spoken.
	 */
	private void playSpeech(String msg, boolean readFromDb){
		try {
			if (readFromDb){
				String speechText = new DAO(this).getVariableValue(EVariable.SPEECH_TEXT);
				if (!Strings.isNullOrEmpty(speechText))
					msg = speechText;
			}
			if (speechLanguage != null && speechLanguage.equalsIgnoreCase("ENGLISH")) {
				ttsp.setLanguage(Locale.ENGLISH);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("CHINESE")) {
				ttsp.setLanguage(Locale.CHINESE);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("FRENCH")) {
				ttsp.setLanguage(Locale.FRENCH);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("GERMAN")) {
				ttsp.setLanguage(Locale.GERMAN);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("ITALIAN")) {
				ttsp.setLanguage(Locale.ITALIAN);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("JAPANESE")) {
				ttsp.setLanguage(Locale.JAPANESE);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("KOREAN")) {
				ttsp.setLanguage(Locale.KOREAN);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("TAIWAN")) {
				ttsp.setLanguage(Locale.TAIWAN);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("CANADA_FRENCH")) {
				ttsp.setLanguage(Locale.CANADA_FRENCH);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("RUSSIAN")) {
				Locale locale = new Locale("ru");
				ttsp.setLanguage(locale);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("SPANISH")) {
				Locale locale = new Locale("es");
				ttsp.setLanguage(locale);
			} else if(speechLanguage != null && speechLanguage.equalsIgnoreCase("INDONESIAN")) {
				Locale locale = new Locale("ID");
				ttsp.setLanguage(locale);
			} else {
				ttsp.setLanguage(Locale.ENGLISH);
			}
			// From Lollipop the four-argument speak with a null utterance id is used; older
			// versions use the three-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ttsp.speak(msg, TextToSpeech.QUEUE_FLUSH, null, null);
			}else {
				ttsp.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
			}
		}catch (Exception e) {}
	}
		
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Lights only the image for the current plug type, records it in prevPlugType and sets
	 * hasPlugTypeSetAfterConnected so the receiver calls this once per connection. An unrecognised
	 * plug value changes no images and leaves the flag unset, so the next broadcast tries again.
	 * The charging text is set in every case.
	 */
	private void setConnectedPlugTypeImage(Intent intent) {
		int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
		boolean wifiCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
		
		if (usbCharge) {
			prevPlugType = usbImage;
			usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb));
			powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
			wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));
			hasPlugTypeSetAfterConnected = true;
		} else if (acCharge) {
			prevPlugType = powerImage;
			usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
			powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power));
			wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));
			hasPlugTypeSetAfterConnected = true;
 	  } else if (wifiCharge) {
  		prevPlugType = wirelessImage;
  		usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
  		powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
  		wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering));
  		hasPlugTypeSetAfterConnected = true;
 	  }
		tvChargingStatus.setText("Charging ON");
		tvChargingStatus.setTextColor(Color.GREEN);
	}

	/**
	 * Bar view drawing a grey background, a coloured fill proportional to level and a centred
	 * percentage label. It reads rlBatterySymbol's height and the activity's pixel width, so it is
	 * only used in bar mode.
	 */
	public class MyGraphview extends View {
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint defaultGrayBatteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint batteryPercentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int level;
		int color;

		public MyGraphview(Context context, int level, int color) {
			super(context);
			this.level = level;
			this.color = color;
			defaultGrayBatteryPaint.setColor(Color.GRAY);
			batteryPercentagePaint.setColor(Color.WHITE);
		}

		public void setLevel(int level) {
			this.level = level;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setColor(color);
			// Width in dp, used to convert the 14 dp reserved at the end of the bar into pixels.
			final int screenWidth = getResources().getConfiguration().screenWidthDp;
			final int EXTRAWIGHT = 14;
			// Integer division gives 14 dp in pixels; for a 1080 px, 360 dp screen this is 1080 *
			// 14 / 360 = 42.
			float actualWidth = MainLaunchActivity.this.screenWidth * EXTRAWIGHT / screenWidth;
			// Fill end for the level: at 60% on that screen, 60 * (1080 - 42) / 100 = 622.8 px.
			float x = level * (MainLaunchActivity.this.screenWidth - actualWidth) / 100;
			
			int sizeFactor = MainLaunchActivity.this.rlBatterySymbol.getHeight();
		    canvas.drawRect(0, 1, MainLaunchActivity.this.screenWidth,  sizeFactor, defaultGrayBatteryPaint);
			// At 100% the background paint takes the fill colour for later draws, so the whole bar
			// shows as filled.
			if (level == 100) defaultGrayBatteryPaint.setColor(color);
			
			String value = level + PERCENTAGE;
			batteryPercentagePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawRect(0, 1, x,  sizeFactor, paint);
			// Text size is half the container height.
			batteryPercentagePaint.setTextSize(sizeFactor/2);

			batteryPercentagePaint.setTextAlign(Paint.Align.CENTER); 
			batteryPercentagePaint.setTypeface(Typeface.DEFAULT_BOLD);
			batteryPercentagePaint.setColor(Color.WHITE);
			batteryPercentagePaint.setShadowLayer(5.0f, 10.0f, 10.0f, Color.BLACK);

			Rect bounds = new Rect();
			batteryPercentagePaint.getTextBounds(value, 0, value.length(), bounds);
			int height = bounds.height();

			// Baseline is lowered by half the text height so the label is vertically centred.
			canvas.drawText(value, canvas.getWidth()/2, canvas.getHeight() / 2 + height/2, batteryPercentagePaint);
		}
	}

	/**
	 * These AppUtil flags make each level notification fire once per charging session; the
	 * receiver clears them on every non-charging broadcast.
	 */
	protected void resetLevelFlag() {
		AppUtil.fiftyNotification = false;
		AppUtil.seventyNotification = false;
		AppUtil.eightyNotification = false;
		AppUtil.nintyNotification = false;
		AppUtil.hundredNotification = false;
	}
	
	/**
	 * Duration flags, cleared on every non-charging broadcast.
	 */
	private void resetShowTimeFlag() {
		thirtyFlag = false;
		sixtyFlag = false;
		nintyFlag = false;
		oneTwentyFlag = false;
	}
	
	boolean thirtyFlag = false;
	boolean sixtyFlag = false;
	boolean nintyFlag = false;
	boolean oneTwentyFlag = false;
	
	/**
	 * Posts at most one duration notification per call. It returns when no charge start time is
	 * recorded or fewer than 30 minutes have passed. The thresholds are tested from highest to
	 * lowest, and only the first one reached whose flag is still clear is considered; for example,
	 * at 95 minutes with nintyFlag clear, only the 90-minute setting is checked on that call.
	 */
	protected void showTimeNotification() {
		Long startTime = AppUtil.chargeStartTime;
		if (startTime == null || startTime == 0l) return;
		Long difference = System.currentTimeMillis() - startTime;
		Long minuteGap = TimeUnit.MILLISECONDS.toMinutes(difference);
		
		if (minuteGap < 30) return;// Minute Gap with respect to startTime to current time.

		if (minuteGap >= 120 && oneTwentyFlag == false) {
			if (this.minOneTwentyFlag != null && this.minOneTwentyFlag.equalsIgnoreCase("true")) {
				notifyNow(BATTERY_CHARGED + "for 120 Minutes.");
				oneTwentyFlag = true;
			}
		}else if (minuteGap >= 90 && nintyFlag == false) {
			if (this.minNintyFlag != null && this.minNintyFlag.equalsIgnoreCase("true")) {
				notifyNow(BATTERY_CHARGED + "for 90 Minutes.");
				nintyFlag = true;
			}
		}else if (minuteGap >= 60 && sixtyFlag == false) {
			if (this.minSixtyFlag != null && this.minSixtyFlag.equalsIgnoreCase("true")) {
				notifyNow(BATTERY_CHARGED + "for 60 Minutes.");
				sixtyFlag = true;
			}
		}else if (minuteGap >= 30 && thirtyFlag == false) {
			if (this.minThirtyFlag != null && this.minThirtyFlag.equalsIgnoreCase("true")) {
				notifyNow(BATTERY_CHARGED + "for 30 Minutes.");
				thirtyFlag = true;
			}
		}
	}
	
	/**
	 * Level notifications need an exact match, so a jump from 49 to 51 never triggers the 50% one.
	 * At most one fires per call, and its AppUtil flag then blocks repeats until charging stops.
	 */
	protected void showLevelBasedNotification(int level) {
		try {
		    if (levelFiftyFlag != null && levelFiftyFlag.trim().equalsIgnoreCase(TRUE) && level == 50 && !AppUtil.fiftyNotification) {
				notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
				AppUtil.fiftyNotification = true;
			}else if (levelSeventyFlag != null && levelSeventyFlag.trim().equalsIgnoreCase(TRUE) && level == 70 && !AppUtil.seventyNotification) {
				notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
				AppUtil.seventyNotification = true;
			}else if (levelEightyFlag != null && levelEightyFlag.trim().equalsIgnoreCase(TRUE) && level == 80 && !AppUtil.eightyNotification) {
				notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
				AppUtil.eightyNotification = true;
			}else if (levelNintyFlag != null && levelNintyFlag.trim().equalsIgnoreCase(TRUE) && level == 90  && !AppUtil.nintyNotification) {
				notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
				AppUtil.nintyNotification = true;
			}else if (levelHundredFlag != null && levelHundredFlag.trim().equalsIgnoreCase(TRUE) && level == 100 && !AppUtil.hundredNotification) {
				notifyNow(BATTERY_CHARGED + level + PERCENTAGE);
				AppUtil.hundredNotification = true;
			}
		}catch (Exception e) {}
	}
	
	/**
	 * Posts a notification that reopens this activity with CLEAR_TOP and plays the default
	 * notification sound, then speaks the same text. Messages containing "minutes" use id 9090 and
	 * all others use 9010, so one duration and one level notification can show together, each
	 * replacing the previous one of its kind.
	 */
	private void notifyNow(String message) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, MainLaunchActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.battery_charging_icon)
			.setContentTitle(message).setSound(alarmSound).setAutoCancel(true).setContentIntent(intent);
		
		builder.setNumber(90);
		// Channels are required from Android O; creating an existing channel again leaves it as it
		// was.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel("TimeNotification_01", "TimeNotification", NotificationManager.IMPORTANCE_HIGH);
		    notificationManager.createNotificationChannel(mChannel);
			builder.setChannelId("TimeNotification_01");
		}
		if (message.toLowerCase().contains("Minutes".toLowerCase())) {
			notificationManager.notify(9090, builder.build());
		}else {
			notificationManager.notify(9010, builder.build());
		}
		playSpeech(message, false);
	}
	
	/**
	 * Level at which the last beep played; 0 until the first beep.
	 */
	private int prevPlayBeepVoiceLevel = 0;
	
	/**
	 * Beeps once per level. With a 10% step the receiver calls this at 40, and later broadcasts
	 * still at 40 are skipped until the level changes. The generator is released on the main
	 * looper once the 200 ms tone ends.
	 */
	private void playBeepVoice(int playBeepVoiceLevel) {
		try {
			if (prevPlayBeepVoiceLevel == 0 || prevPlayBeepVoiceLevel != playBeepVoiceLevel) {
				ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
				toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
				new Handler(Looper.getMainLooper()).postDelayed(toneG::release, 200);
				prevPlayBeepVoiceLevel = playBeepVoiceLevel;
			}
		}catch (Exception e){}
	}
	
	/**
	 * Plays the tone stored under alarmVariable on the alarm stream. A blank value, "DEFAULT TONE"
	 * or "NO" selects the system default alarm. The source is loaded only when no player exists or
	 * it is idle, and playback starts only when the alarm stream volume is above zero. Looping
	 * follows REPEAT_ALARM_FLAG, and the activity is brought to the front. Errors are logged.
	 */
	public void playSound(EVariable alarmVariable) {
		Log.d(CLASS, "playSound() start");
		try {
			if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
				mMediaPlayer = MyPlayerManager.getMediaPlayerInstance();
				Log.d(CLASS, "mMediaPlayer is prepared: " + mMediaPlayer);
				if(dao == null) dao = new DAO(this);
				Log.d(CLASS, "DAO is prepared");
				String toneName = dao.getVariableValue(alarmVariable);
				Uri alert = null;
				
				if (toneName != null && toneName.trim().length() != 0 && !"DEFAULT TONE".equalsIgnoreCase(toneName) && !"NO".equalsIgnoreCase(toneName)) {
					alert = Uri.parse(toneName);
				} else {
					alert = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
				}
				Log.d(CLASS, "toneName is prepared");
				// reset returns the shared player to the idle state that setDataSource requires.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(getApplicationContext(), alert);
			}
			
			Log.d(CLASS, ">>>> stopAlarmFlag is " + isStopAButtonPressed);
			
			if (!mMediaPlayer.isPlaying() && 0 != audioManager.getStreamVolume(AudioManager.STREAM_ALARM)) {
				// The stream type must be set before prepare to take effect.
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				if (TRUE.equalsIgnoreCase(continuousAlarmFlag)) mMediaPlayer.setLooping(true);
				bringToFront();
			}
		} catch (Exception e) {
			Log.d(CLASS, "Error while playing the alarm. Reason: "+e.getMessage());
		}finally {
			Log.d(CLASS, "playSound() End");
		}
	}
	
	/**
	 * Creates a new player for VARIABLE4's tone, or for the default alarm when the value is blank,
	 * "DEFAULT TONE" or "NO", and loops it unless the stop button was pressed. If the player
	 * cannot start, a default Ringtone is used instead, created only once.
	 */
	private void playAlarm(){
		try {
			String toneName = new DAO(this).getVariableValue(EVariable.VARIABLE4);
			if(toneName != null && toneName.length() > 0 && !toneName.equalsIgnoreCase("DEFAULT TONE") && !toneName.equalsIgnoreCase("NO")){
				myTone = MediaPlayer.create(this, Uri.parse(toneName));
			} else {
				myTone = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}
		} catch(Throwable e){
			myTone = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		}
		
		try{
			if(myTone != null && !myTone.isPlaying() && !isStopAButtonPressed) {
				myTone.start();
				myTone.setLooping(true);
			} else {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				if(ringtone == null) {
					ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
					if (ringtone != null && !ringtone.isPlaying() && !isStopAButtonPressed) {
						ringtone.play();
					}
				}
			}
			bringToFront();
		} catch(Throwable e){
			Log.e(CLASS, "Error. Reason: " + e.getMessage());
		}
	}
	
	/**
	 * Same as playAlarm but for BATTERY_LOW_ALARM_TONE, gated by lowStopAlarmFlag instead of
	 * isStopAButtonPressed.
	 */
	private void playLowBatteryAlarm(){
		try {
			String toneName = new DAO(this).getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE);
			if(toneName != null && toneName.length() > 0 && !toneName.equalsIgnoreCase("DEFAULT TONE") && !toneName.equalsIgnoreCase("NO")){
				myTone = MediaPlayer.create(this, Uri.parse(toneName));
			} else {
				myTone = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			}
		} catch(Throwable e){
			myTone = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		}
		
		try{
			if(myTone != null && !myTone.isPlaying() && !lowStopAlarmFlag) {
				myTone.start();
				myTone.setLooping(true);
			} else {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				if(ringtone == null) {
					ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
					if (ringtone != null && !ringtone.isPlaying() && !lowStopAlarmFlag) {
						ringtone.play();
					}
				}
			}
			bringToFront();
		} catch(Throwable e){
			Log.e(CLASS, "Error. Reason: " + e.getMessage());
		}
	}
	
	/**
	 * NEW_TASK allows the start from any context, and SINGLE_TOP reuses the instance already on
	 * top instead of stacking a new one.
	 */
	public void bringToFront() {
		try{
			Intent frontIntent = new Intent(this, MainLaunchActivity.class);
			frontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(frontIntent);
		} catch(Throwable e){}
	}
	
	/**
	 * Returns false when the ringer is silent and the VARIABLE5 value is "false", or the ringer is
	 * on vibrate and the VARIABLE6 value is "false"; in every other case, including null settings,
	 * sound is allowed.
	 */
	private boolean getVibrateOrVibrateSilentMode(){
		boolean flag = true;
		if(silentModeVal != null && silentModeVal.equalsIgnoreCase("false") && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			flag = false;
		}
		Log.d(MainLaunchActivity.class.getSimpleName(), ">>vibrateModeVal: " + vibrateModeVal);
		if(flag && vibrateModeVal != null && vibrateModeVal.equalsIgnoreCase("false") && audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Speech plays only when the SMS_TEXT value is "true".
	 */
	private boolean getSpeechMode(){
		return speechModeVal != null && speechModeVal.equalsIgnoreCase("true");
	}
	
	/**
	 * True only when the MOBILE value is "true"; it controls the status notification.
	 */
	private boolean getNotificationFlag(){
		return showPercentage != null && showPercentage.equalsIgnoreCase("true");
	}
	
	/**
	 * Set by batteryTemperature; the receiver compares it with batteryTempAlarmLevel.
	 */
	private float tempInCelcius = 0f;
	/**
	 * Fallback Ringtone used when the MediaPlayer in playAlarm or playLowBatteryAlarm cannot
	 * start.
	 */
	private Ringtone ringtone = null;
	
	 /**
	  * Runs on the main thread for each battery broadcast. It updates the level view, charging
	  * state, plug images and readings, then either runs the charge checks (notifications, beeps,
	  * speech, full or temperature alarm) or the unplugged path (reset session flags, low-battery
	  * alarm). Any error is logged so one bad broadcast does not stop later ones.
	  */
	 private class MyBroadcastReceiver extends BroadcastReceiver {

			public final String LOCAL_TAG = MyBroadcastReceiver.class.getSimpleName();
			
			@Override
			public IBinder peekService(Context myContext, Intent service) {
				return super.peekService(myContext, service);
			}
			
			@Override
	      	public void onReceive(Context context, Intent intent) {
				try {
					currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					if(circleFlag) { //circle watch
						if (arcProgress == null){
							arcProgress = findViewById(R.id.arc_progress);
						}
						arcProgress.setProgress(currentLevel);
						
					}else { //linear
						if (rlBatterySymbol == null) {
							rlBatterySymbol = findViewById(R.id.rlBatterySymbol);
						}
						rlBatterySymbol.refreshDrawableState();
						// Old bar views are removed here, and a new MyGraphview with the current
						// level and colour is added further down.
						rlBatterySymbol.removeAllViews();
					}
		      		
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
						
	      			if (isCharging){
	      				if (getNotificationFlag()) {
	      					if (Boolean.parseBoolean(defaultFullAlarmFlag)) {
	  		       		      showNotification(currentLevel, " Alarm at Full Charged");	     
	  		       			} else {
	  		       		     showNotification(currentLevel, " Alarm at " + upChargingLevel + "%");
	  		       			}
	      				}
	      				// Zero means not yet recorded, so the first charging broadcast captures
	      				// the start level and time; for example, start 40 and now 65 gives
	      				// totalChargedPercentage 25.
	      				if(AppUtil.startPercentage == 0) {
	      					AppUtil.startPercentage = currentLevel;
	      				}
	      				if(AppUtil.chargeStartTime == 0l) {
	      					AppUtil.chargeStartTime = System.currentTimeMillis();
	      				}
	      				
	      				AppUtil.totalChargedPercentage = (currentLevel - AppUtil.startPercentage);
	      				AppUtil.endPercentage = currentLevel;
	      				// Plug images are set once per connection; the flag is cleared below when
	      				// charging stops.
	      				if(!hasPlugTypeSetAfterConnected) {
	      					setConnectedPlugTypeImage(intent);
	      				}
	      			} else {
	      				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      					    // On Android O and later the disconnect alarm plays only on the first
      					    // non-charging broadcast after a recorded connection, because the flag
      					    // is cleared right after.
      					    if(hasPlugTypeSetAfterConnected) {
      					    	AppUtil.playDisconnectAlarm(getApplicationContext());
      					    }    			
	      				}
	      				hasPlugTypeSetAfterConnected = false;
	      				tvChargingStatus.setText("Charging OFF");
	      				tvChargingStatus.setTextColor(Color.LTGRAY);
	      				cancelStatusNotification();
	      				usbImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_usb_off));
		      			powerImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_power_off));
		      			wirelessImage.setBackground(getResources().getDrawable(R.mipmap.ic_action_wifi_tethering_off));
		      			animateChargingOnText(isCharging);
	      			}
	      			
	      			// batteryTemperature also refreshes tempInCelcius, which the temperature check
	      			// below depends on.
	      			tvHealthVal.setText(batteryHealth() + " ");
	      			tvVoltageVal.setText(batteryVoltage());
	      			tvTemperatureVal.setText(batteryTemperature() + " ");
	      			
	      			// Fill colour by level: above 50 green, 31 to 50 blue, 26 to 30 orange, 25 or
	      			// less red; for example, 28 gives orange.
	      			int color = Color.RED;
	      			if (currentLevel > 50) {
	      				color = getApplicationContext().getResources().getColor(R.color.lightgreen1); // Green
	      			} else if (currentLevel > 30){
	      				color = getApplicationContext().getResources().getColor(R.color.googleblue); 	//BLUE
	      			} else if (currentLevel > 25) {
	      				color = getApplicationContext().getResources().getColor(R.color.Orange); 	// Orange
	      			}
	      			
	      			if (!circleFlag) {
	      				graphview = new MyGraphview(getApplicationContext(), currentLevel, color);
		      			rlBatterySymbol.addView(graphview);
		      			// Grows the first bar from empty over 1.5 s; later bars appear at once.
		      			if((!hasApplaunched) && graphview != null){
		        	    	 //Animation
		        	    	 SquareAnimation squareAnimation = new SquareAnimation(graphview, currentLevel);
		        	    	 squareAnimation.setDuration(1500);	        	    	 
		        	    	 graphview.startAnimation(squareAnimation);	        	    	 
		        	    	 hasApplaunched = true;
		        	     }
	      			}
	      			
					if(isCharging) {
						
						// Plugging in ends a running low-battery alarm.
						if (isBatteryLowAlarmPlaying) {
							MyPlayerManager.getInstance().stopSound();
							hideStopButtonAndMessage();
							isBatteryLowAlarmPlaying = false;
						}
						showLevelBasedNotification(currentLevel);
						showTimeNotification();
						
						String msg = "";
						boolean tempFlag = false;
						boolean readSpeechFromDb = false;
						
						if(defaultFullAlarmFlag != null && defaultFullAlarmFlag.equalsIgnoreCase(TRUE)){ //Default Full Charged Mode
							// In full-charge mode the alarm fires at 100% or when the status is
							// FULL. Otherwise the temperature is checked; with a level of "45", a
							// reading of 46.2 gives the temperature message.
							boolean isFullyCharged = status ==  BatteryManager.BATTERY_STATUS_FULL;

							if (currentLevel >=100 || isFullyCharged) {
								msg = "Battery Full Charged. Please Unplug Charger.";
								tempFlag = true;
								readSpeechFromDb = true;
								tvUnPlugText.setText("Battery Full. Unplug Charger.");
							}else if(!tempFlag && tempInCelcius >= Integer.parseInt(batteryTempAlarmLevel)){
								tvUnPlugText.setText("Battery temperature is " + tempInCelcius);
								msg = "Battery temperature is " + (tempInCelcius) + ". Please Unplug Charger.";
								tempFlag = true;
							}
						}else {
							// In level mode the alarm fires at or above the set level; with "80"
							// and level 82 the message is "Battery Charged 82% Please Unplug
							// Charger.", and SPEECH_TEXT may replace the spoken text. The
							// temperature check runs only below that level.
							if (currentLevel >= Integer.parseInt(upChargingLevel)){
								msg = "Battery Charged " + currentLevel + "% Please Unplug Charger.";
								tempFlag = true;
								readSpeechFromDb = true;
								tvUnPlugText.setText("Battery " + currentLevel + "% Unplug Charger");
							}else if (tempInCelcius >= Integer.parseInt(batteryTempAlarmLevel)) {
								msg = "Battery temperature is " + (tempInCelcius) + ". Please Unplug Charger.";
								tempFlag = true;
								tvUnPlugText.setText("Battery temperature is " + tempInCelcius);
							}
						}
						
						// With a step of 25, levels 25, 50, 75 and 100 beep; the modulus needs the
						// positive step checked first.
						if (beepVoicePercentage > 0 && currentLevel % beepVoicePercentage == 0) { // Beep at each configured percentage step
							playBeepVoice(currentLevel);
						}
						Log.d(CLASS, ">>>>>>>> swBatteryAlarmFlag: " + swBatteryAlarmFlag);
						// Both a reached condition and the switch set to on are needed before any
						// speech or sound.
						if (tempFlag && swBatteryAlarmFlag) {
							// The isSpeaking check keeps repeated broadcasts from restarting the
							// message.
							if (getSpeechMode() && !isStopAButtonPressed && !ttsp.isSpeaking()) {
								playSpeech(msg, readSpeechFromDb);
							}
							//If Alarm is already playing then no need to start playing again.
							if ((mMediaPlayer == null || !mMediaPlayer.isPlaying()) && getVibrateOrVibrateSilentMode()){
								// When not stopped, the alarm starts and getAllSettings reloads
								// the flags. When stopped, it restarts only if REPEAT_ALARM_FLAG
								// is "true".
								if (!isStopAButtonPressed){
									playSound(EVariable.VARIABLE4);
									showStopButtonAndMessage();
									getAllSettings();
								} else if(isStopAButtonPressed && TRUE.equalsIgnoreCase(continuousAlarmFlag)) {
									playSound(EVariable.VARIABLE4);
									showStopButtonAndMessage();
								}
							}
						}
					} else {
						resetShowTimeFlag();
						resetLevelFlag();
						
						// The low alarm needs the level to equal the set level exactly, the
						// low-alarm setting "true", no alarm already playing, a ringer mode that
						// allows sound and no stop press; for example, with level 30 set it plays
						// at 30.
						if(batteryLowAlarmLevel == currentLevel && Boolean.TRUE.toString().equalsIgnoreCase(batteryLowAlarmFlag)) {
							if ((mMediaPlayer == null || !mMediaPlayer.isPlaying()) && getVibrateOrVibrateSilentMode() && !lowStopAlarmFlag){
								prepareForBatteryLowAlarm();
							}
						} else {
							// Any other unplugged level stops playback and hides the stop button,
							// so the low alarm ends once the level moves off the set value.
							MyPlayerManager.getInstance().stopSound();
							hideStopButtonAndMessage();
						}
					}
				} catch (Throwable e) {
					Log.e(CLASS, "Error while taking settings data from db. Reason:" + e.getMessage());
				}
			}
		}

		/**
		 * True until getAllSettings reads the stored value; the switch listener also updates it.
		 */
		private boolean swBatteryAlarmFlag = true;
		/**
		 * Integer temperature threshold as a string, normalised by getAllSettings; "100" when off
		 * or invalid.
		 */
		private String batteryTempAlarmLevel = null;
		private String beepVoiceLevel = null;
		private String toHour = "0";
		private String fromHour = "0";

		/**
		 * Beep step in percent; -1 means no beeps.
		 */
		private int beepVoicePercentage = -1;
		/**
		 * Set when the low alarm starts so the first charging broadcast can stop it.
		 */
		private boolean isBatteryLowAlarmPlaying = false;

	/**
	 * True once plug images have been set for the current connection; cleared on each non-charging
	 * broadcast.
	 */
	boolean hasPlugTypeSetAfterConnected = false;
	   
	/**
	 * Listener callbacks are empty; the animations need no follow-up.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	/**
	 * Updates the circular drawable for a new level and animates it, doing nothing when the level
	 * is unchanged. The shared static factor uses integer math: 75 gives -270 and 33 gives -(3300
	 * * 360 / 100 / 33) style rounding to -118. The image view and drawable are created once, and
	 * any running animation is cancelled before the next starts.
	 */
	protected void drawCircle(int progress) {
		try {
			tempCurrLevel = progress; // currentLevel when battery changes

			if (tempCurrLevel == tempPrevLevel)
				return; // if current is equal to previous then don't draw

			CircularProgressDrawable.PROGRESS_FACTOR = -(progress * 360 / 100);
			CircularProgressDrawable.CURRENT_BATTERY_LEVEL = progress;

			if (ivDrawable == null)
				ivDrawable = findViewById(R.id.iv_drawable);

			
			if (drawable == null) {
				drawable = new CircularProgressDrawable.Builder()
					.setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
					.setOutlineColor(getResources().getColor(android.R.color.darker_gray))
					.setRingColor(getResources().getColor(android.R.color.holo_green_light))
					.setCenterColor(getResources().getColor(R.color.googleblue))
					.create();
			}
			
			ivDrawable.setImageDrawable(drawable);

			
			if (currentAnimation != null) {
				currentAnimation.cancel();
			}
			currentAnimation = prepareCircleAnimation();
			if(currentAnimation != null) {
				currentAnimation.start();
			}
			tempPrevLevel = tempCurrLevel;

		} catch (Throwable e) {
		}
	}

	/**
	 * Circle-drawable state kept between drawCircle calls.
	 */
	private ImageView ivDrawable;
	private CircularProgressDrawable drawable;
	private Animator currentAnimation;
	/**
	 * Last level drawn by drawCircle; a repeat of it is skipped.
	 */
	int tempPrevLevel = 0;
	int tempCurrLevel = 0;
	private AnimatorSet animation = null;
	/**
	 * Display mode read from BATTERY_MODE in setContentView and onResume.
	 */
	private String batteryMode = "CIRCLE";

	/**
	 * Reuses a single AnimatorSet, adding a 1.5 s progress sweep from 0 to 1 and a red-to-green
	 * ring colour change that play together. ArgbEvaluator is needed because plain integer
	 * interpolation between packed colours gives wrong intermediate colours. Errors are swallowed
	 * and the set is returned as is.
	 */
	private Animator prepareCircleAnimation() {
		try {
			if (animation == null) {
				animation = new AnimatorSet();
			}
			ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(drawable, "progress", 0f, 1f);
			progressAnimator.setDuration(1500);
			progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

			ObjectAnimator colorAnimator = ObjectAnimator.ofInt(drawable, "ringColor",
					new int[] {
							getResources().getColor(android.R.color.holo_red_dark),
							getResources().getColor(android.R.color.holo_green_light)
					});
			colorAnimator.setEvaluator(new ArgbEvaluator());
			colorAnimator.setDuration(1500);

			animation.playTogether(progressAnimator, colorAnimator);
		}catch(Throwable e){}
		return animation;
	}
	
	/**
	 * Help dialog shown on first run and from the info button. OK dismisses it, Rate App opens the
	 * address from AppUtil, and Help Video opens a video link in a viewer.
	 */
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("HELP");
		builder.setMessage("Release: " + "59-FRI.08012021.12PM31" + 
				"\n\n" +
				
	"For Android O.S version 8.0+ please open the app manually while charging the phone. (because sometimes Version 8.0+ does not allow app to open Automatically)" +
				"\n\n" +	
				
	"Note:- Do not go with the default settings, It is recommended kindly set Auto start ON, set Full and low Alarm Tone and Alarm Volume Properly in settings.\nIf sometimes App behave improper then do set these settings Again." +
				"\n\n\n" +
	"1) Always Keep App away of Battery Optimization, Task Killer, Junk Cleaner and Antivirus Apps.\n" +
				"\n\n" +
				
	"2)If app doesn't open automatically then give auto start permission to this App in your Phone Settings > Permission Screen. \nThis permission menu location can vary based on phone company.\n" +
				"\n\n" +
		
	"3) If anytime (or after update) app behave improper then do all setting again in the Settings of the App. If then also if you face issue, then ReInstall the app, It will not ask you for Payment again." +
				"\n\n\n" +
				
	"4) When alarm plays, you can stop it by Unplug Charger or Click Stop Alarm or Set the Alarm OFF or By set Higher Alarm Level.\n" + 
				"\n" +
	"5) If you do not want the app to play Alarm at all then set the Alarm OFF in the main screen at lower left side corner button." +
				"\n\n" +
	"Friend, After using the app, If you like it and if you feel it is useful then give your Comments and Rating. It encourage me to make it more and more Better." +
				"\n\n" +
	"Note:- For any Issue, Feedback, suggestions you can email us on support@app-support.example"
	).setCancelable(true)
				
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		})
		// Rate App
		.setNegativeButton("Rate App", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtil.getAppUrlOnly(MainLaunchActivity.this.getApplicationContext())));
				startActivity(intent);
			}
		}).setNeutralButton("Help Video", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/EXAMPLE_VIDEO_ID"));
				startActivity(intent);
			}
		}).setIcon(R.drawable.latestlogo);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shown when the alarm switch is turned off.
	 */
	private void showAlarmOffDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Important");
	builder.setMessage("Next Time Remember to set this Alarm ON when you put your phone in Charging.")
	.setCancelable(true)
	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	});
	AlertDialog alert = builder.create();
	alert.show();
	}

	/**
	 * Shown on Android P and later when the alarm switch is turned on.
	 */
	private void showAlarmOnDialogForAndroidPPlus() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Important");
		builder.setMessage("While charging You will get Notification in few Seconds.\nTapping on the Notification will Open this App.\nKeep the App Alive while charging.")
		.setCancelable(true)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * Set when the status notification is first built; updateNotification posts through it.
	 */
	private NotificationManager notificationManager = null;
	
	/**
	 * Null unless a service connection was set; removeNotification acts on it only when non-null.
	 */
	ServiceConnection mConnection = null;
	
	/**
	 * Builds the status notification under id 1919 on first use and afterwards only refreshes its
	 * text through updateNotification. The level and readings in the text come from
	 * MyBatteryManager, which also overwrites currentLevel, while the light colour uses the level
	 * argument. Errors are logged.
	 */
	public void showNotification(int level, String message) {
		try {
			if (mNotification == null) {
				MyBatteryManager batteryManager = MyBatteryManager.getInstance();
				currentLevel = batteryManager.batteryPercentage(this);
				RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.dynamic);
				contentView.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
				contentView.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%,  " + message);
				contentView.setTextViewText(R.id.tvNotificationApproxTime, batteryManager.batteryTemperature(this) + " , " + batteryManager.batteryVoltage(this));
				Intent toMainLaunch = new Intent(this, MainLaunchActivity.class);
				// Flags 0 returns any existing matching PendingIntent without updating its extras.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, toMainLaunch, 0);
			    
				// Light colour by level: 25 or less red, 26 to 50 yellow, above 50 green; for
				// example, 40 gives yellow.
				int lightColor = Color.GREEN;
				if (level > 25 && level <= 50) {
					lightColor = Color.YELLOW;
				} else if (level > 50 && level <= 75) {
					lightColor = Color.GREEN;
				} else if (level <= 75) {
					lightColor = Color.RED;
				} else {
					lightColor = Color.GREEN;
				}
				
				mNotification = new Notification.Builder(this)
					    .setSmallIcon(R.drawable.battery_charging_icon)
						.setContentIntent(contentIntent)
						.setContent(contentView)
						.setOnlyAlertOnce(true)
						.setLights(lightColor, 700, 10000)
						.setDefaults(Notification.DEFAULT_LIGHTS);
				
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel notificationChannel = new NotificationChannel("StatusNotification_01", "StatusNotification",
							NotificationManager.IMPORTANCE_HIGH);
					notificationManager.createNotificationChannel(notificationChannel);
					mNotification.setChannelId("StatusNotification_01");
				}
				notificationManager.notify(1919, mNotification.build());
			} else {
				updateNotification(message);
			}
		} catch (Throwable e) {
			Log.e(CLASS, "Error in showNotification(). Reason: " + e.getMessage());
		}
	}

	/**
	 * Rebuilds the content views from the currentLevel field and fresh readings and reposts the
	 * kept builder under id 1919. It needs showNotification to have set mNotification and
	 * notificationManager first.
	 */
	private void updateNotification(String message) {
		RemoteViews contentView = new RemoteViews(getPackageName(),	R.layout.dynamic);
		contentView.setProgressBar(R.id.dynamicProgressBar, 100, currentLevel, false);
		contentView.setTextViewText(R.id.titleValue, "Battery " + currentLevel + "%, " + message);
		contentView.setTextViewText(R.id.tvNotificationApproxTime, batteryTemperature() + " , " + batteryVoltage());
		mNotification.setSmallIcon(R.drawable.battery_charging_icon);
		mNotification.setContent(contentView);
		
		notificationManager.notify(1919, mNotification.build());
	}

	/**
	 * Runs only while charging. Bluetooth off, Wi-Fi off, the ring-mode change and the brightness
	 * drop each apply when their setting is missing, blank or "true", so they are on by default.
	 * The black wallpaper applies only when its setting is "true". Errors are logged.
	 */
	private void applyFastChargingSettingsToSystem(boolean charging) {
		Log.i(CLASS, "applyFastChargingSettingsToSystem()");
		if (charging == false) {
			return;
		}
		try {
			DAO dao = new DAO(this);
			FastCharging fastCharging = new FastCharging();
			
			String bluetooth =dao.getVariableValue(EVariable.BLUETOOTH_OFF);
			if (bluetooth == null || bluetooth.trim().length() == 0 || bluetooth.trim().equalsIgnoreCase("true")) {
				fastCharging.setBluetoothEnableDisable(false, this);
			}
			String wifi = dao.getVariableValue(EVariable.WIFI_OFF);
			if (wifi == null || wifi.trim().length() == 0 || wifi.trim().equalsIgnoreCase("true")) {
				fastCharging.setWIFI(false, this);
			}
			String vibration = dao.getVariableValue(EVariable.VIBRATION_OFF);
			if (vibration == null || vibration.trim().length() == 0 || vibration.trim().equalsIgnoreCase("true")) {
				fastCharging.setRingModeEnable(this);
			}
			String brightness25 = dao.getVariableValue(EVariable.BRIGHTNESS_25);
			if (brightness25 == null || brightness25.trim().length() == 0 || brightness25.trim().equalsIgnoreCase("true")) {
				// 0.15 * 255 = 38.25, cast to 38 on the 0 to 255 brightness scale.
				fastCharging.setBrightness((int)(0.15*255), this);
			}
				String blackWallpaper = dao.getVariableValue(EVariable.BLACK_WALLPAPER);
			if ("true".equalsIgnoreCase(blackWallpaper)) {
				setBlackWallpaper(this);
			}
			
		} catch (Throwable e) {
			Log.e(CLASS, "Error in applying battery saver status. Reason: " + e.getMessage());
		}
	}
	
	/**
	 * Sets a solid black wallpaper. It decodes the raw image, copies it to a mutable ARGB_8888
	 * bitmap and erases it to black, so the image gives only the bitmap size. It asks for a
	 * desired width of three screen widths.
	 */
	private void setBlackWallpaper(Activity context) throws IOException {
		/** Black wallpaper */
			WallpaperManager myWallpaperManager = null;
			InputStream colorImage = context.getResources().openRawResource(R.raw.colorimage);
			Bitmap bitmap = BitmapFactory.decodeStream(colorImage);
			colorImage.close();
			DisplayMetrics metrics = new DisplayMetrics();	    
			context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Display display = context.getWindowManager().getDefaultDisplay();
				// From API 14 to 16 the full display size comes from getRawWidth and getRawHeight
				// by reflection; if that fails the getMetrics values stay.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					try {
						metrics.widthPixels = (Integer) Display.class.getMethod(	  "getRawWidth").invoke(display);
						metrics.heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
					} catch (Throwable ignored) {}
				}
				// From API 17 getRealSize gives the full size including system bars.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					try {
					    Point realSize = new Point();
					    Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(display, realSize);
					    metrics.widthPixels = realSize.x;
					    metrics.heightPixels = realSize.y;
					} catch (Throwable ignored) {}
				}
			try {
				// copy with isMutable true is needed because eraseColor only works on a mutable
				// bitmap.
				Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				  b.eraseColor(Color.parseColor("#000000"));
				  myWallpaperManager = WallpaperManager.getInstance(context);
				  myWallpaperManager.setBitmap(b);
				  myWallpaperManager.suggestDesiredDimensions(metrics.widthPixels*3, metrics.heightPixels);
			 } catch (Throwable e) {
				e.printStackTrace();
			 }
		}

}
