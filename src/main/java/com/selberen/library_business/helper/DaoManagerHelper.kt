/*
 * Wraps greenDAO data access objects with batch insert, update, upsert, query and delete helpers,
 * each taking its DAO from a supplier lambda. Every helper catches any exception, prints its stack
 * trace and reports failure by returning false or an empty list instead of throwing. Deletion
 * turns the id list into a raw SQL IN condition through the string builder above it, and callers
 * may first add their own conditions to the same query builder.
 */
package com.selberen.library_business.helper

import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

class DaoManagerHelper {
    companion object {
        // Builds a quoted SQL IN-list such as ("1","2","3")
        @JvmStatic
        fun <T> getRangeStringByIds(ids: List<T>): String {
            val sb = StringBuilder()
            sb.append("(")
            for (index in ids.indices) {
                // Each id is turned into text with its toString and wrapped in double quotes; an
                // empty list gives "()".
                sb.append("\"" + ids[index] + "\"")
                if (index < ids.size - 1) {
                    sb.append(",")
                }
            }
            sb.append(")")
            return sb.toString()
        }

        // Builds SQL CASE branches mapping each id to its position in the list
        @JvmStatic
        fun <T> getWhenCaseStringByIds(ids: List<T>): String {
            val sb = StringBuilder()
            sb.append(" ")
            for (index in ids.indices) {
                // For ids [9, 5] the result is "  when "9" then 0 when "5" then 1 ", padded with a
                // space at each end so it can sit between other SQL words.
                sb.append(" when \"" + ids[index] + "\" then " + index)
            }
            sb.append(" ")
            return sb.toString()
        }

        @JvmStatic
        fun <DB, AD : AbstractDao<DB, Long>> addList(
            list: List<DB>,
            onGetDao: () -> AD
        ): Boolean {
            // Rows are written one at a time; the loop stops at the first failure, and rows
            // already written are not undone here.
            try {
                val dao = onGetDao()
                list.forEach {
                    dao.insert(it)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun <DB, AD : AbstractDao<DB, Long>> updateList(
            list: List<DB>,
            onGetDao: () -> AD
        ): Boolean {
            try {
                val dao = onGetDao()
                list.forEach {
                    dao.update(it)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun <DB, AD : AbstractDao<DB, Long>> addOrUpdateList(
            list: List<DB>,
            onGetDao: () -> AD
        ): Boolean {
            try {
                val dao = onGetDao()
                list.forEach {
                    // insertOrReplace overwrites a row with the same key, so when keys repeat in
                    // the list, the last entity is the one stored.
                    dao.insertOrReplace(it)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun <DB, AD : AbstractDao<DB, Long>> getList(
            onGetDao: () -> AD,
            onCondition: ((QueryBuilder<DB>) -> Unit)? = null,
        ): List<DB> {
            try {
                val dao = onGetDao()
                val query = dao.queryBuilder()
                // The optional callback can add where clauses, ordering or limits before the query
                // runs; with no callback, every row is returned.
                onCondition?.invoke(query)
                return query.list()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return emptyList()
        }


        @JvmStatic
        fun <DB, AD : AbstractDao<DB, Long>> delList(
            ids: List<Int>,
            onGetDao: () -> AD,
            onGetIdColumnName: () -> String,
            onCondition: ((QueryBuilder<DB>) -> Unit)? = null,
        ): Boolean {
            // An empty id list returns false without touching the database, since the IN list
            // would be "()".
            if (ids.isEmpty()) return false
            try {
                val dao = onGetDao()
                val query = dao.queryBuilder()
                onCondition?.invoke(query)
                val idsRange = getRangeStringByIds(ids)
                query.where(
                    WhereCondition.StringCondition(
                        "${onGetIdColumnName.invoke()} in ${idsRange}"
                    )
                )
                // Rows are deleted in SQL only; entities already loaded into the DAO's identity
                // scope stay attached.
                query.buildDelete().executeDeleteWithoutDetachingEntities()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
