/*
 * Pairs an activity result code with an optional Intent carrying its result data.
 */
package activityresult

import android.content.Intent

class ActivityResultData(val resultCode: Int, val data: Intent?)
