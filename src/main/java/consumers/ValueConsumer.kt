/*
 * Declares a single-method functional interface, so a lambda can accept any nullable value.
 */
package consumers

fun interface ValueConsumer{
    fun accept(value: Any?)
}
