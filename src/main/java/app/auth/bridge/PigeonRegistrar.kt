/*
 * Declares an empty class that has no members and no state.
 */
package app.auth.bridge

class PigeonRegistrar
