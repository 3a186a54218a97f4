/*
 * Describes a builder that takes extras, a link URI and flags, then produces a ContentPayload.
 */
package content

import android.net.Uri
import android.os.Bundle

interface ContentBuilder{
    fun build(): ContentPayload
    fun setExtras(extras: Bundle?)
    fun setLinkUri(linkUri: Uri?)
    fun setFlags(state: Int)
}
