package com.lanrato.riversdk.core.floatview.model

/** The float view's server function info (riverSdk data, read with Gson). */
class FunctionInfo {
    var sdk_state: String? = null
    var function_lists: List<FunctionItem>? = null

    class FunctionItem {
        var name: String? = null
        var url: String? = null
        var red_point: String? = null
    }
}
