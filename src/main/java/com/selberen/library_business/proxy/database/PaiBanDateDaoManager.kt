/*
 * Exposes static database calls for PaiBanDateDBBean rows: add, update, add-or-update, read all
 * and delete by id. Each call forwards its list or ids to DaoManagerHelper along with a lambda
 * that returns paiBanDateDao from the GreenDaoManager singleton, and returns the helper's result
 * unchanged.
 */
package com.selberen.library_business.proxy.database

import com.selberen.library_business.helper.DaoManagerHelper
import com.selberen.library_database.bean.PaiBanDateDBBean
import com.selberen.library_database.greendao.PaiBanDateDBBeanDao
import com.selberen.library_database.manager.GreenDaoManager

class PaiBanDateDaoManager {

    companion object {
        /**
         * 添加列表
         */
        @JvmStatic
        fun addList(list: List<PaiBanDateDBBean>): Boolean {
            return DaoManagerHelper.addList(list) {
                GreenDaoManager.getInstance().paiBanDateDao
            }
        }

        /**
         * 更新列表
         */
        @JvmStatic
        fun updateList(list: List<PaiBanDateDBBean>): Boolean {
            return DaoManagerHelper.updateList(list) {
                GreenDaoManager.getInstance().paiBanDateDao
            }
        }

        /**
         * 添加或更新列表
         */
        @JvmStatic
        fun addOrUpdateList(list: List<PaiBanDateDBBean>) :Boolean {
            return DaoManagerHelper.addOrUpdateList(list) {
                GreenDaoManager.getInstance().paiBanDateDao
            }
        }

        /**
         * 获取所有数据
         */
        @JvmStatic
        fun getList(): List<PaiBanDateDBBean> {
            // Only the DAO lambda is passed here, unlike PaiBanTitleDaoManager.getList, which also
            // forwards an optional query condition.
            return DaoManagerHelper.getList({
                GreenDaoManager.getInstance().paiBanDateDao
            })
        }

        /**
         * 根据 ID 删除列表，ids 为空时返回 false
         * @param ids 多个id
         */
        @JvmStatic
        fun delList(ids: List<Int>): Boolean {
            // An empty id list returns false without calling DaoManagerHelper, so no delete
            // reaches the DAO.
            if(ids.isEmpty())
                return false
            return DaoManagerHelper.delList(ids, {
                GreenDaoManager.getInstance().paiBanDateDao
            }, {
                // The second lambda gives the helper the database column name of the Id property
                // to delete by.
                PaiBanDateDBBeanDao.Properties.Id.columnName
            })
        }
    }
}
