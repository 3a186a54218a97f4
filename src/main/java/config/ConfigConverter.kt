/*
 * Parses key=value lines into an ordered map. Each line is split at its first '=' and both sides
 * are trimmed; lines with no '=' are skipped, and a repeated key keeps its last value.
 */
package config

object ConfigConverter{
    fun convert(input: ConfigInput): ConfigSource{
        val entries = LinkedHashMap<String, String>()
        for(line in input.text.lines()){
            val index = line.indexOf('=')
            if(index >= 0){
                entries[line.substring(0, index).trim()] = line.substring(index + 1).trim()
            }
        }
        return ConfigSource(entries)
    }
}
