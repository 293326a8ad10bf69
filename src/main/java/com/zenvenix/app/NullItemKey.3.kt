package com.zenvenix.app

/**
 * Key function that ignores its argument and always returns null.
 */
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
