/*
 * Manages the shift title table: add, update, add-or-update, read and delete-by-id each delegate
 * to DaoManagerHelper with a lambda returning paiBanTitleDao. initPaiBan seeds six default titles
 * with colors, guarded by an empty table and a shared-preference flag. getColorByTitle maps a
 * title to its color using a list the caller has already loaded, for example from getList.
 * initPaiBan reads through getList and writes through addList, so the database and preferences
 * must be usable before it runs.
 */
package com.selberen.library_business.proxy.database

import com.selberen.library_business.helper.DaoManagerHelper
import com.selberen.library_common.helper.SharedPreferenceHelper
import com.selberen.library_database.bean.PaiBanTitleDBBean
import com.selberen.library_database.greendao.PaiBanTitleDBBeanDao
import com.selberen.library_database.manager.GreenDaoManager
import org.greenrobot.greendao.query.QueryBuilder

class PaiBanTitleDaoManager {

    companion object {

        /**
         * 如果是第一次，就初始化
         */
        @JvmStatic
        fun initPaiBan(){
            val list = getList()
            // The flag is set once seeding happens, so if every title is deleted later, the next
            // call does not refill the table.
            val isPaiBanTitleEdit = SharedPreferenceHelper.getBoolean("paiban", "is_paiban_title_edit")
            // Both must hold: a true flag skips seeding even for an empty table, and a non-empty
            // table skips seeding even with the flag false.
            if(list.isEmpty() && !isPaiBanTitleEdit){
                addList(
                    listOf(
                    PaiBanTitleDBBean().apply {
                        // Every seed row has a null id, so the key each row gets is left to
                        // DaoManagerHelper.addList and the DAO.
                        this.id = null
                        this.title = "白班"
                        this.color = "#FF00C8C3"
                        // createTime is a small descending number, not a clock time: 8 - 2L gives
                        // 6, and the six rows get 6, 5, 4, 3, 2, 1 in list order.
                        this.createTime = 8 - 2L
                    },
                    PaiBanTitleDBBean().apply {
                        this.id = null
                        this.title = "夜班"
                        this.color = "#FF5866F3"
                        this.createTime = 8 - 3L
                    },
                    PaiBanTitleDBBean().apply {
                        this.id = null
                        this.title = "早班"
                        this.color = "#FF86BF00"
                        this.createTime = 8 - 4L
                    },
                    PaiBanTitleDBBean().apply {
                        this.id = null
                        this.title = "休息"
                        this.color = "#FFFF9B20"
                        this.createTime = 8 - 5L
                    },
                    PaiBanTitleDBBean().apply {
                        this.id = null
                        this.title = "中班"
                        this.color = "#FFFB5B4E"
                        this.createTime = 8 - 6L
                    },
                    PaiBanTitleDBBean().apply {
                        this.id = null
                        this.title = "值班"
                        this.color = "#FFDC0352"
                        this.createTime = 8 - 7L
                    }
                ))

                // addList's Boolean result is not checked; the flag is written whenever this
                // branch runs.
                SharedPreferenceHelper.setBoolean("paiban", "is_paiban_title_edit", true)
            }
        }

        /**
         * 根据标题，从 list 里找到相对应的颜色值，找不到时返回黑色
         */
        @JvmStatic
        fun getColorByTitle(list: List<PaiBanTitleDBBean>,
                            title: String
        ) : String {
            // A linear scan returns the first exact, case-sensitive match, so with duplicate
            // titles the earliest item's color wins; an empty list or no match falls through to
            // the default.
            for (item in list) {
                if (item.title == title) {
                    return item.color
                }
            }
            return "#ff000000"
        }

        /**
         * 添加列表
         */
        @JvmStatic
        fun addList(list: List<PaiBanTitleDBBean>): Boolean {
            return DaoManagerHelper.addList(list) {
                GreenDaoManager.getInstance().paiBanTitleDao
            }
        }

        /**
         * 更新列表
         */
        @JvmStatic
        fun updateList(list: List<PaiBanTitleDBBean>): Boolean {
            return DaoManagerHelper.updateList(list) {
                GreenDaoManager.getInstance().paiBanTitleDao
            }
        }

        /**
         * 添加或更新列表
         */
        @JvmStatic
        fun addOrUpdateList(list: List<PaiBanTitleDBBean>) :Boolean {
            return DaoManagerHelper.addOrUpdateList(list) {
                GreenDaoManager.getInstance().paiBanTitleDao
            }
        }

        /**
         * 获取所有数据
         */
        @JvmStatic
        fun getList(onCondition: ((QueryBuilder<PaiBanTitleDBBean>) -> Unit)? = null): List<PaiBanTitleDBBean> {
            return DaoManagerHelper.getList({
                GreenDaoManager.getInstance().paiBanTitleDao
            }, onCondition)
        }

        /**
         * 根据 ID 删除列表，ids 为空时返回 false
         * @param ids 多个id
         */
        @JvmStatic
        fun delList(ids: List<Int>): Boolean {
            // An empty id list gives false without reaching DaoManagerHelper.
            if(ids.isEmpty())
                return false
            return DaoManagerHelper.delList(ids, {
                GreenDaoManager.getInstance().paiBanTitleDao
            }, {
                // The Id property's column name tells the helper which column the ids match.
                PaiBanTitleDBBeanDao.Properties.Id.columnName
            })
        }
    }
}
