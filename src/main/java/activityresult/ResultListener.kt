/*
 * Declares one callback that receives a result of any type, possibly null.
 */
package activityresult

interface ResultListener{
    fun onResult(result: Any?)
}
