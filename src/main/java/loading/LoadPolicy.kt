package loading

object LoadPolicy{
    @JvmField
    val RETRY = LoadErrorAction(true)
    @JvmField
    val DONT_RETRY = LoadErrorAction(false)
}
