/*
 * Binds one category to its toggle callback as a no-argument action.
 */
package com.zenvenix.app

internal class CategoryToggleAction(
    private val onToggle: (String) -> Unit,
    private val category: String,
) : Function0<Unit> {
    override fun invoke() {
        onToggle(category)
    }
}
