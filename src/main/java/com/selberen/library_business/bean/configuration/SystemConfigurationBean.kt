/*
 * The body of the configuration response: a list of control entries. Each entry has a type and a
 * nullable package name, version, channel and configuration string.
 */
package com.selberen.library_business.bean.configuration

import com.selberen.library_network.bean.BaseBean

/**
 * The server's configuration entries; SystemConfigurationManager picks one per type.
 */
data class SystemConfigurationBean(val data: DataBean) : BaseBean() {

    data class DataBean(val systemControl: List<SystemControlBean>) {

        data class SystemControlBean(
            val type: Int,
            val packageName: String?,
            val version: String?,
            val channel: String?,
            val configuration: String?,
        )
    }
}
