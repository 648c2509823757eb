/*
 * Holds three Int values for an intro page: image, title and description.
 */
package com.cyrivia.phonefinder.data.model

data class Intro(
    val image: Int,
    val title : Int,
    val description : Int
)
