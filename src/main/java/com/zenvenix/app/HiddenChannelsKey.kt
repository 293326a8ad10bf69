package com.zenvenix.app

// Maps a list index to the key of the channel at that index.
internal class HiddenChannelsKey(
    private val keyFn: (Any?) -> Any,
    private val channels: List<Channel>,
) : (Int) -> Any {
    /**
     * Throws for an index outside channels; keys must stay unique.
     */
    override fun invoke(index: Int): Any = keyFn(channels[index])
}
