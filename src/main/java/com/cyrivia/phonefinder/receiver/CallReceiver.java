/*
 * Logs each call-state callback that PhoneCallReceiver delivers and, for a missed call only,
 * starts detection through DetectionService. The other four callbacks write one debug line each
 * and ignore the number and the timestamps.
 */
package com.cyrivia.phonefinder.receiver;

import android.content.Context;
import android.util.Log;

import com.cyrivia.phonefinder.service.DetectionService;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        Log.d("99999999999", "PhoneCallReceiver" + " detected onIncomingCallStarted");
    }

    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.d("99999999999", "PhoneCallReceiver" + " detected onOutgoingCallStarted");
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d("99999999999", "PhoneCallReceiver" + " detected onIncomingCallEnded");
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d("99999999999", "PhoneCallReceiver" + " detected onOutgoingCallEnded");
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.d("99999999999", "PhoneCallReceiver" + " detected onMissedCall");
        // The receiver's context is passed straight on. This is the only callback that does more
        // than log.
        DetectionService.Companion.startDetection(ctx);

    }
}
