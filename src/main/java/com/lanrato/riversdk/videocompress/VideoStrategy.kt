/*
 * Contract for a video compression backend: init and prepare with a context, start compressing
 * with options and an optional listener, and cancel.
 */
package com.lanrato.riversdk.videocompress

import android.content.Context

interface VideoStrategy {
    fun init(context: Context)
    fun prepare(context: Context)
    fun startCompression(context: Context, options: VideoCompressOptions, listener: VideoCompressListener?)
    fun cancel()
}
