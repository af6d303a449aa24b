package com.hw.baselibrary.net.respone

//分页查询用户信息 返回的数据
data class DataX(
    val departments: List<Department>,
    val users: List<UserBean>
)
