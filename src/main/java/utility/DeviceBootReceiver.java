/*
 * On each broadcast it receives, starts DeviceBootService unless the stored DEVICE_BOOT_FLAG is
 * "false"; a missing value also starts it. It then schedules the job through scheduler.Util. Any
 * exception is swallowed, and an exception from starting the service also skips the scheduling.
 */
package utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import constants.EVariable;

import db.DAO;

import scheduler.Util;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent arg1) {
        try {
            DAO dao = new DAO(context);
            String deviceBootFlag = dao.getVariableValue(EVariable.DEVICE_BOOT_FLAG);
            if ("true".equalsIgnoreCase(deviceBootFlag) || !"false".equalsIgnoreCase(deviceBootFlag)) {
                Intent pushIntent = new Intent(context.getApplicationContext(), DeviceBootService.class);
                context.startService(pushIntent);
            }
            Util.scheduleJob(context);
        } catch (Exception e) {
        }
    }
}
