/*
 * Keeps keys in a list that binary search treats as sorted. insert returns a new set with the key
 * at its sorted place, leaving the receiver unchanged.
 */
package collection

// An immutable sorted set of keys.
class KeySet(private val keys: List<String> = emptyList()): Iterable<String>{
    val entries = Entries()

    fun insert(key: String): KeySet{
        val index = keys.binarySearch(key)
        if(index >= 0){
            return this
        }
        val copy = ArrayList(keys)
        // The insertion point is -index - 1. For example, inserting "b" into [a, c] gives index
        // -2, so "b" goes in at position 1.
        copy.add(-index - 1, key)
        return KeySet(copy)
    }

    override fun iterator(): Iterator<String> = keys.iterator()

    inner class Entries{
        fun size(): Int = keys.size
    }
}
