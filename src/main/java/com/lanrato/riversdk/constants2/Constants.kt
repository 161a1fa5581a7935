/*
 * Defines three integer type codes with the values zero, one and two.
 */
package com.lanrato.riversdk.constants2

interface Constants {
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
    }
}
