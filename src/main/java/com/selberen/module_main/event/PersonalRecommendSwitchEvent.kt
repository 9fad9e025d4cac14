package com.selberen.module_main.event

/**
 * desc   : 个性化推荐开关
 */
class PersonalRecommendSwitchEvent(val enabled: Boolean)
