/*
 * Forwards a value from a web view callback to a pending reply. Type 0 reads the value as a
 * Boolean and any other type reads it as a String. The reply receives a failure built from the
 * outcome's exception, or otherwise a one-item list holding the value.
 */
package app.auth.bridge

import android.webkit.ValueCallback

import failure.Failures
import handlers.ResultHandler
import outcome.Outcome

class ResultCallback(val type: Int, val completer: ResultHandler): ValueCallback<Any?>{

    /**
     * A value of the wrong kind, or null, throws ClassCastException or NullPointerException before
     * any reply is sent.
     */
    override fun onReceiveValue(value: Any?) {
        when(type){
            0 -> {
                val error = Outcome.exceptionOrNull(value as Boolean)
                (completer as PendingReply).run{
                    if (error != null){
                        reply.send(Failures.createFailure(error))
                    }else{
                        reply.send(listOf(value))
                    }
                }
            }
            else -> {
                val error = Outcome.exceptionOrNull(value as String)
                (completer as PendingReply).run{
                    if (error != null){
                        reply.send(Failures.createFailure(error))
                    }else{
                        reply.send(listOf(value))
                    }
                }
            }
        }
    }
}
