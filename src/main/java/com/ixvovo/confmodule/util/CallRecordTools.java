/*
 * Static helpers for lists of CallRecordInfo: they merge two records, filter a full record list by
 * number, contact ID or call type into a caller-supplied output list, drop duplicates, and format
 * durations and pick icons for display. Results go into output lists passed in rather than being
 * returned. Every filter except getRecordsByContactIdAndType clears its output list once the input
 * checks pass. A call time of -1 is dropped by removeDuplicateWithOther, by the number and contact
 * ID lookups, and by the type-1000 branches. Call type 2 is the type that getResByType pairs with
 * the callmiss icons.
 */
package com.ixvovo.confmodule.util;

import android.text.TextUtils;

import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.CallRecordInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述:通话记录通用函数
 */

public class CallRecordTools {
    /**
     * Separator placed between the hour, minute and second fields in the colon-style duration
     * strings.
     */
    private static final char TIME_JOIN = ':';

    /**
     * 合并两个通话记录
     */
    public static void updateCallRecord(CallRecordInfo baseRecord, CallRecordInfo recentRecord) {
        // Only the recent record's data flows into baseRecord, and the two cases cannot both
        // apply. Any other combination leaves baseRecord unchanged, such as a start time together
        // with a call time of 0 or more, or no start time with a call time below -1.
        if (null != baseRecord && null != recentRecord) {
            // 最近的一条记录的开始时间不为空并且时长为-1(是未接未知)将最近一条记录的开始时间传给原有记录
            if (-1 == recentRecord.getCallTime() && null != recentRecord.getCallStartTime()) {
                baseRecord.setCallStartTime(recentRecord.getCallStartTime());
                return;
            }

            // 最近的一条记录的开始时间为空并且时长大于-1(是呼入去电)将最近一条记录的时长传给原有记录
            if (null == recentRecord.getCallStartTime() && recentRecord.getCallTime() >= 0) {
                baseRecord.setCallTime(recentRecord.getCallTime());
            }

        }
    }

    /**
     * 按号码或者contactId结果集去重
     */
    public static void removeDuplicateWithOther(List<CallRecordInfo> otherRecordInfos, List<CallRecordInfo> recordInfos) {
        // Both lists are required; if either is null the output list keeps its previous content.
        if (null == recordInfos || null == otherRecordInfos) {
            return;
        }

        // recordInfos is overwritten with a copy of otherRecordInfos and filtered in place, so
        // otherRecordInfos is not modified unless both arguments are the same list object.
        recordInfos.clear();
        // 将全部结果复制给返回值并在其中筛选数据
        recordInfos.addAll(otherRecordInfos);

        // 去重逻辑如下,1.若有contactId则优先比对,无contactId则比对号码
        // 2.contact非空-->比对contactId,去重
        // 3.contactId为空-->比对号码,去重

        for (int index = 0; index < recordInfos.size(); index++) {
            CallRecordInfo leftRecord = recordInfos.get(index);
            // 筛除空记录
            if (null == leftRecord) {
                // Null entries are skipped but stay in the result.
                continue;
            }
            // 时长为-1的记录直接移除
            if (-1 == leftRecord.getCallTime()) {
                // Stepping index back after the removal makes the next pass examine the element
                // that slid into this slot.
                recordInfos.remove(index);
                index--;
                continue;
            }

            // Only later entries are compared, so the first occurrence of each key is kept and
            // later ones are removed; for example, contact IDs ["7","7","9"] become ["7","9"].
            for (int innerIndex = index + 1; innerIndex < recordInfos.size(); innerIndex = innerIndex + 1) {
                CallRecordInfo rightRecord = recordInfos.get(innerIndex);

                // 筛除空记录
                if (null == rightRecord) {
                    continue;
                }

                // An empty left contact ID switches the key to the number, so a record with no
                // contact ID removes any later record with the same number, even one that has a
                // contact ID. A non-empty ID matches only the same ID and ignores the number.
                boolean isSameContactId = !"".equals(leftRecord.getContactId()) && leftRecord.getContactId().equals(rightRecord.getContactId());
                boolean isSameNumber = "".equals(leftRecord.getContactId()) && leftRecord.getNumber().equals(rightRecord.getNumber());

                // 移除重复项后下标保持不变,继续比对后移上来的记录
                if (isSameContactId || isSameNumber) {
                    recordInfos.remove(innerIndex);
                    innerIndex--;
                }
            }

        }
    }

