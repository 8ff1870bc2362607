/*
 * Keeps one process-wide Room database named "fs-db", built with every migration from
 * MigrationProvider; init must run before database is read, because the getter's !! throws while
 * no instance exists.
 */
package com.ixtaren.common.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.PageDao
import migrations.MigrationProvider

abstract class FSDatabase : RoomDatabase() {
    abstract fun getDao(): PageDao

    companion object {
        private var instance: FSDatabase? = null

        val database: FSDatabase
            get() = instance!!

        fun init(context: Context) {
            // Later calls to init leave the first instance in place, so the context passed first
            // is the one that is kept.
            if (instance == null) {
                instance = Room.databaseBuilder(context, FSDatabase::class.java, "fs-db")
                    .addMigrations(*MigrationProvider.allMigrations())
                    .build()
            }
        }
    }
}
