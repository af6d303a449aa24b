/*
 * Groups integer call error codes as interface constants, so any implementing or importing class
 * can compare SDK results against them by name.
 */
package com.ixvovo.confmodule.bean.errorcode;

/**
 * The calls of error code.
 */
public interface TSDKCallErrId {

     /**
      * Every code here except the last falls in the 0x030000xx range.
      */
     int TSDK_E_CALL_ERR_UNKNOWN = 0x03000000; /**< Unknown error. */

     int TSDK_E_CALL_ERR_ACCESS_ERROR = 0x0300000B;

     int TSDK_E_CALL_ERR_REASON_CODE_DECLINE = 0x03000085;

     int TSDK_E_CALL_ERR_REASON_CODE_FORBIDDEN = 0x03000065;

     int TSDK_E_CALL_ERR_REASON_CODE_NOTFOUND = 0x03000066;

     int TSDK_E_CALL_ERR_REASON_CODE_REQUESTTEMINATED = 0x03000079;

     int TSDK_E_CALL_ERR_REASON_CODE_REQUESTTIMEOUT = 0x0300006A;

     int TSDK_E_CALL_ERR_REASON_CODE_TEMPORARILYUNAVAILABLE = 0x03000072;

     int TSDK_E_CALL_ERR_REASON_CODE_NON_STD_REASON = 0x03000099;

     int TSDK_E_CALL_ERR_REASON_CODE_TCP_ESTFAIL = 0x030000A9;

     int TSDK_E_CALL_ERR_503 = 0x03000080;

     /**
      * Has the same value as TSDK_E_CALL_ERR_50331770, so a single switch cannot use both as case
      * labels.
      */
     int TSDK_E_CALL_ERR_504 = 0x0300007A;

     int TSDK_E_CALL_ERR_50331770 = 0x0300007A;

     int TSDK_E_CALL_ERR_67108909 = 0x0400002D;
 }
