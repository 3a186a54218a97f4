package extractor

interface ExtractorInput{
    /**
     * Bytes are peeked from this position without being consumed.
     */
    var peekPosition: Long

    // Throws EOFException when the input ends first.
    fun peekFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean

    /**
     * Moves the peek position forward without copying any bytes.
     */
    fun advancePeekPosition(length: Int, allowEndOfInput: Boolean): Boolean
}
