/*
 * Returns a Result's exception, or null for a successful Result or any non-Result value.
 */
package outcome

object Outcome{
    fun exceptionOrNull(value: Any?): Throwable?{
        return (value as? Result<*>)?.exceptionOrNull()
    }
}
