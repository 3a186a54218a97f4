/*
 * Keeps a reference to one EditText.
 */
package text

import android.widget.EditText

class EditTextHelper(val editText: EditText)
