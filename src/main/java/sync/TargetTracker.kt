/*
 * Owns one mutable State holding resolutions by id, keys per target id and views per key.
 */
package sync

class TargetTracker{
    private val state = State()

    fun getState(): State = state

    class State{
        val resolutions = HashMap<Int, Resolution>()
        val keysByTarget = HashMap<Int, List<TargetKey>>()
        val viewsByKey = HashMap<TargetKey, TargetView>()
    }
}
