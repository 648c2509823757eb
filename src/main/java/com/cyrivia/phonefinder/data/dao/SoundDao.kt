/*
 * Room DAO for the PICFIND_SOUND table, shaped like the melody DAO, but it keeps existing rows on
 * insert and adds queries for ids and custom sounds.
 */
package com.cyrivia.phonefinder.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.phonefinder.data.model.Sound

@Dao
interface SoundDao
{
    // With IGNORE, a Sound whose id already exists is skipped and the stored row is kept.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(obj: Sound)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(obj: Sound)

    @Delete
    fun delete(sound: Sound)

    @Query("SELECT * FROM PICFIND_SOUND")
    fun getAllSounds(): List<Sound>

    @Query("SELECT * FROM PICFIND_SOUND WHERE id = :id")
    fun getSoundById(id: Int): Sound?

    @Query("DELETE FROM PICFIND_SOUND")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(listSound: List<Sound>)

    @Query("SELECT EXISTS(SELECT 1 FROM PICFIND_SOUND WHERE name LIKE :name)")
    fun isExistName(name: String): Boolean

    // Returns the current largest id in the table.
    @Query("SELECT max(id) FROM PICFIND_SOUND")
    fun getNewID(): Int

    // Yields at most one row, the custom sound with the highest id, or an empty list if there is
    // none.
    @Query("SELECT * FROM PICFIND_SOUND WHERE isCustomSound = 1 ORDER BY id DESC LIMIT 1")
    fun getCustomSounds(): List<Sound>
}
