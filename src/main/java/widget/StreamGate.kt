/*
 * Wraps a Toggle and rejects use once the gate is closed. close sets the flag while holding the
 * object's lock.
 */
package widget

import sync.Toggle

class StreamGate(val delegate: Toggle){
    private var closed = false

    fun checkOpen(){
        if(closed){
            throw IllegalStateException("Stream gate is closed")
        }
    }

    fun close(){
        synchronized(this){
            closed = true
        }
    }
}
