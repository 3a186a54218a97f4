/*
 * A Runnable that marks the period prepared when type is 1; any other type does nothing.
 */
package rtsp

class PeriodTask(private val period: RtspPeriod, private val type: Int): Runnable{
    override fun run(){
        when(type){
            1 -> period.prepared = true
        }
    }
}
