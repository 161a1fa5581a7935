package com.lanrato.riversdk.core.login.model

/** A saved account: name and password. */
data class UserInfo(var username: String?, var pwd: String?)
