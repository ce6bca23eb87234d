/*
 * Schedules and looks up one JobScheduler job, identified by JOB_ID, that runs ChargingJobService:
 * scheduleJob registers it and isJobServiceOn reports whether it is still pending.
 */
package scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public class Util {

	/**
	 * Scheduling again with the same id replaces the pending job instead of adding a second one.
	 */
	static private int JOB_ID = 5689;

	public static void scheduleJob(Context context)  {

		Log.d("UTIL", " >>>>>>>>>> scheduleJob() ");
		try {
			// setPersisted keeps the job across reboots and needs the RECEIVE_BOOT_COMPLETED
			// permission, or schedule throws and the empty catch drops the error;
			// setRequiresCharging holds the job until power is connected.
			ComponentName serviceName = new ComponentName(context, ChargingJobService.class);
				// Persisted job that runs while the device is charging
				JobInfo job = new JobInfo.Builder(JOB_ID, serviceName)
						.setMinimumLatency(1)
						.setPersisted(true)
						.setRequiresCharging(true)
						.build();
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			int resultCode = jobScheduler.schedule(job);
			if (resultCode == JobScheduler.RESULT_SUCCESS) {
				Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED SUCCESSFULLY");
			} else {
				Log.d("UTIL", " >>>>>>>>>> JOB SCHEDULED FAILED TO SCHEDULED");
			}
		} catch (Exception e) {
		}
	}

	public static boolean isJobServiceOn( Context context ) {
		JobScheduler scheduler = (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );

		boolean hasBeenScheduled = false ;

		// A one-off job leaves the pending list once it has run, so this returns false after
		// ChargingJobService has finished, until scheduleJob runs again.
		for ( JobInfo jobInfo : scheduler.getAllPendingJobs() ) {
			if ( jobInfo.getId() == JOB_ID ) {
				hasBeenScheduled = true ;
				break ;
			}
		}

		return hasBeenScheduled ;
	}
}
