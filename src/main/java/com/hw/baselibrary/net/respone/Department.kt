/*
 * A department entry shown in a multi-type list; showSpace and showLine are mutable display flags
 * with defaults.
 */
package com.hw.baselibrary.net.respone

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Department(
    val adminCode: String,
    val adminValue: String,
    val id: Int,
    val struFname: String,
    val struGrade: String,
    val struId: String,
    val struSname: String,
    val supStru: String,
    var showSpace:Boolean = false,
    var showLine:Boolean = true,
    ):MultiItemEntity {
    /**
     * The adapter selects the row layout by this value.
     */
    override fun getItemType(): Int = 1
}
