package com.cyrivia.phonefinder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Follows the call-state broadcasts across calls and reports each call as started, ended or
 * missed. The state lives in static fields because a new receiver instance handles every
 * broadcast.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Static state lasts only as long as the process. After a restart in mid-call, tracking starts
     * again from IDLE.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // This broadcast only stores the dialled number. The OFFHOOK state broadcast that
            // follows reports the call start.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Can be null, for example when the number is withheld. Repeat broadcasts below fill it in
        // later.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int state;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_IDLE;
        } else {
            // An unknown or missing state is ignored and leaves lastState unchanged.
            return;
        }
        onCallStateChanged(context, state, number);
    }

    protected abstract void onIncomingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);

    /**
     * Incoming: IDLE -> RINGING when it rings, -> OFFHOOK when answered, -> IDLE when it ends.
     * Outgoing: IDLE -> OFFHOOK when dialled, -> IDLE when it ends.
     */
    private void onCallStateChanged(Context context, int state, String number) {
        // The same state can be broadcast more than once (with and without the number).
        if (lastState == state) {
            // Keeps the first number seen. A later repeat never overwrites it.
            if (number != null && savedNumber == null) {
                savedNumber = number;
            }
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                // Replaces any number left from an outgoing broadcast, even with null.
                savedNumber = number;
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off hook without ringing first: an outgoing call.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                } else {
                    // The ringing call was answered.
                    isIncoming = true;
                    // Restarted at answer time, so the length of an ended incoming call counts
                    // from the answer, not from the ringing.
                    callStartTime = new Date();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // RINGING straight to IDLE means a missed call. The start time is when it began
                // ringing.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    // Rang and stopped without being answered.
                    onMissedCall(context, savedNumber, callStartTime);
                } else if (isIncoming) {
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                }
                // Cleared so the next call does not inherit this number.
                savedNumber = null;
                break;
        }
        // Updated only after a real transition. Repeats return early above.
        lastState = state;
    }
}
