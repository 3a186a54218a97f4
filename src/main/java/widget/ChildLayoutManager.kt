/*
 * A plain FrameLayout subclass that adds no behavior of its own.
 */
package widget

import android.content.Context
import android.widget.FrameLayout

class ChildLayoutManager(context: Context): FrameLayout(context)
