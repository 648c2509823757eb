/*
 * Builds one Room database over the Melody entity on first use and hands out its DAO; getInstance
 * returns the cached instance once it is built.
 */
package com.cyrivia.phonefinder.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.phonefinder.data.dao.MelodyDao
import com.cyrivia.phonefinder.data.model.Melody

@Database(entities = [Melody::class], version = 1, exportSchema = false)
abstract class MelodyDatabase : RoomDatabase(){
    abstract fun melodyDao(): MelodyDao

    companion object{
        /**
         * Volatile, so a database built on one thread is seen by the others.
         */
        @Volatile
        private  var INSTANCE: MelodyDatabase ? =  null

        fun getInstance(context: Context): MelodyDatabase {
            return INSTANCE ?: synchronized(this){
                // Queries may run on the main thread, and since no migrations are given, a version
                // change drops and rebuilds the tables and loses the stored melodies.
                INSTANCE = Room.databaseBuilder(context,
                        MelodyDatabase::class.java,
                    "MELODY_DATABASE")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE!!
            }
        }
    }
}
