package com.selberen.library_business.bean.user

import com.selberen.library_network.bean.BaseBean

data class UserInfoBean(val data: DataBean) : BaseBean() {

    /**
     * Kept as JSON in the "login" preferences by UserInfoManager.
     */
    data class DataBean(
        val id: Int,
        val userNick: String,
        val avatar: String,
        val phonenumber: String,
        val lastSigninDate: String,
        val vipLastTime: String,
    )
}
