package com.zenvenix.app

/**
 * Returns null for every category, so no custom key is supplied.
 */
internal object CategoryKeyDefault : (String) -> Any? {
    override fun invoke(p1: String): Any? = null
}
