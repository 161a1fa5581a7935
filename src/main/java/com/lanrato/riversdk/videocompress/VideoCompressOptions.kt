package com.lanrato.riversdk.videocompress

import android.net.Uri

/**
 * What to compress: the source videos and the target bitrate (bits per second) and size.
 */
data class VideoCompressOptions(
    val uris: List<Uri>,
    val videoBitrate: Int,
    val videoWidth: Double? = null,
    val videoHeight: Double? = null,
)
