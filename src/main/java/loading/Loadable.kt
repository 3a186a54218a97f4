/*
 * Declares an empty interface used as the type of the loads that callbacks report on.
 */
package loading

interface Loadable
