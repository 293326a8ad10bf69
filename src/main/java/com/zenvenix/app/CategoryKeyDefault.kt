/*
 * Default category key that returns null for every category, so no explicit key is supplied.
 */
package com.zenvenix.app

internal object CategoryKeyDefault : (String) -> Any? {
    override fun invoke(category: String): Any? = null
}
