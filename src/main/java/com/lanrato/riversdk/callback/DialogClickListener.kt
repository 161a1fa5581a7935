/*
 * Two-outcome listener for a dialog's confirm and cancel choices.
 */
package com.lanrato.riversdk.callback

interface DialogClickListener {
    fun onConfirm()
    fun onCancel()
}
