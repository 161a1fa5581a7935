/*
 * Uploads this process's logcat output to a log center when triggered. updateInfo keeps the
 * uploadLog object from a stage answer. onTrigger reads the log and runs upload through
 * TaskExecutor: createUpload returns an uploadId, then each 64 KiB slice goes to uploadPart as
 * Base64, numbered from 1. An exception in reading or sending is caught and logged, so a failed
 * upload ends quietly.
 */
package com.lanrato.riversdk.uploadlog

import android.content.Context
import android.net.Uri
import android.os.Process
import android.util.Base64
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.constants.ApiPaths
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.domain.DomainResolver
import com.lanrato.riversdk.executor.TaskExecutor
import com.lanrato.riversdk.handler.ActionHandler
import com.lanrato.riversdk.net.RequestManager
import org.json.JSONObject

/**
 * On its trigger, sends the SDK's log (this process's log lines) to the log center in parts:
 * createUpload -> uploadId, then uploadPart for each part.
 */
class UploadLogAction(actionName: String) : ActionHandler(actionName) {

    private var uploadInfo: JSONObject? = null

    override fun hasData(): Boolean = uploadInfo != null

    override fun getName() = TAG

    override fun init(context: Context?) {
    }

    override fun updateInfo(mode: Int, data: JSONObject?, t: Any?) {
        // A null data keeps the previous info, while data without an uploadLog object clears it,
        // because optJSONObject yields null.
        if (data != null) uploadInfo = data.optJSONObject("uploadLog")
    }

    override fun onTrigger(context: Context, trigger: Trigger) {
        if (!canTrigger(context)) return
        // The application context keeps the background task from holding on to an Activity.
        val app = context.applicationContext
        TaskExecutor.getInstance().execute {
            try {
                upload(app, readLog().toByteArray())
            } catch (e: Exception) {
                LogHelper.w(TAG, "upload failed: $e")
            }
        }
    }

    private fun readLog(): String = try {
        // -d dumps the current buffer and exits, and --pid keeps only this process's lines; stderr
        // is merged, so logcat's own errors land in the text.
        val p = ProcessBuilder("logcat", "-d", "-v", "time", "--pid=${Process.myPid()}").redirectErrorStream(true).start()
        p.inputStream.bufferedReader().readText()
    } catch (e: Exception) {
        "log unavailable: $e\n"
    }

    /** The log center; the base-url setting (riversdk.baseUrl) points it at that base. */
    private fun logUrl(path: String): String {
        val base = System.getProperty(DomainResolver.BASE_URL_PROPERTY)
        // Without the base-url property the fixed log-center address is used; with it, only that
        // address's path is kept, and DomainResolver builds the URL for domain kind 0.
        if (base.isNullOrEmpty()) return ApiPaths.logCenterUrl + path
        return DomainResolver.getInstance().getURL(0, Uri.parse(ApiPaths.logCenterUrl).path + path)
    }

    private fun upload(context: Context, log: ByteArray) {
        // Ceiling division: 150000 bytes give (150000 + 65535) / 65536 = 3 parts, the last of them
        // 18928 bytes; an empty log gives 0 parts.
        val parts = (log.size + PART - 1) / PART
        val rm = RequestManager.getInstance()
        // taskId is sent as null when no uploadLog info has arrived.
        val created = rm.send(context, logUrl(ApiPaths.createUploadPath), RequestEntity.obtain(
            mapOf("fileName" to "sdk_${System.currentTimeMillis()}.log", "fileSize" to log.size, "partCount" to parts,
                "taskId" to uploadInfo?.optString("taskId"))), RequestManager.METHOD_POST)
        val uploadId = created.optJSONObject("data")?.optString("uploadId")
        // Stops unless the answer has result 1 and a non-empty uploadId.
        if (created.optInt("result") != 1 || uploadId.isNullOrEmpty()) return LogHelper.w(TAG, "createUpload: $created")
        for (i in 0 until parts) {
            val chunk = log.copyOfRange(i * PART, minOf(log.size, (i + 1) * PART))
            rm.send(context, logUrl(ApiPaths.uploadPartPath), RequestEntity.obtain(mapOf("uploadId" to uploadId,
                "partNumber" to i + 1, "content" to Base64.encodeToString(chunk, Base64.NO_WRAP))), RequestManager.METHOD_POST)
        }
        LogHelper.i(TAG, "log uploaded: ${log.size} bytes in $parts parts")
    }

    override fun getActionType(): Int = 2

    companion object {
        private const val TAG = "UploadLogAction"
        private const val PART = 64 * 1024
    }
}
