// Stand-in for LightCompressor's settings (see VideoCompressor.kt): only what the SDK passes.
package com.abedelazizshe.lightcompressorlibrary.config

import android.os.Environment
import com.abedelazizshe.lightcompressorlibrary.VideoQuality

data class Configuration(
    val quality: VideoQuality,
    val isMinBitrateCheckEnabled: Boolean,
    val videoBitrateInMbps: Int?,
    val videoHeight: Double?,
    val videoWidth: Double?,
    val videoNames: List<String>,
)

enum class SaveLocation(val directory: String) {
    /**
     * This stub defines only movies, unlike LightCompressor, whose SaveLocation also offers
     * pictures and downloads.
     */
    movies(Environment.DIRECTORY_MOVIES),
}

data class SharedStorageConfiguration(
    val saveAt: SaveLocation,
    val subFolderName: String?,
)
