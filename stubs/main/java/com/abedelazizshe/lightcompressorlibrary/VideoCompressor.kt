// Stand-in for LightCompressor (com.abedelazizshe.lightcompressorlibrary, not served): it does not
// re-encode; it copies each source video under its output name into the configured shared folder on a
// worker thread and reports start, progress, success, failure and cancel on the main thread.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.SharedStorageConfiguration
import java.io.File

object VideoCompressor {
    @Volatile
    private var cancelled = false

    /**
     * This stub ignores isStreamable and reads only videoNames from the configuration, so
     * LightCompressor's quality, bitrate, resize and audio settings change nothing here.
     */
    @JvmStatic
    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean,
        sharedStorageConfiguration: SharedStorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener,
    ) {
        cancelled = false
        val main = Handler(Looper.getMainLooper())
        val dir = File(Environment.getExternalStoragePublicDirectory(sharedStorageConfiguration.saveAt.directory),
            sharedStorageConfiguration.subFolderName ?: "")
        Thread {
            uris.forEachIndexed { index, uri ->
                main.post { listener.onStart(index) }
                val out = File(dir, configureWith.videoNames[index])
                try {
                    dir.mkdirs()
                    context.contentResolver.openInputStream(uri)!!.use { input ->
                        out.outputStream().use { output ->
                            val total = maxOf(input.available(), 1).toFloat()
                            val buffer = ByteArray(64 * 1024)
                            var copied = 0L
                            while (true) {
                                if (cancelled) throw InterruptedException()
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                copied += n
                                val percent = minOf(copied * 100f / total, 100f)
                                main.post { listener.onProgress(index, percent) }
                                Thread.sleep(10) // a compressor takes its time
                            }
                        }
                    }
                    main.post { listener.onSuccess(index, out.length(), out.path) }
                } catch (e: InterruptedException) {
                    out.delete()
                    main.post { listener.onCancelled(index) }
                    return@Thread
                } catch (e: Exception) {
                    out.delete()
                    main.post { listener.onFailure(index, e.message ?: e.toString()) }
                }
            }
        }.start()
    }

    @JvmStatic
    fun cancel() {
        cancelled = true
    }
}

/**
 * LightCompressor's VideoQuality also has VERY_LOW, MEDIUM, HIGH and VERY_HIGH, while this stub
 * keeps only LOW.
 */
enum class VideoQuality { LOW }

interface CompressionListener {
    fun onStart(index: Int)
    fun onProgress(index: Int, percent: Float)
    fun onSuccess(index: Int, size: Long, path: String?)
    fun onFailure(index: Int, failureMessage: String)
    fun onCancelled(index: Int)
}
