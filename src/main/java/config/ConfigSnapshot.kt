/*
 * Holds a read-only entry map plus an options field that starts out null.
 */
package config

class ConfigSnapshot(val entries: Map<String, String>){
    var options: SnapshotOptions? = null
}
