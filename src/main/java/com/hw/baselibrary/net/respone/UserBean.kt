package com.hw.baselibrary.net.respone

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class UserBean(
    var id: Int,
    var userLoginId: String = "",
    var userName: String = "",
    var deptCode: String = "",
    var deptName: String = "",
    var shortName: String = "",
    var isCheck: Boolean = false,
    var sipNum: String = "",
    val adminCode: String = "",
    val adminName: String = "",
    val firstChar: String = "",
    val scIp: String = "",
    val sipAccount: String = "",
    val sipPassword: String = "",
    val token: Any = "",
    val deptShortName: String = ""
) : Serializable, MultiItemEntity {
    /**
     * Equality looks only at userName and sipNum (a conference site carries no id), so beans that differ in isCheck or dept
     * fields still match in sets and lists.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserBean

        if (userName != other.userName) return false
        if (sipNum != other.sipNum) return false

        return true
    }

    /**
     * Built from the same two fields as equals, so equal beans always share a hash code.
     */
    override fun hashCode(): Int {
        var result = userName.hashCode()
        result = 31 * result + sipNum.hashCode()
        return result
    }

    companion object {
        const val PHONE_ID = 291
        const val SELECT_ALL_ID = 292

        @JvmStatic
        fun createEmptyUserBean(id: Int = -1, userName: String = "") =
            UserBean(id = id, userName = userName)
    }

    /**
     * Every user reports item type 0, so all items share one view type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
