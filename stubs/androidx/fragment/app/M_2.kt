// Stand-in for a pending launch: the launching fragment's who and the request code.
package androidx.fragment.app

class M_2(val a: String, val b: Int)
