/*
 * Decides for each frame, given the tag's major version and the frame id, whether to keep it.
 */
package predicates

fun interface FramePredicate{
    fun evaluate(majorVersion: Int, frameId: String): Boolean
}
