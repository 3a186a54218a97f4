/*
 * Wraps the platform ContentInfo.Builder. One function creates the builder from a clip and a
 * source. Each other function sets one field and returns that same builder, so the calls can be
 * chained in any order before building.
 */
package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentHelper{
    fun createBuilder(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    fun applyExtras(builder: ContentInfo.Builder, extras: Bundle?): ContentInfo.Builder = builder.setExtras(extras)

    fun applyLinkUri(builder: ContentInfo.Builder, uri: Uri?): ContentInfo.Builder = builder.setLinkUri(uri)

    fun applyFlags(builder: ContentInfo.Builder, flags: Int): ContentInfo.Builder = builder.setFlags(flags)
}
