package com.selberen.library_network.bean

/**
 * 接口返回的公共部分：code 与 msg
 *
 * code 默认即成功码：App 里自己拼出的 bean（如合并的节假日、系统配置结果）也走同一个返回码检查。
 */
open class BaseBean {

    var code: Int = CODE_SUCCESS

    var msg: String = ""

    companion object {

        /**
         * 成功
         */
        const val CODE_SUCCESS = 0

        /**
         * 登录 token 失效或过期，需要重新登录
         */
        const val CODE_TOKEN_INVALID = 401
    }
}
