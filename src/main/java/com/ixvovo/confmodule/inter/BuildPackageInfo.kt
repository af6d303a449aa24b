package com.ixvovo.confmodule.inter

/**
 * @description: 打包信息
 *
 */
object BuildPackageInfo {

    /**
     * 打包时间
     */
    const val BUILD_TIME = "2022-02-16 21:31"
    /**
     * 打包版本
     */
    const val BUILD_VERSION = "1.0.1"

}
