// Stand-in for a support library helper that puts a value in a one-element list.
package android.support.v4.media.session

object a_2{
    fun L(value: Any?): List<Any?> = listOf(value)
}
