// Stand-in for the vendor conferencing SDK: conference control operations, named in TsdkConfOperationResult.
package com.huawei.ecterminalsdk.base;

public enum TsdkConfOperationType {
    TSDK_E_CONF_MUTE_CONF(0),
    TSDK_E_CONF_UNMUTE_CONF(1),
    TSDK_E_CONF_LOCK_CONF(2),
    TSDK_E_CONF_UNLOCK_CONF(3),
    TSDK_E_CONF_ADD_ATTENDEE(4),
    TSDK_E_CONF_REMOVE_ATTENDEE(5),
    TSDK_E_CONF_REDIAL_ATTENDEE(6),
    TSDK_E_CONF_HANGUP_ATTENDEE(7),
    TSDK_E_CONF_MUTE_ATTENDEE(8),
    TSDK_E_CONF_UNMUTE_ATTENDEE(9),
    TSDK_E_CONF_SET_HANDUP(10),
    TSDK_E_CONF_CANCEL_HANDUP(11),
    TSDK_E_CONF_REQUEST_CHAIRMAN(12),
    TSDK_E_CONF_RELEASE_CHAIRMAN(13),
    TSDK_E_CONF_BROADCAST_ATTENDEE(14),
    TSDK_E_CONF_CANCEL_BROADCAST_ATTENDEE(15),
    TSDK_E_CONF_WATCH_ATTENDEE(16),
    TSDK_E_CONF_START_RECORD(17),
    TSDK_E_CONF_STOP_RECORD(18),
    TSDK_E_CONF_POSTPONE_CONF(19),
    TSDK_E_CONF_SWITCH_AUDIT_DIR(20);

    private final int index;

    TsdkConfOperationType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
