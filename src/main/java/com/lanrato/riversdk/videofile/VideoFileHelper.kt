package com.lanrato.riversdk.videofile

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The shared folder compressed videos go to (Movies/videos, as LightVideoLoaderStrategy configures).
 */
object VideoFileHelper {
    @JvmStatic
    fun prepare(context: Context): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "videos")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
