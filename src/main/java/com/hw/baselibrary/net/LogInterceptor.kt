/*
 * Declares a singleton object that has no members or behavior of its own.
 */
package com.hw.baselibrary.net

object LogInterceptor {
}
