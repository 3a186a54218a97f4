// Stand-in for the device's window layout component: listeners per activity, and layouts reported to them.
package androidx.window.extensions.layout

import android.app.Activity
import java.util.function.Consumer

class WindowLayoutComponent{
    private val listeners = LinkedHashMap<Consumer<Any?>, Activity>()

    fun addWindowLayoutInfoListener(activity: Activity, consumer: Consumer<Any?>){
        listeners[consumer] = activity
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<Any?>){
        listeners.remove(consumer)
    }

    fun report(activity: Activity, layout: Any?){
        for((consumer, owner) in listeners.toList()){
            if(owner === activity){
                consumer.accept(layout)
            }
        }
    }
}
