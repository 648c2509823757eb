/*
 * Room DAO for the Melody table, giving single and bulk writes, full reads, lookup by id and a
 * check on names.
 */
package com.cyrivia.phonefinder.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.phonefinder.data.model.Melody

@Dao
interface MelodyDao {
    /**
     * With REPLACE, inserting a Melody whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: Melody)

    @Update
    fun update(obj: Melody)

    @Delete
    fun delete(melody: Melody)

    @Query("SELECT * FROM Melody")
    fun getAllMelodies(): List<Melody>

    @Query("SELECT * FROM Melody WHERE id = :id")
    fun getMelodyById(id: Int): Melody?

    @Query("DELETE FROM Melody")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(listMelody: List<Melody>)

    /**
     * LIKE treats % and _ in name as wildcards and ignores ASCII case.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Melody WHERE name LIKE :name)")
    fun isExistName(name: String): Boolean
}
