/*
 * Null-safe non-empty check, exposed to Java as a static method.
 */
package com.lanrato.riversdk.utils

object StringVerifyUtil {
    @JvmStatic
    fun isNotEmpty(s: String?): Boolean = !s.isNullOrEmpty()
}
