package com.zenvenix.app

// Maps a list index to the content type of the channel at that index.
internal class HiddenChannelsContentType(
    private val contentTypeFn: (Any?) -> Any?,
    private val channels: List<Channel>,
) : (Int) -> Any? {
    /**
     * Throws for an index outside channels; returns contentTypeFn's result unchanged.
     */
    override fun invoke(index: Int): Any? = contentTypeFn(channels[index])
}
