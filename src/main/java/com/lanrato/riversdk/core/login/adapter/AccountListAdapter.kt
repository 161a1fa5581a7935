/*
 * Shows the saved UserInfo list in a list widget, one row per account with its name and a delete
 * icon. The adapter edits the list it was given in place, so the caller's list shrinks too. After
 * each delete the listener hears delete(user), and when nothing is left it also hears empty().
 */
package com.lanrato.riversdk.core.login.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.login.model.UserInfo

/**
 * The saved accounts in the login popup. Each row's delete icon removes that account; removing the
 * last one empties the list.
 */
class AccountListAdapter(
    private val context: Context,
    private val accounts: MutableList<UserInfo>,
    private val listener: AccountOperationListener
) : BaseAdapter() {

    interface AccountOperationListener {
        fun delete(userInfo: UserInfo)
        fun empty()
    }

    override fun getCount(): Int = accounts.size
    override fun getItem(position: Int): Any = accounts[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is reused when given, so a row's layout is inflated only once. The layout
        // and view ids are looked up by name through ResourceUtils.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(ResourceUtils.getLayoutId(context, "g1_sdk_login_account_item"), parent, false)
        val user = accounts[position]
        view.findViewById<TextView>(ResourceUtils.getResourceId(context, "tv_account_name"))!!.text = user.username
        view.findViewById<View>(ResourceUtils.getResourceId(context, "iv_delete_account"))!!.setOnClickListener {
            // The handler captures this row's user, not its position, so it removes the right
            // account even after earlier rows have shifted.
            accounts.remove(user)
            notifyDataSetChanged()
            listener.delete(user)
            if (accounts.isEmpty()) listener.empty()
        }
        return view
    }
}
