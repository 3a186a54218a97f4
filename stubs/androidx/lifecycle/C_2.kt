// Stand-in for a lifecycle observer of an owner.
package androidx.lifecycle

interface C_2{
    fun g(result: Any?)
}
