/*
 * Room entity for the Melody table; id is the primary key and is not generated, so callers supply
 * it.
 */
package com.cyrivia.phonefinder.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class  Melody (
    @PrimaryKey
    var id: Int = 0,
    @ColumnInfo(name = "image")
    var image: String = "",
    @ColumnInfo(name = "imageDeactive")
    var imageDeactive: String = "",
    @ColumnInfo(name = "name")
    var name: String = "",
    @ColumnInfo(name = "audio")
    var audio: String = ""
)
