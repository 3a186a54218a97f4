package config

class ConfigSnapshot(entries: Map<String, String>){
    val entries: Map<String, String> = LinkedHashMap(entries)
    var options: SnapshotOptions? = null
}
