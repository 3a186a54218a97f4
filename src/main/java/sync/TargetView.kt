/*
 * Wraps one KeySet in a SyncedView for a single target.
 */
package sync

import collection.KeySet

class TargetView(keys: KeySet){
    val view = SyncedView(keys)

    class SyncedView(val keys: KeySet)
}
