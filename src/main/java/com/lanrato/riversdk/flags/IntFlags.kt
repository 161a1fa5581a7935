/*
 * Declares a source-retained annotation whose companion object holds three int constants: 0, 1 and
 * 2.
 */
package com.lanrato.riversdk.flags

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class IntFlags {
    companion object {
        const val MODE_A = 0
        const val MODE_B = 1
        const val MODE_C = 2
    }
}
