/*
 * Holds one platform ContentInfo so it can be passed as a single value.
 */
package compat

import android.view.ContentInfo

class ContentInfoWrapper(val info: ContentInfo)
