// Stand-in for the fragment manager: its pending IntentSender launches and its fragment store.
package androidx.fragment.app

import java.util.ArrayDeque

class Q_2{
    val E = ArrayDeque<M_2>()
    val c = Store()

    class Store{
        val fragments = HashMap<String, q_2>()

        fun findByWho(who: String): q_2? = fragments[who]
    }
}
