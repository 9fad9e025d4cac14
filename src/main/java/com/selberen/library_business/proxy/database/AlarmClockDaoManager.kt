/*
 * Exposes batch add, update, add-or-update, read and delete calls for AlarmClockDBBean rows, each
 * forwarding to DaoManagerHelper. Every call passes a lambda that fetches alarmClockDao from the
 * GreenDaoManager singleton. The class keeps no state of its own, so the calls need no set order.
 */
package com.selberen.library_business.proxy.database

import com.selberen.library_business.helper.DaoManagerHelper
import com.selberen.library_database.bean.AlarmClockDBBean
import com.selberen.library_database.greendao.AlarmClockDBBeanDao
import com.selberen.library_database.manager.GreenDaoManager

class AlarmClockDaoManager {

    companion object{

        @JvmStatic
        fun addList(list: List<AlarmClockDBBean>): Boolean {
            return DaoManagerHelper.addList(list) {
                GreenDaoManager.getInstance().alarmClockDao
            }
        }

        @JvmStatic
        fun updateList(list: List<AlarmClockDBBean>): Boolean {
            return DaoManagerHelper.updateList(list) {
                GreenDaoManager.getInstance().alarmClockDao
            }
        }

        @JvmStatic
        fun addOrUpdateList(list: List<AlarmClockDBBean>): Boolean {
            return DaoManagerHelper.addOrUpdateList(list) {
                GreenDaoManager.getInstance().alarmClockDao
            }
        }

        @JvmStatic
        fun getList(): List<AlarmClockDBBean> {
            return DaoManagerHelper.getList({
                GreenDaoManager.getInstance().alarmClockDao
            })
        }


        @JvmStatic
        fun delList(ids: List<Int>): Boolean {
            // An empty id list returns false at once, so neither the helper nor the DAO is
            // touched.
            if(ids.isEmpty()){
                return false
            }
            return DaoManagerHelper.delList(ids, {
                GreenDaoManager.getInstance().alarmClockDao
            }, {
                // Alongside the ids, the helper gets the column name of the Id property through a
                // second lambda.
                AlarmClockDBBeanDao.Properties.Id.columnName
            })
        }

    }

}
