// Stand-in for the fragment manager: its pending IntentSender launches and its fragment store.
package androidx.fragment.app

import java.util.ArrayDeque

class FragmentManager{
    val launchedFragments = ArrayDeque<LaunchedFragmentInfo>()
    val fragmentStore = Store()

    class Store{
        val fragments = HashMap<String, Fragment>()

        // Top-level lookup only, unlike FragmentStore, which also searches child fragments.
        fun findByWho(who: String): Fragment? = fragments[who]
    }
}
