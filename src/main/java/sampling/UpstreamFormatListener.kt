/*
 * Declares a callback invoked when the upstream format changes.
 */
package sampling

interface UpstreamFormatListener{
    fun onUpstreamFormatChanged()
}
