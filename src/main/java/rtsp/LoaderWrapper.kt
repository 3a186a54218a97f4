/*
 * Pairs a loading task with a cancel flag and a buffered position.
 */
package rtsp

class LoaderWrapper(loadable: DataLoadable){
    val task = Task(loadable)
    var canceled = false
    var bufferedPosition = 0L

    fun cancel(){
        canceled = true
    }

    class Task(val loadable: DataLoadable)
}
