package widget

/**
 * Even indexes hold header names, odd indexes their values.
 */
class HeadersBuilder{
    // Names and values in turn.
    val entries = ArrayList<String>()
}
