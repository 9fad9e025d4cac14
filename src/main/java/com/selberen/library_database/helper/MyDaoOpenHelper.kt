/*
 * Opens the greenDAO database and upgrades its schema one version at a time. onUpgrade walks a
 * chain of steps, each mapping version N to N+1. A local version counter advances after each step,
 * so the next step sees the new version. A single upgrade call can therefore cover several
 * versions in order.
 */
package com.selberen.library_database.helper

import android.content.Context
import com.selberen.library_database.greendao.DaoMaster
import org.greenrobot.greendao.database.Database

class MyDaoOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        // With a null database there is nothing to migrate, so no step runs.
        if (null == db) return
        // Apply each migration step in turn until newVersion is reached
        var realOldVersion = oldVersion
        // Each step runs only if the counter equals its source version and the target is higher.
        // For example, old 3 and new 5 runs 3_4 then 4_5, then stops because 5 is not below 5. An
        // old version outside 1..7 matches no step.
        if (realOldVersion == 1 && newVersion > realOldVersion) {
            dbUpgrade_1_2(db)
            realOldVersion = 2
        }
        if (realOldVersion == 2 && newVersion > realOldVersion) {
            dbUpgrade_2_3(db)
            realOldVersion = 3
        }
        if (realOldVersion == 3 && newVersion > realOldVersion) {
            dbUpgrade_3_4(db)
            realOldVersion = 4
        }
        if (realOldVersion == 4 && newVersion > realOldVersion) {
            dbUpgrade_4_5(db)
            realOldVersion = 5
        }
        if (realOldVersion == 5 && newVersion > realOldVersion) {
            dbUpgrade_5_6(db)
            realOldVersion = 6
        }
        if (realOldVersion == 6 && newVersion > realOldVersion) {
            dbUpgrade_6_7(db)
            realOldVersion = 7
        }
        if (realOldVersion == 7 && newVersion > realOldVersion) {
            // The counter is not advanced here because no later step reads it.
            dbUpgrade_7_8(db)
        }
    }

    private fun dbUpgrade_1_2(db: Database) {

    }

    private fun dbUpgrade_2_3(db: Database) {

    }

    private fun dbUpgrade_3_4(db: Database) {

    }

    private fun dbUpgrade_4_5(db: Database) {

    }

    private fun dbUpgrade_5_6(db: Database) {

    }

    private fun dbUpgrade_6_7(db: Database) {

    }

    private fun dbUpgrade_7_8(db: Database) {

    }

}
