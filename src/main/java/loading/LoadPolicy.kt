/*
 * Holds two shared LoadErrorAction instances, one that retries and one that does not.
 */
package loading

object LoadPolicy{
    val RETRY = LoadErrorAction(true)
    val DONT_RETRY = LoadErrorAction(false)
}
