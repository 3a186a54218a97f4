/*
 * Reports the parent's usable edges and each child's start and end positions for layout
 * calculations.
 */
package widget

import android.view.View

interface ChildBoundsCallback{
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildAt(index: Int): View?
    fun getChildStart(item: View): Int
    fun getChildEnd(item: View): Int
}
