// Stand-in for Kotlin's class reference: wraps a Class and casts to it.
package kotlin.jvm.internal

class d_2(private val jClass: Class<*>){
    fun cast(value: Any?): Any? = jClass.cast(value)
}
