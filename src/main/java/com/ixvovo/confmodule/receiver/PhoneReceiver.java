/*
 * Relays phone call states as in-app LocalBroadcasts. onReceive only logs an outgoing-call action.
 * For any other action it reads the current state from TelephonyManager and broadcasts ringing,
 * off-hook or idle with an empty number. The static PhoneStateListener maps its callbacks to the
 * same three broadcasts, passes the phone number along and drops repeated states.
 */
package com.ixvovo.confmodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.hw.baselibrary.utils.LogUtil;

public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Static, so a single listener and its last-state memory are shared by every receiver
     * instance.
     */
    static PhoneStateListener listener = new PhoneStateListener() {
        // -1 matches no call state, so the first callback always broadcasts. A repeat of the same
        // state, such as IDLE then IDLE, is skipped.
        private int currentState = -1;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            if(currentState == state){
                return;
            }
            currentState = state;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.zzz("sim卡响铃来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_ringing", phoneNumber);
                    break;
                //正在通电话
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.zzz("接听sim卡来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_offhook", phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //此处可以发送一个广播通知app，如果想在其他界面也要获取电话状态，最好使用广播通知的方法
                    LogUtil.zzz("挂断sim卡来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_idle", phoneNumber);
                    break;
            }
        }
    };
    private boolean isListener = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing calls are only logged; no call-state broadcast is sent for them.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            //如果是拨打电话
            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogUtil.zzz("用户去电");
        } else {
            //如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager at receive time, not from intent extras, so
            // this path always sends an empty number.
            int callState=tManager.getCallState();
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    LogUtil.zzz("sim卡响铃来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_ringing", "");
                    break;
                //正在通电话
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.zzz("接听sim卡来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_offhook", "");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //此处可以发送一个广播通知app，如果想在其他界面也要获取电话状态，最好使用广播通知的方法
                    LogUtil.zzz("挂断sim卡来电");
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.call_state_idle", "");
                    break;
            }
        }
    }



}
