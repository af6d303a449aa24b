/*
 * Holds one static, process-wide flag, initially true, recording whether the auxiliary stream
 * service has stopped, read and set through two accessors.
 */
package com.ixvovo.confmodule.util;

public class ConfigAppUtil {

    /**
     * 辅流服务是否停止，停止时才可以开启辅流，否则不允许开启辅流
     */
    private static boolean isAuxServiceStopped = true;

    public static boolean isIsAuxServiceStopped() {
        return isAuxServiceStopped;
    }

    public static void setIsAuxServiceStopped(boolean isAuxServiceStopped) {
        ConfigAppUtil.isAuxServiceStopped = isAuxServiceStopped;
    }

}
