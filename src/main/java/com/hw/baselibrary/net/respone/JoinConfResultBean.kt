/*
 * Holds a join-conference response: numeric code, string data, untyped enMsg and msg.
 */
package com.hw.baselibrary.net.respone

data class JoinConfResultBean(val code:Int,val data:String,val enMsg:Any,val msg:String)
