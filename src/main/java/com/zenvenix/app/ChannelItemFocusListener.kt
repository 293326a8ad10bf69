/*
 * Copies each focus change into a shared boolean state, so a channel row can redraw when it gains
 * or loses focus.
 */
package com.zenvenix.app

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ChannelItemFocusListener(private val itemFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        itemFocused.value = focusState.isFocused
    }
}
