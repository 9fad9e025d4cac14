package com.selberen.library_business.event.main

import com.selberen.library_base.base.BaseFragment

/**
 * 重建底部导航里 tag 对应的页面
 */
class BottomNavigationReInitEvent(val tag: String, val fragment: BaseFragment)
