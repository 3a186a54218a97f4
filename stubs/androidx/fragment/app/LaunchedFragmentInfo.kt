// Stand-in for a pending launch: the launching fragment's who and the request code.
package androidx.fragment.app

class LaunchedFragmentInfo(val who: String, val requestCode: Int)
