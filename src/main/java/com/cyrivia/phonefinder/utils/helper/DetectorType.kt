/*
 * Names the two kinds of sound a detector can listen for.
 */
package com.cyrivia.phonefinder.utils.helper

enum class DetectorType {
    WHISTLE,
    CLAP
}
