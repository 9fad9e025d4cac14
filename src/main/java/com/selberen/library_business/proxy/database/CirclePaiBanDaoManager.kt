/*
 * Gives CirclePaiBanDBBean rows the same static batch calls through DaoManagerHelper. Each call
 * hands over a lambda that reads circlePaiBanDao from the GreenDaoManager singleton. Nothing is
 * cached here, so each call asks the singleton for the DAO again.
 */
package com.selberen.library_business.proxy.database

import com.selberen.library_business.helper.DaoManagerHelper
import com.selberen.library_database.bean.CirclePaiBanDBBean
import com.selberen.library_database.greendao.CirclePaiBanDBBeanDao
import com.selberen.library_database.manager.GreenDaoManager

class CirclePaiBanDaoManager {

    companion object{

        @JvmStatic
        fun addList(list: List<CirclePaiBanDBBean>): Boolean {
            return DaoManagerHelper.addList(list) {
                GreenDaoManager.getInstance().circlePaiBanDao
            }
        }

        @JvmStatic
        fun updateList(list: List<CirclePaiBanDBBean>): Boolean {
            return DaoManagerHelper.updateList(list) {
                GreenDaoManager.getInstance().circlePaiBanDao
            }
        }

        @JvmStatic
        fun addOrUpdateList(list: List<CirclePaiBanDBBean>): Boolean {
            return DaoManagerHelper.addOrUpdateList(list) {
                GreenDaoManager.getInstance().circlePaiBanDao
            }
        }

        @JvmStatic
        fun getList(): List<CirclePaiBanDBBean> {
            return DaoManagerHelper.getList({
                GreenDaoManager.getInstance().circlePaiBanDao
            })
        }


        @JvmStatic
        fun delList(ids: List<Int>): Boolean {
            // For example, delList(emptyList()) returns false without invoking the helper or the
            // DAO.
            if(ids.isEmpty()){
                return false
            }
            return DaoManagerHelper.delList(ids, {
                GreenDaoManager.getInstance().circlePaiBanDao
            }, {
                // The column name comes from the Id property of CirclePaiBanDBBeanDao.Properties
                // and is supplied through its own lambda.
                CirclePaiBanDBBeanDao.Properties.Id.columnName
            })
        }

    }

}
