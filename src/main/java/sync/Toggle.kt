/*
 * Declares a single setter that turns its implementer on or off.
 */
package sync

interface Toggle{
    fun setEnabled(enabled: Boolean)
}
