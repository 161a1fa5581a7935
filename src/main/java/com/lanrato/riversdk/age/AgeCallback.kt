/*
 * Two-outcome listener: the implementer reacts to onAgree or onDecline.
 */
package com.lanrato.riversdk.age

interface AgeCallback {
    fun onAgree()
    fun onDecline()
}
