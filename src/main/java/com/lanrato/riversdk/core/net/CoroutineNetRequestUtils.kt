package com.lanrato.riversdk.core.net

import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.net.RequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Server requests for coroutines: POST on the IO dispatcher, the JSON answer returned.
 */
object CoroutineNetRequestUtils {

    class CoroutineNetException(message: String?, cause: Throwable? = null) : Exception(message, cause)

    /** Returns the answer as a JSONObject; throws [CoroutineNetException] when no answer arrives. */
    @JvmStatic
    @Throws(CoroutineNetException::class)
    suspend fun postRequestServer(url: String?, entity: RequestEntity?): Any? = withContext(Dispatchers.IO) {
        try {
            RequestManager.getInstance().send(RiverSDKApplicationProxy.getContext(), url, entity, RequestManager.METHOD_POST)
        } catch (e: Exception) {
            throw CoroutineNetException(e.message ?: e.toString(), e)
        }
    }
}
