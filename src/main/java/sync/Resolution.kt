/*
 * Pairs a key with a flag that says whether it is resolved.
 */
package sync

class Resolution(val key: String, val resolved: Boolean)
