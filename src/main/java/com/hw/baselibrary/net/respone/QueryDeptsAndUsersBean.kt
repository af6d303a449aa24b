/*
 * Wraps a department and user query response as a code, a message and a DataX payload.
 */
package com.hw.baselibrary.net.respone

data class QueryDeptsAndUsersBean(
    val code: Int,
    val data: DataX,
    val msg: String
)
