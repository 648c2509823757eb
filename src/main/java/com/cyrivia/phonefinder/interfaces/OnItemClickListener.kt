/*
 * Callback for item clicks, receiving the clicked item's position.
 */
package com.cyrivia.phonefinder.interfaces

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
