/*
 * Declares a source-retained annotation whose companion object holds three string constants: "1",
 * "2" and "3".
 */
package com.lanrato.riversdk.keys

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class StringKeys {
    companion object {
        const val KEY_ONE = "1"
        const val KEY_TWO = "2"
        const val KEY_THREE = "3"
    }
}
