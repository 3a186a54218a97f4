/*
 * Lists the places a consent setting can come from, each tagged with a one-character code.
 */
package analytics

enum class ConsentSource(val code: Char){
    UNSET('0'), MANIFEST('1'), API('2'), INITIALIZATION('3'), TCF('4')
}
