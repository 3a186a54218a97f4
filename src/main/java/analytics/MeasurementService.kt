/*
 * Bundles a measurement service with three optional collaborators: session preferences held in
 * atomic fields, a tag-based debug logger, and an in-memory event recorder. The service itself
 * keeps only a disabled flag and a mutable session map. The companion's ensure functions throw
 * IllegalStateException for a null component, and their contracts let the compiler treat the
 * argument as non-null once they return.
 */
package analytics

import android.os.Bundle
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
class MeasurementService(val preferences: Preferences?, val logger: Logger?, val eventLogger: EventLogger?){
    var disabled = false
    private val sessionValues = HashMap<String, Any?>()

    fun isEnabled(): Boolean = !disabled

    /**
     * Returns the backing map itself, so a caller that clears or fills it changes the service's
     * session data.
     */
    fun sessionData(): MutableMap<String, Any?> = sessionValues

    /**
     * The default timeout is 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    class Preferences(private val sessionTimeoutMillis: Long = 30 * 60 * 1000L){
        val startNewSession = AtomicBoolean(false)
        val lastActivityTime = AtomicLong(0L)
        val sessionId = AtomicLong(0L)
        val firstReferrer = AtomicReference<String?>(null)

        /**
         * The comparison is strict: with lastActivityTime 0 and the default timeout, time
         * 1,800,000 is not expired but 1,800,001 is.
         */
        fun isSessionExpired(time: Long): Boolean{
            return time - lastActivityTime.get() > sessionTimeoutMillis
        }
    }

    class Logger(private val tagName: String){
        val debug = Channel()

        fun getTag(): String = tagName

        /**
         * Declared inner so that its log calls can read the enclosing logger's tagName.
         */
        inner class Channel{
            fun log(message: String){
                Log.d(tagName, message)
            }

            fun logValue(value: Any?, message: String){
                Log.d(tagName, "$message: $value")
            }
        }
    }

    class EventLogger{
        val userProperties = HashMap<String, Any?>()
        val events = ArrayList<Event>()

        /**
         * Only the value is stored, under name; time and origin are ignored, and a later call with
         * the same name overwrites the earlier value.
         */
        fun setUserProperty(time: Long, value: Any?, origin: String, name: String){
            userProperties[name] = value
        }

        fun logEvent(origin: String, name: String, params: Bundle, time: Long){
            events.add(Event(origin, name, params, time))
        }

        class Event(val origin: String, val name: String, val params: Bundle, val time: Long)
    }

    companion object{
        fun ensurePreferences(preferences: Preferences?){
            // The contract tells the compiler that a normal return means preferences is non-null,
            // so callers can use it without further null checks.
            contract{ returns() implies (preferences != null) }
            ensureCreated(preferences)
        }

        fun ensureLogger(logger: Logger?){
            contract{ returns() implies (logger != null) }
            ensureCreated(logger)
        }

        fun ensureEventLogger(eventLogger: EventLogger?){
            contract{ returns() implies (eventLogger != null) }
            ensureCreated(eventLogger)
        }

        /**
         * checkNotNull throws IllegalStateException with the given message when component is null.
         */
        private fun ensureCreated(component: Any?){
            checkNotNull(component){ "Component not created" }
        }
    }
}
