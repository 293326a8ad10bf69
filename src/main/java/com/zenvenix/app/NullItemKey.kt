/*
 * Function object that ignores its argument and always returns null.
 */
package com.zenvenix.app

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
