/*
 * Shows Android toasts from one shared object, each call building a Toast from
 * LocContext.getContext() and showing it at once; one global flag, toggled by setShow, silently
 * drops every call while it is false.
 */
package com.hw.baselibrary.utils

import android.widget.Toast

/**
 * Toast 统一管理类
 */
object ToastHelper {
    /**
     * Starts true and is shared by all callers, so setShow(false) anywhere mutes toasts everywhere
     * until it is set back.
     */
    private var isShow = true
    private var lastShowString: String = ""
    private var lastShowTime = 0L
    private const val SHOW_DUR = 2000

    private fun ToastHelper() {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    fun isShow(): Boolean {
        return isShow
    }

    fun setShow(isShow: Boolean) {
        this.isShow = isShow
    }

    fun showShort(message: String) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Int overloads pass the value to Toast.makeText as a string resource id, so 42 is looked up
     * as a resource rather than shown as "42".
     */
    fun showShort(message: Int) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showLong(message: CharSequence) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    fun showLong(message: Int) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    fun show(message: CharSequence, duration: Int) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, duration).show()
        }
    }

    fun show(message: Int, duration: Int) {
        if (isShow) {
            Toast.makeText(LocContext.getContext(), message, duration).show()
        }
    }
}
