// Stand-in for a font provider: keeps the fonts inserted and answers a query with those of the asked name.
package services

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class FontProvider: ContentProvider(){
    private val fonts = ArrayList<ContentValues>()

    override fun onCreate(): Boolean = true

    override fun insert(uri: Uri, values: ContentValues?): Uri{
        fonts.add(ContentValues(values))
        return ContentUris.withAppendedId(uri, fonts.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor{
        val columns = projection ?: arrayOf("name")
        val cursor = MatrixCursor(columns)
        for(font in fonts){
            if(font.getAsString("name") == selectionArgs?.firstOrNull()){
                cursor.addRow(columns.map{ font.get(it) })
            }
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
