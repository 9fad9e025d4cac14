/*
 * Response extending BaseBean that carries a list of HolidaysBean in data.
 */
package com.selberen.module_main.bean

import com.selberen.library_network.bean.BaseBean

class Holidays3YearBean(val data: List<HolidaysBean>) : BaseBean()
