/*
 * Holds one shared empty KeySet from which insert chains can start.
 */
package model

import collection.KeySet

object KeySets{
    val EMPTY = KeySet()
}
