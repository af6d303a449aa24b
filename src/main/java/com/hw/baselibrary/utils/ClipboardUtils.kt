/*
 * Replaces the system clipboard's current clip with a plain-text clip labeled "text".
 * LocContext.init must have run first.
 */
package com.hw.baselibrary.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 剪贴板
 */
object ClipboardUtils {

    fun copyText(text: CharSequence) {
        val clipboard = LocContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
