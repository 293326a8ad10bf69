package com.zenvenix.app

/**
 * Returns null for every item, so no item gets a key of its own.
 */
internal object NullItemKey : Function1<Any?, Void?> {
    override fun invoke(value: Any?): Void? = null
}
