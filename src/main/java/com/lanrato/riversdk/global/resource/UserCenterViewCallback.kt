/*
 * Ignores both the show and dismiss notifications of the user center view.
 */
package com.lanrato.riversdk.global.resource

import com.lanrato.riversdk.core.callback.ShowViewCallback

/**
 * 显示用户中心视图的回调
 */
class UserCenterViewCallback : ShowViewCallback() {
    override fun onViewShow() {}
    override fun onViewDismiss() {}
}
