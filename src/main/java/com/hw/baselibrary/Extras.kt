/*
 * Property delegate that reads a keyed value from an Activity's intent extras or a Fragment's
 * arguments.
 */
package com.hw.baselibrary

import android.app.Activity
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class Extras<T>(private val key:String, private val default_:T){

    /**
     * Any other host, a missing bundle or a null value yields the default, and the result is then
     * cast to T.
     */
    operator fun getValue(thisRef:Any, kProperty:KProperty<*>):T=
            when(thisRef){
                is Activity -> thisRef.intent?.extras?.get(key) ?: default_
                is Fragment -> thisRef.arguments?.get(key) ?: default_
                else -> default_
            } as T
}
