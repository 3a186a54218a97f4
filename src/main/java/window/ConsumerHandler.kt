/*
 * Routes each proxy call by method name. accept casts its argument to classRef, which throws
 * ClassCastException on a mismatch, and hands the result to the consumer. equals and hashCode use
 * proxy identity, toString names the consumer, and any other method throws.
 */
package window

import consumers.ValueConsumer
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.cast

// Answers the calls made on a java.util.function.Consumer proxy.
class ConsumerHandler(private val classRef: KClass<*>?, private val consumer: ValueConsumer?): InvocationHandler{

    /**
     * Reflection passes args as null for methods without parameters, such as hashCode and
     * toString, so only accept and equals index into it.
     */
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any?{
        return when(method.name){
            "accept" -> consumer!!.accept(classRef!!.cast(args!![0]))
            "equals" -> proxy === args!![0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "ConsumerHandler($consumer)"
            else -> throw UnsupportedOperationException("Unexpected method call: $method")
        }
    }
}
