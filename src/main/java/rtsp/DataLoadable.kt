/*
 * A Loadable that records the URI it loads from inside its LoadInfo.
 */
package rtsp

import android.net.Uri
import loading.Loadable

class DataLoadable(uri: Uri): Loadable{
    val loadInfo = LoadInfo(uri)

    class LoadInfo(val uri: Uri)
}
