package com.selberen.module_main.event

/**
 * desc   : vip状态改变
 */
class VipStateChangeEvent
