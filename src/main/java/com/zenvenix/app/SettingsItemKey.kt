package com.zenvenix.app

/** Ключ элемента по индексу: применяет [key] к элементу списка. */
private class SettingsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must be within items, or the list access throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
