/*
 * Adapts LightCompressor's CompressionListener to the SDK's VideoCompressListener, forwarding
 * every event with its source index unchanged and skipping the forward when no listener was given.
 */
package com.lanrato.riversdk.videocompress

import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.lanrato.riversdk.common.log.LogHelper

/**
 * Carries LightCompressor's results to the caller's listener, which may be null.
 */
class LightCompressionCallback(
    private val listener: VideoCompressListener?,
    val strategy: VideoStrategy,
) : CompressionListener {
    private val tag = "LightCompressionCallback"

    override fun onStart(index: Int) {
        listener?.onStart(index)
    }

    override fun onProgress(index: Int, percent: Float) {
        listener?.onProgress(index, percent)
    }

    /**
     * Successes and failures are also logged with their index, so they show up even without a
     * listener; path may be null and is passed on as given.
     */
    override fun onSuccess(index: Int, size: Long, path: String?) {
        LogHelper.d(tag, "video $index compressed: $path ($size bytes)")
        listener?.onSuccess(index, size, path)
    }

    override fun onFailure(index: Int, failureMessage: String) {
        LogHelper.e(tag, "video $index failed: $failureMessage")
        listener?.onFailure(index, failureMessage)
    }

    override fun onCancelled(index: Int) {
        listener?.onCancelled(index)
    }
}
