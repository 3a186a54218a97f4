// Stand-in for a fragment: its who, whether it has no view, and its result callback.
package androidx.fragment.app

import android.content.Intent

/**
 * androidx Fragment has no such constructor; here who and noView are given.
 */
open class Fragment(val who: String, val noView: Boolean){
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){}
}
