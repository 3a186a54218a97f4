/*
 * Undoes a registration by reflectively calling removeMethod on the component, passing the same
 * proxy that was registered.
 */
package window

import java.lang.reflect.Method

class ListenerRegistration(private val removeMethod: Method, private val component: Any, private val proxy: Any){
    fun unregister(){
        removeMethod.invoke(component, proxy)
    }
}
