/*
 * Implements VideoStrategy on top of the LightCompressor library. prepare delegates to
 * VideoFileHelper, and cancel stops VideoCompressor. startCompression passes every source uri to
 * VideoCompressor in one call, using a fixed low quality with the minimum-bitrate check off, plus
 * the bitrate, width and height from the options. Progress and results reach the caller's listener
 * through a LightCompressionCallback that also holds this strategy.
 */
package com.lanrato.riversdk.videocompress

import android.content.Context
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SaveLocation
import com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.videofile.VideoFileHelper

class LightVideoLoaderStrategy : VideoStrategy {

    private val tag: String = "LightVideoLoaderStrategy"
    override fun init(context: Context) {
    }

    override fun prepare(context: Context) {
        VideoFileHelper.prepare(context)
    }

    override fun startCompression(context: Context, options: VideoCompressOptions, listener: VideoCompressListener?) {
        val applicationContext = context.applicationContext
        val srcUriList = options.uris
        // Outputs go to shared Movies storage in a "videos" subfolder.
        val storageCfg = SharedStorageConfiguration(
            saveAt = SaveLocation.movies,
            subFolderName = "videos"
        )
        val compressionQuality = VideoQuality.LOW
        val isMinBitrateCheckEnabled = false
        // The bitrate is divided by one million to get Mbps, e.g. 2_000_000 becomes 2.
        val videoBitrateInMbps = (options.videoBitrate / 1000_000)
        val videoWidth = options.videoWidth
        val videoHeight = options.videoHeight
        // output names are the last path segment of each source uri
        val videoNames = options.uris.map { it.pathSegments.last() }
        // This local shadows the listener parameter; the wrapper receives the caller's listener,
        // which may be null, together with this strategy.
        val listener = LightCompressionCallback(listener, this)
        VideoCompressor.start(
            context = applicationContext,
            uris = srcUriList,
            isStreamable = false,
            storageCfg,
            configureWith = Configuration(
                quality = compressionQuality,
                isMinBitrateCheckEnabled = isMinBitrateCheckEnabled,
                videoBitrateInMbps = videoBitrateInMbps,
                videoHeight = videoHeight,
                videoWidth = videoWidth,
                videoNames = videoNames
            ),
            listener = listener
        )
        LogHelper.d(tag, "videoBitrateInMbps:${options.videoBitrate / 1000_000}")
    }

    override fun cancel() {
        VideoCompressor.cancel()
    }
}
