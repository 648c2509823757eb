/*
 * Uses the same cached Room setup as the melody database, for Sound at schema version 9 in its own
 * SOUND_DATABASE file.
 */
package com.cyrivia.phonefinder.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.phonefinder.data.dao.SoundDao
import com.cyrivia.phonefinder.data.model.Sound

@Database(entities = [Sound::class], version = 9, exportSchema = false)
abstract class SoundDatabase : RoomDatabase(){
    abstract fun soundDao(): SoundDao

    companion object{
        @Volatile
        private  var INSTANCE: SoundDatabase ? =  null

        fun getInstance(context: Context): SoundDatabase {
            return INSTANCE ?: synchronized(this){
                // Destructive fallback means any schema version change without a migration wipes
                // the stored sounds, custom ones included.
                INSTANCE = Room.databaseBuilder(context,
                        SoundDatabase::class.java,
                    "SOUND_DATABASE")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE!!
            }
        }
    }
}
