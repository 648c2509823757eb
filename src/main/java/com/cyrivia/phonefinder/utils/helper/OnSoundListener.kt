/*
 * Single callback that a detector invokes once its target sound or phrase is recognized.
 */
package com.cyrivia.phonefinder.utils.helper

interface OnSoundListener {
    fun onSound()
}