    /**
     * 过滤组织未接记录
     */
    public static void getCallMissRecords(List<CallRecordInfo> allRecords, List<CallRecordInfo> callMissRecords) {
        // A null or empty source, or a null output list, returns before the clear, so
        // callMissRecords keeps any previous content.
        if (null == allRecords || allRecords.isEmpty() || null == callMissRecords) {
            return;
        }

        // Type 2 records are gathered here first. removeDuplicateWithOther then copies them into
        // callMissRecords, dropping repeats by contact ID or number and any entry whose call time
        // is -1.
        List<CallRecordInfo> mergeRecords = new ArrayList<>();

        callMissRecords.clear();
        for (CallRecordInfo callInfo : allRecords) {
            if (null == callInfo || callInfo.getCallType() != 2) {
                continue;
            }
            mergeRecords.add(callInfo);
        }

        // 未接未知数据结果集去重
        removeDuplicateWithOther(mergeRecords, callMissRecords);
        // Clearing the temporary list does not affect callMissRecords, which holds its own
        // references after the copy.
        mergeRecords.clear();
    }

    /**
     * 通过号码获取符合模板的记录
     */
    public static void getCallRecordsByNumber(String number, List<CallRecordInfo> allRecords, List<CallRecordInfo> callRecords) {
        // 校验入参,剔除号码为空的记录和入参不符合的记录
        if (null == allRecords || allRecords.isEmpty() || null == number || null == callRecords) {
            return;
        }
        // Clearing happens only after the checks, so an early return leaves callRecords holding
        // its previous content.
        callRecords.clear();
        for (CallRecordInfo callInfo : allRecords) {
            // Numbers must match exactly with equals, and records with call time -1 are excluded;
            // no deduplication is done here.
            if (null == callInfo || null == callInfo.getNumber() || -1 == callInfo.getCallTime() || !number.equals(callInfo.getNumber())) {
                continue;
            }

            callRecords.add(callInfo);
        }
    }

    /**
     * 通过联系人ID获取符合模板的记录
     */
    public static void getCallRecordsByContactId(String contactId, List<CallRecordInfo> allRecords, List<CallRecordInfo> callRecords) {
        // 校验入参,剔除contactId为空的记录和入参不符合的记录
        if (null == allRecords || allRecords.isEmpty() || TextUtils.isEmpty(contactId)) {
            return;
        }

        callRecords.clear();
        for (CallRecordInfo callInfo : allRecords) {
            // Same filter as getCallRecordsByNumber, keyed on the contact ID instead: an exact
            // match is required and call time -1 is excluded.
            if (null == callInfo || null == callInfo.getContactId() || -1 == callInfo.getCallTime() || !contactId.equals(callInfo.getContactId())) {
                continue;
            }

            callRecords.add(callInfo);
        }
    }

    /**
     * 通过号码和类型检索通话记录
     */
    public static void getRecordsByNumberAndType(String number, int type, List<CallRecordInfo> allRecords, List<CallRecordInfo> callRecords) {
        // 校验入参,剔除号码为空的记录和入参不符合的记录
        if (null == allRecords || allRecords.isEmpty() || TextUtils.isEmpty(number)) {
            return;
        }

        callRecords.clear();
        for (CallRecordInfo callInfo : allRecords) {
            if (null == callInfo || null == callInfo.getNumber() || !number.equals(callInfo.getNumber())) {
                continue;
            }

            // Type 1000 selects every record for the number except call time -1, and type 2
            // selects only call type 2 records. Any other type adds nothing, leaving callRecords
            // empty.
            if (1000 == type) {
                if (-1 == callInfo.getCallTime()) {
                    continue;
                }
                callRecords.add(callInfo);
            } else if (2 == type && 2 == callInfo.getCallType()) {
                callRecords.add(callInfo);
            }
        }
    }

    /**
     * 通过联系人ID和类型检索通话记录
     */
    public static void getRecordsByContactIdAndType(String contactId, int type, List<CallRecordInfo> allRecords, List<CallRecordInfo> callRecords) {
        // 校验入参,剔除contactId为空的记录和入参不符合的记录
        if (null == allRecords || allRecords.isEmpty() || TextUtils.isEmpty(contactId)) {
            return;
        }

        // Unlike the other lookups, this method does not clear callRecords, so matches are
        // appended after whatever it already holds.
        for (CallRecordInfo callInfo : allRecords) {
            if (null == callInfo || null == callInfo.getContactId() || !contactId.equals(callInfo.getContactId())) {
                continue;
            }

            // Type 1000 keeps every record for the contact except call time -1; any other type
            // value keeps only records of call type 2.
            if (1000 == type) {
                if (-1 == callInfo.getCallTime()) {
                    continue;
                }
                callRecords.add(callInfo);
            } else if (2 == callInfo.getCallType()) {
                callRecords.add(callInfo);
            }
        }
    }

