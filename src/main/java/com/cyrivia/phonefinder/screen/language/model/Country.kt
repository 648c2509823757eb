/*
 * Holds one language choice: a drawable resource id, a display name and a locale string.
 */
package com.cyrivia.phonefinder.screen.language.model

data class Country(var icon: Int,
                   var name: String,
                   var locale: String)
