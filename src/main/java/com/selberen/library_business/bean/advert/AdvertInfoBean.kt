package com.selberen.library_business.bean.advert

/**
 * One ad slot as the configuration (type 218) gives it; the field names are the JSON keys. Every
 * field has a default, so Gson's no-arg construction keeps the defaults of missing keys.
 */
data class AdvertInfoBean(
    var type: Int = 0,                          // 0 关闭，1 穿山甲，2 广点通，3 快手
    var cover_type: Int = 0,                    // 兜底的广告平台
    var type2: Int = -1,                        // 大于 -1 时覆盖 type
    var cover_type2: Int = -1,                  // 大于 -1 时覆盖 cover_type
    var circle_cover: List<String> = emptyList(), // 轮换的 "主,兜底"，如 "csj,gdt"
    var code_ids: CodeIds = CodeIds(),
    var timeout: Long = 0,                      // 秒
    var preload: Boolean = false,
) {
    data class CodeIds(
        var csj: List<CodeId> = emptyList(),
        var gdt: List<CodeId> = emptyList(),
        var ks: List<CodeId> = emptyList(),
    )

    data class CodeId(
        var id: String = "",
        var enabled: Boolean = true,
        var ar: Float = 0f,                     // 宽高比或屏幕高度的比例
    )
}
