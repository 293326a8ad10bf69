/*
 * Binds one channel to the favorite-toggle callback as a no-argument action.
 */
package com.zenvenix.app

internal class FavoriteToggleAction(private val onToggleFavorite: (Channel) -> Unit, private val item: Channel) :
    () -> Unit {
    override fun invoke() {
        onToggleFavorite(item)
    }
}
