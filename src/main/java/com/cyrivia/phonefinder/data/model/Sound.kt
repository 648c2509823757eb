/*
 * Room entity stored in PICFIND_SOUND; it is like Melody but adds an isCustomSound flag, which the
 * DAO's custom-sound query filters on, and callers assign its id.
 */
package com.cyrivia.phonefinder.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PICFIND_SOUND")
data class Sound (
    @PrimaryKey
    var id: Int = 0,
    @ColumnInfo(name = "image")
    var image: String = "",
    @ColumnInfo(name = "imageDeactive")
    var imageDeactive: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "audio")
    var audio: String = "",
    @ColumnInfo(name = "isCustomSound")
    var isCustomSound: Boolean = false,
)
