/*
 * Receives the outcome of a load: completion, cancellation, or an error. For an error it returns a
 * LoadErrorAction that carries a retry flag.
 */
package loading

import java.io.IOException

interface LoadCallback{
    fun onLoadCompleted(loadable: Loadable?, elapsedMs: Long, durationMs: Long)
    fun onLoadCanceled(loadable: Loadable?, elapsedMs: Long, durationMs: Long, released: Boolean)
    fun onLoadError(loadable: Loadable?, elapsedMs: Long, durationMs: Long, exception: IOException?, errorCount: Int): LoadErrorAction
}
