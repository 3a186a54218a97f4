package model

import collection.KeySet

object KeySets{
    @JvmField
    val EMPTY = KeySet()
}
