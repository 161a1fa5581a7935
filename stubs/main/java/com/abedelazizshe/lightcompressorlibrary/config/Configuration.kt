// Stand-in for LightCompressor's settings (see VideoCompressor.kt): only what the SDK passes.
package com.abedelazizshe.lightcompressorlibrary.config

import android.os.Environment
import com.abedelazizshe.lightcompressorlibrary.VideoQuality

data class Configuration(
    val quality: VideoQuality = VideoQuality.MEDIUM,
    val isMinBitrateCheckEnabled: Boolean = true,
    val videoBitrateInMbps: Int? = null,
    val videoHeight: Double? = null,
    val videoWidth: Double? = null,
    val videoNames: List<String>,
)

enum class SaveLocation(val directory: String) {
    pictures(Environment.DIRECTORY_PICTURES),
    downloads(Environment.DIRECTORY_DOWNLOADS),
    movies(Environment.DIRECTORY_MOVIES),
}

data class SharedStorageConfiguration(
    val saveAt: SaveLocation = SaveLocation.movies,
    val subFolderName: String? = null,
)
