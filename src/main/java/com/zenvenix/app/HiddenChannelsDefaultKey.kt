package com.zenvenix.app

// Maps every item to null.
internal object HiddenChannelsDefaultKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
