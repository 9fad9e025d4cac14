package com.selberen.module_main.event

/**
 * desc   : 生成排班
 */
class GenerateCirclePaiBanEvent
