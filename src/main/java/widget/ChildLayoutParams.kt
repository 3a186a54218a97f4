/*
 * FrameLayout layout params with an extra Rect of decoration insets that starts out empty.
 */
package widget

import android.graphics.Rect
import android.widget.FrameLayout

class ChildLayoutParams(width: Int, height: Int): FrameLayout.LayoutParams(width, height){
    val decorInsets = Rect()
}
