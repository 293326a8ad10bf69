package com.zenvenix.app

/** Значение по умолчанию для элемента списка: всегда null. */
private object SettingsNullItemKey : (Any?) -> Any? {
    /**
     * Stateless, so one shared instance serves every list.
     */
    override fun invoke(ignored: Any?): Any? = null
}
