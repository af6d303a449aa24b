/*
 * Models a login response whose nested Data carries SIP credentials, server addresses, a token,
 * and user and department records.
 */
package com.hw.baselibrary.net.respone

data class LoginBean(val code: Int,val data:Data,val msg:String,val enMsg:String) {

    data class Data(
        val scIp: String,
        val sipNum: String,
        val sipPassword: String,
        val sipUri: String,
        val flow: String,
        val address: String,
        val token: String,
        val serviceAreaCode: String,
        val Unified_Access_Number: String?,
        val user: User,
        val firstDeptInfo: FirstDeptInfo

    ){
        /**
         * Replaces the generated data-class text so that logging Data shows fixed asterisks for
         * sipPassword and token, and leaves out every field after sipUri's group.
         */
        override fun toString(): String {
            return "Data(scIp='$scIp', sipNum='$sipNum', sipPassword='***', token='***')"
        }

        data class User(val sip: String, val name: String, val deptCode: String, val deptName: String, val shortName: String)
        data class FirstDeptInfo(val id: Int, val struId: String, val struFname: String, val struSname: String, val supStru: String, val struGrade: String, val adminCode: String, val adminValue: String)
    }


}
