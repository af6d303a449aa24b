/*
 * Builds OkHttp JSON request bodies from strings, both through a plain function and through a
 * String extension that calls it. It also turns the edits of an EditText into a Flow of its text.
 */
package com.hw.baselibrary

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Parsed once and shared by every body built here.
 */
private val JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")

/**
 * json 字符串转请求体
 */
fun requestBody(json: String): RequestBody = RequestBody.create(JSON_MEDIA_TYPE, json)

/**
 * The JvmName keeps this extension's JVM signature apart from the top-level requestBody(String),
 * which would otherwise have the same one.
 */
@JvmName("stringRequestBody")
fun String.requestBody(): RequestBody = requestBody(this)

/**
 * 输入框文字变化的 Flow
 */
fun EditText.textChangeFlow(): Flow<CharSequence> = callbackFlow {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Null text is sent as an empty string. trySend never suspends inside the watcher, so
            // a value is dropped if the buffer is full.
            trySend(s ?: "")
        }
        override fun afterTextChanged(s: Editable?) {}
    }
    addTextChangedListener(watcher)
    // Keeps the flow alive until the collector cancels, then detaches the watcher from the
    // EditText.
    awaitClose { removeTextChangedListener(watcher) }
}
