package com.lanrato.riversdk.core.review.view

/**
 * The review dialog's texts and bad-answer target, as the appScore config gives them (Gson), plus
 * the game event that triggered it.
 */
class DialogParams {
    var showInfo = ShowInfo()
    var content = Content()
    var eventName: String = ""
    var eventValue: String = ""

    class ShowInfo {
        var how_to_evaluate: String = ""
        var need_bad: String = ""
        var encourage: String = ""
    }

    /** badType "1" = the SDK's complaint dialog, else badUrl opens. */
    class Content {
        var badType: String? = null
        var badUrl: String = ""
    }
}
