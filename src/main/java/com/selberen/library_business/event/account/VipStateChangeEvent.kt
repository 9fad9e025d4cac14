package com.selberen.library_business.event.account

/**
 * @Description: VIP状态改变事件
 *
 */
class VipStateChangeEvent {
}
