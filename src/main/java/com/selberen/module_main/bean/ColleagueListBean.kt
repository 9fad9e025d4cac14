/*
 * Typed list response whose items are ColleagueBean, built on the shared BaseListDataBean.
 */
package com.selberen.module_main.bean

import com.selberen.library_network.bean.BaseListDataBean

class ColleagueListBean : BaseListDataBean<ColleagueBean>()
