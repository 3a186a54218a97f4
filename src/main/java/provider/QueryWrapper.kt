/*
 * Declares a content query taking a URI, a projection and selection arguments, plus a close call.
 */
package provider

import android.database.Cursor
import android.net.Uri

interface QueryWrapper{
    fun query(uri: Uri?, projection: Array<out String>?, selectionArgs: Array<out String>?): Cursor?
    fun close()
}
