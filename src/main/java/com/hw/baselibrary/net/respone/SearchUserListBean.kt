package com.hw.baselibrary.net.respone

import java.util.ArrayList

/**
 * 搜索用户列表
 */
data class SearchUserListBean(
    val data: ArrayList<UserBean>,
    val msg: String,
    val enMsg: String,
    val code: Int
)
