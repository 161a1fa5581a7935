package com.lanrato.riversdk.functionlist

import android.os.Bundle
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.role.RoleData

/** The params of the float view's function list request (the role's fields are added by the caller). */
object FunctionListManager {
    fun getFunctionListParams(roleData: RoleData?): Bundle = Bundle().apply {
        putString("userId", UserInformation.getInstance().userId)
    }
}
