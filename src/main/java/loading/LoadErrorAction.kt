/*
 * Carries the single choice made after a load error: whether to retry.
 */
package loading

class LoadErrorAction(val retry: Boolean)
