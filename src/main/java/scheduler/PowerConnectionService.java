/*
 * Does its work once in onCreate: launches MainLaunchActivity when AppUtil reports the app not
 * running and AUTO_LAUNCH is anything but false, then plays the plug-in sound if PLUG_IN_SOUND is
 * true. Later start requests reach only onStartCommand, so the checks run again only when the
 * service is created anew.
 */
package scheduler;

import activities.MainLaunchActivity;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.raj.bocw.R;

import constants.EVariable;

import db.DAO;

import utility.AppUtil;

public class PowerConnectionService extends Service {
	private String TAG = PowerConnectionService.class.getSimpleName();
 public PowerConnectionService(){

 }

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Only asks the system to recreate the service if it is killed; it does no work for each
		// start request.
		return Service.START_STICKY;

	}
	@Override
	public void onCreate() {
		try {
			Log.d(TAG, " >>>>>>>>>> onReceive() ");
			//Check whether AutoLaunch is ON or OFF
			DAO dao = new DAO(getApplicationContext());

			Log.d(TAG,  " >>>>>>>>>> autoLaunchFlagval:  dao: "+dao );


			String autoLaunchFlagval = dao.getVariableValue(EVariable.AUTO_LAUNCH);
			//Open MainLaunchActivity unless autoLaunch=false or app is already running
			if(!AppUtil.getAppRunningStatus() &&
					(("true".equalsIgnoreCase(autoLaunchFlagval)) || !("false".equalsIgnoreCase(autoLaunchFlagval)))){

				Log.d(TAG,  " >>>>>>>>>> opening App now autoLaunchFlagval: "+autoLaunchFlagval );

				Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}

			String playPluginSound = dao.getVariableValue(EVariable.PLUG_IN_SOUND);
			// Unlike ChargingJobService, this does not check the running status before playing.
			if(("true".equalsIgnoreCase(playPluginSound))){
				// raw resource: plug-in sound
				Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.plugin_sound);
				MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), uri);
				mPlayer.setOnCompletionListener(MediaPlayer::release);
				mPlayer.start();

			}
		}catch(Exception e){
			Log.d(TAG, " >>>>>>>>>> Error while opening App. Reason: " + e.getMessage());
		}
	}
}