    /**
     * 计算通话时长
     *
     * @param callDuringTime 原始接通时长
     */
    public static String callRecordIntervalFormat(long callDuringTime) {
        // 负数时长按0处理
        callDuringTime = 0L < callDuringTime ? callDuringTime : 0L;

        // NumberFormat.getInstance uses the default locale, and the two-digit minimum pads each
        // field, so 5 prints as 05.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(2);

        StringBuffer buffer = new StringBuffer();
        // The input is in seconds and hours are not wrapped at 24: 3725 gives 01:02:05 and 90000
        // gives 25:00:00.
        String second = numberFormat.format(callDuringTime % 60L);
        String minute = numberFormat.format((callDuringTime / 60L) % 60L);
        String hour = numberFormat.format(callDuringTime / 3600L);

        buffer.append(hour).append(TIME_JOIN).append(minute).append(TIME_JOIN).append(second);
        return buffer.toString();
    }

    // 通话记录类型对应的资源ID
    public static int getResByType(int callType, int videoCall) {

        // 根据类型和是否为视频选择对应的图标
        Object[][] callTypeMapRes = {
                {0, 0, R.drawable.te_callrecord_dial_callin},
                {0, 1, R.drawable.te_callrecord_video_callin},
                {1, 0, R.drawable.te_callrecord_dial_callout},
                {1, 1, R.drawable.te_callrecord_video_callout},
                {2, 0, R.drawable.te_callrecord_dial_callmiss},
                {2, 1, R.drawable.te_callrecord_video_callmiss}
        };

        // Linear search over the six (callType, videoCall) rows; for example, (1, 1) returns the
        // video callout icon.
        for (int index = 0; index < callTypeMapRes.length; index = index + 1) {
            if ((int) callTypeMapRes[index][0] == callType && (int) callTypeMapRes[index][1] == videoCall) {
                return (int) callTypeMapRes[index][2];
            }
        }

        // Any pair not in the table, such as callType 3 or videoCall 2, falls back to the dial
        // callout icon.
        return R.drawable.te_callrecord_dial_callout;
    }

    /**
     * Returns an empty string when startDate is null. Otherwise it formats sourceDuringTime, taken
     * in seconds, as hh:mm:ss in the same way as callRecordIntervalFormat.
     */
    public static String getCallRecordDuringTime(Date startDate, long sourceDuringTime, String[] callRecordUnit) {
        if (null == startDate) {
            return "";
        }

        // 负数时长按0处理
        long callDuringTime = 0L < sourceDuringTime ? sourceDuringTime : 0L;

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(2);

        StringBuffer buffer = new StringBuffer();
        String second = numberFormat.format(callDuringTime % 60L);
        String minute = numberFormat.format((callDuringTime / 60L) % 60L);
        String hour = numberFormat.format(callDuringTime / 3600L);

        buffer.append(hour).append(TIME_JOIN).append(minute).append(TIME_JOIN).append(second);
        return buffer.toString();
    }

    public static String getCallRecordTime(long startDate, long sourceDuringTime, String[] callRecordUnit) {
        // A start time of zero or less yields an empty string regardless of the duration.
        if (0 >= startDate) {
            return "";
        }

        // Without three unit labels it falls back to the colon format, converting milliseconds to
        // seconds first; for example, 3,725,000 becomes 01:02:05.
        if (null == callRecordUnit || callRecordUnit.length < 3) {
            return getCallRecordDuringTime(new Date(startDate), sourceDuringTime / 1000L, callRecordUnit);
        }

        // 负数时长按0处理
        long callDuringTime = 0L < sourceDuringTime ? sourceDuringTime : 0L;

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(2);

        // 毫秒转换秒
        callDuringTime = callDuringTime / 1000;

        // From here the value is whole seconds, because the integer division truncates; 65,999 ms
        // counts as 65 s.
        StringBuffer buffer = new StringBuffer();
        String second = numberFormat.format(callDuringTime % 60L);
        String minute = numberFormat.format((callDuringTime / 60L) % 60L);
        String hour = numberFormat.format(callDuringTime / 3600L);

        // The hour count and callRecordUnit[0] appear only for an hour or more, while minutes and
        // seconds always appear. With units {"h","m","s"}, 65,000 ms gives "01 m 05 s" and
        // 3,725,000 ms gives "01 h 02 m 05 s".
        if (callDuringTime / 3600L > 0) {
            buffer.append(hour + " ");
            buffer.append(callRecordUnit[0] + " ");
        }

        buffer.append(minute + " ").append(callRecordUnit[1] + " ").append(second + " ").append(callRecordUnit[2]);
        return buffer.toString();
    }
}
