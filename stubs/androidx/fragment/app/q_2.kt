// Stand-in for a fragment: its who, whether it has no view, and its result callback.
package androidx.fragment.app

import android.content.Intent

open class q_2(val who: String, val i0: Boolean){
    open fun p(requestCode: Int, resultCode: Int, data: Intent?){}
}
