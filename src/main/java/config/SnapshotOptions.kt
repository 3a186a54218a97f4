/*
 * Declares an empty options class that has no fields and no behavior.
 */
package config

class SnapshotOptions
