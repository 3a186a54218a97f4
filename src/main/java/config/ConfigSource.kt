/*
 * Wraps a string map and hands that same map back from entries().
 */
package config

class ConfigSource(private val map: Map<String, String>){
    fun entries(): Map<String, String> = map
}
