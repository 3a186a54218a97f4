/*
 * Holds raw configuration text that the converter reads line by line.
 */
package config

class ConfigInput(val text: String)
