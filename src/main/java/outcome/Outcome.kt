package outcome

object Outcome{
    // The Throwable a value carries, else null.
    fun exceptionOrNull(value: Any?): Throwable?{
        return (value as? Result<*>)?.exceptionOrNull()
    }
}
