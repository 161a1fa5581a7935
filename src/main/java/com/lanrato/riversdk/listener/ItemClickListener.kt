/*
 * Callback for an item click, giving the view, nullable item and position.
 */
package com.lanrato.riversdk.listener

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(
        view: View?,
        bean: T?,
        position: Int
    )
}
