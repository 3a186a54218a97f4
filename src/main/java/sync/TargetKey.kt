/*
 * A data class keyed by its query string, so equal queries give equal, interchangeable keys.
 */
package sync

data class TargetKey(val query: String)
