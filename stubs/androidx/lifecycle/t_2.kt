// Stand-in for a lifecycle owner.
package androidx.lifecycle

interface t_2
