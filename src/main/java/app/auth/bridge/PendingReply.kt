/*
 * Wraps a callback so that Reply.send passes each message straight to it.
 */
package app.auth.bridge

import handlers.ResultHandler

class PendingReply(private val target: (Any?) -> Unit): ResultHandler{
    val reply = Reply()

    inner class Reply{
        fun send(message: Any?){
            target(message)
        }
    }
}
