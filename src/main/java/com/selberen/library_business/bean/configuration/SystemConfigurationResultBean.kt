/*
 * Adds an advert flag and three agreement text fields to BaseBean.
 */
package com.selberen.library_business.bean.configuration

import com.selberen.library_network.bean.BaseBean

data class SystemConfigurationResultBean(
    val advertState: Boolean,
    val userProtocol: String,
    val privacyPolicy: String,
    val vipProtocol: String,

    ) : BaseBean()
