/*
 * Does the job that Util schedules for charging: it may launch MainLaunchActivity and play the
 * plug-in sound, all synchronously inside onStartJob. A launch needs VARIABLE7 to hold a non-empty
 * value other than TRUE, and AUTO_LAUNCH to be anything but false. Before launching it sets
 * VARIABLE7 to TRUE, so later runs skip launching until that value changes again.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

import utility.AppUtil;
import utility.Strings;

public class ChargingJobService extends JobService {
	private static final String TAG =  ChargingJobService.class.getSimpleName();


	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		Log.d(TAG, " >>>>>>>>>> onStartJob() ");
		try {
			   Log.d(TAG, " >>>>>>>>>> onReceive() ");
					//Check whether AutoLaunch is ON or OFF
					DAO dao = new DAO(getApplicationContext());

					String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
					Log.d(TAG,  "IF >>>>>>>>>> autoLaunchFlagval: "+autoLaunchFlagval );

					//Open MainLaunchActivity unless autoLaunch=false or app is already running

					String appRunningVar7 = dao.getVariableValue(EVariable.VARIABLE7);
					Log.d(TAG, " >>>>>>>>>> appRunningVar7: " + appRunningVar7);


					if(Strings.isNotNullOrEmpty(appRunningVar7) && !"TRUE".equalsIgnoreCase(appRunningVar7)){

						// Same rule as elsewhere: only "false" in any case blocks the launch,
						// while null or other text allows it.
						if(("true".equalsIgnoreCase(autoLaunchFlagval))||!("false".equalsIgnoreCase(autoLaunchFlagval))){
							// Written before startActivity, so a later run reads TRUE and does not
							// launch again.
							dao.prepareAndFireUpdateQuery(EVariable.VARIABLE7,"TRUE");
					Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
						}else{
							Log.d(TAG, " >>>>>>>>>> Not Starting App: autoLaunchFlagval: " +autoLaunchFlagval );
						}
					}else{
							Log.d(TAG, " >>>>>>>>>> Not Starting App: It is already Running");
					}
					String playPluginSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
					// The sound needs PLUG_IN_SOUND to be "true" in any case and AppUtil to report
					// that the app is not running.
					if(("true".equalsIgnoreCase(playPluginSound)) && !AppUtil.getAppRunningStatus()){
						// raw resource: plug-in sound
						Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.plugin_sound);
						// create returns null on failure; the NullPointerException from setVolume
						// would then be swallowed by the catch below.
						MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), uri);
						mPlayer.setVolume(1.0f,1.0f);
						// Releases the player when playback ends, since no reference to it is
						// kept.
						mPlayer.setOnCompletionListener(MediaPlayer::release);
						mPlayer.start();

					}

		}catch(Exception e){

		}

		// The work above is done before returning, so the job ends here.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {
		Log.d(TAG, " >>>>>>>>>> onStopJob() ");
		// Returning true asks the scheduler to run the job again if it is stopped before it
		// finishes.
		return true;
	}
}
