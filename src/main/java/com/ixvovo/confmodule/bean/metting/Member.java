/*
 * Describes one conference attendee for list screens: identity, SDK role, participant status and
 * flags for mute, hand-up, watching and broadcast. isJoinConf and isChairMan derive from status
 * and role, and the two image getters pick drawables from the mute and audio flags. clone gives a
 * field-by-field copy so a row can be edited apart from the list's instance, and toString logs the
 * main fields.
 */
package com.ixvovo.confmodule.bean.metting;

import com.huawei.ecterminalsdk.base.TsdkConfRole;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.constant.ConfConstant;

import java.io.Serializable;

/**
 * One conference attendee as the screens show it. Built by MeetingMgr from the SDK attendee
 * list, or by the booking screens for the invite list. itemType 1 is a list row, 2 its expanded
 * child row.
 */
public class Member implements Serializable, Cloneable {

    private String number;
    private String displayName;
    private String accountId;
    /**
     * New members start as attendees with UNKNOWN status, so isChairMan and isJoinConf are false
     * until these are set.
     */
    private TsdkConfRole role = TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE;
    private ConfConstant.ParticipantStatus status = ConfConstant.ParticipantStatus.UNKNOWN;
    private boolean isMute;
    private boolean isSelf;
    private boolean isAudio;
    private boolean isHandUp;
    private boolean isWatching;
    private boolean isBroadcastSelf;
    private boolean isBroadMulty;
    private boolean isMulty;
    /**
     * Defaults to 1, so a member is a plain list row unless changed.
     */
    private int itemType = 1;
    private int userId;
    private int decodeSsrc;

    public Member() {
    }

    /**
     * Leaves status at UNKNOWN, itemType at 1 and every flag false.
     */
    public Member(String accountId, String number, TsdkConfRole role, String displayName) {
        this.accountId = accountId;
        this.number = number;
        this.role = role;
        this.displayName = displayName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public TsdkConfRole getRole() {
        return role;
    }

    public void setRole(TsdkConfRole role) {
        this.role = role;
    }

    public ConfConstant.ParticipantStatus getStatus() {
        return status;
    }

    public void setStatus(ConfConstant.ParticipantStatus status) {
        this.status = status;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * An attendee without video (a phone or voice-only terminal).
     */
    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    /**
     * True only for IN_CONF; every other status, including UNKNOWN, counts as not joined.
     */
    public boolean isJoinConf() {
        return status == ConfConstant.ParticipantStatus.IN_CONF;
    }

    public boolean isChairMan() {
        return role == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    public void setHandUp(boolean handUp) {
        isHandUp = handUp;
    }

    /**
     * This attendee is the one this terminal is watching.
     */
    public boolean isWatching() {
        return isWatching;
    }

    public void setWatching(boolean watching) {
        isWatching = watching;
    }

    /**
     * Reads the same field as isWatching.
     */
    public boolean isWatch() {
        return isWatching;
    }

    public boolean isBroadcastSelf() {
        return isBroadcastSelf;
    }

    public void setBroadcastSelf(boolean broadcastSelf) {
        isBroadcastSelf = broadcastSelf;
    }

    /**
     * The multi-picture view is being broadcast (only set on the multi-picture row).
     */
    public boolean isBroadMulty() {
        return isBroadMulty;
    }

    public void setBroadMulty(boolean broadMulty) {
        isBroadMulty = broadMulty;
    }

    /**
     * The synthetic multi-picture row of the attendee list.
     */
    public boolean isMulty() {
        return isMulty;
    }

    public void setMulty(boolean multy) {
        isMulty = multy;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The SDK user id used for SVC watching; 0 when unknown.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDecodeSsrc() {
        return decodeSsrc;
    }

    public void setDecodeSsrc(int decodeSsrc) {
        this.decodeSsrc = decodeSsrc;
    }

    /**
     * The muted microphone icon when isMute is set, the open one otherwise.
     */
    public int getMuteImageRes() {
        return isMute ? R.drawable.core_ic_mic_off : R.drawable.core_ic_mic_on;
    }

    /**
     * isAudio selects the audio-conference icon, otherwise the video one.
     */
    public int getConfTypeImageRes() {
        return isAudio ? R.drawable.core_ic_conf_audio : R.drawable.core_ic_conf_video;
    }

    @Override
    public Member clone() throws CloneNotSupportedException {
        // Cloneable is implemented, so super.clone does not throw here; it copies primitive flags
        // by value and shares referenced objects such as the strings.
        return (Member) super.clone();
    }

    @Override
    public String toString() {
        // Leaves out the hand-up, watching and broadcast flags and itemType.
        return "Member{number=" + number + ", displayName=" + displayName + ", accountId=" + accountId
                + ", role=" + role + ", status=" + status + ", isMute=" + isMute + ", isSelf=" + isSelf
                + ", userId=" + userId + '}';
    }
}
