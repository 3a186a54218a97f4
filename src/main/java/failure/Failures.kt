/*
 * Turns a Throwable into a three-item list: its simple class name, its toString, and its cause
 * plus stack trace.
 */
package failure

import android.util.Log

object Failures{
    fun createFailure(error: Throwable): List<Any?>{
        return listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
    }
}
