package com.lanrato.riversdk.videocompress

/**
 * Results of a compression, per source index.
 */
interface VideoCompressListener {
    fun onStart(index: Int)
    fun onProgress(index: Int, percent: Float)
    fun onSuccess(index: Int, size: Long, path: String?)
    fun onFailure(index: Int, failureMessage: String)
    fun onCancelled(index: Int)
}
