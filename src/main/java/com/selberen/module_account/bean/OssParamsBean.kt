package com.selberen.module_account.bean

import com.selberen.library_network.bean.BaseBean

/**
 * 头像上传到 OSS 的参数：对象存到 https://{endpoint} 的 bucket 下，键以 dir 开头。
 */
data class OssParamsBean(val data: DataBean) : BaseBean() {

    data class DataBean(
        val endpoint: String,
        val bucket: String,
        val dir: String,
    )
}
