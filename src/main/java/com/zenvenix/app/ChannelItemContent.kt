/*
 * Draws one row of a lazy channel list for a given index, using the channel list, the activity's
 * last played URL, the section name and the set of favourite URLs. Each row keeps its own focus
 * flag, and that flag sets the border, background and text colours. Focus takes priority over the
 * current-channel highlight. Clicking the row passes the channel to onChannelSelected. In the LIVE
 * and RECENT sections, a star passes it to onToggleFavorite. The logo and the group line are drawn
 * only when those strings are not blank.
 */
package com.zenvenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvenix.app.ui.theme.VisionRedBright

internal class ChannelItemContent(
    private val items: List<Channel>,
    private val activity: MainActivity,
    private val onChannelSelected: (Channel) -> Unit,
    private val section: String,
    private val favoriteUrls: Set<String>,
    private val onToggleFavorite: (Channel) -> Unit,
) {

    /**
     * index must lie within items, or the lookup below throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channel = items[index]
        // The current channel is matched by URL, so every entry with that URL is highlighted.
        val isCurrent = channel.url == activity.lastChannelUrl
        // Keying on the URL resets focus to false when this slot starts showing a different
        // channel.
        val isFocused = remember(channel.url) { mutableStateOf(false) }
        val cardShape = RoundedCornerShape(8.dp)
        // Remembered on the state holder, so recompositions reuse the same focus callback.
        val focusHandler = remember(isFocused) {
            { focusState: FocusState -> isFocused.value = focusState.isFocused }
        }
        val focusedState = isFocused.value
        val borderWidth = if (focusedState) 2.dp else 0.dp
        val borderColor = if (focusedState) Color.White else Color.Transparent
        // The order of these branches matters: a focused current channel gets the focus
        // background, not the current-channel one.
        val backgroundColor = when {
            focusedState -> VisionRedBright
            isCurrent -> Color(0xFFF4F4F4)
            else -> Color.Transparent
        }
        // Keyed on both the callback and the channel, so the click lambda stays stable until one
        // of them changes.
        val onClick = remember(onChannelSelected, channel) {
            { onChannelSelected(channel) }
        }
        // The favourite star is only offered in the live and recent lists
        val isFavoriteTab = section == "LIVE" || section == "RECENT"
        val isFavorite = channel.url in favoriteUrls
        // Border and background share cardShape. Padding comes after clickable, so the padded
        // margin is part of the click area.
        val rowModifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(focusHandler)
            .border(borderWidth, borderColor, cardShape)
            .background(backgroundColor, cardShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a blank logo, the spacer is skipped too, so the name starts at the row's edge.
            if (channel.logo.isNotBlank()) {
                activity.ChannelPicon(channel.logo, channel.name)
                Spacer(modifier = Modifier.width(10.dp))
            }

            // A weight of 1f lets the text take all remaining width, which pushes the star to the
            // far end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The name stays on one line and is cut with an ellipsis. It is bold only for the
                // current channel.
                Text(
                    text = channel.name,
                    color = when {
                        focusedState -> Color.White
                        isCurrent -> Color(0xFF102F55)
                        else -> Color.White
                    },
                    fontSize = 15.sp,
                    fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                )

                // The group line is omitted for a blank group.
                if (channel.group.isNotBlank()) {
                    Text(
                        text = channel.group,
                        color = when {
                            focusedState -> Color(0xFFFFE4E2)
                            isCurrent -> Color(0xFF5A0000)
                            else -> Color(0xFF8E8E8E)
                        },
                        fontSize = 10.sp,
                        maxLines = 1,
                        softWrap = false,
                    )
                }
            }

            // Outside these two sections no star is composed, and favoriteUrls only affects its
            // glyph.
            if (isFavoriteTab) {
                // This lambda is remembered like the row's click lambda, and onToggleFavorite gets
                // the whole channel.
                val toggleFavorite = remember(onToggleFavorite, channel) {
                    { onToggleFavorite(channel) }
                }
                // The star has its own click handler, and its padding enlarges the tap target. A
                // filled star means the URL is in favoriteUrls.
                Text(
                    text = if (isFavorite) "★" else "☆",
                    color = if (isFavorite) Color(0xFFFFD54F) else Color(0xFFAFAFAF),
                    fontSize = 24.sp,
                    modifier = Modifier
                        .clickable(onClick = toggleFavorite)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                )
            }
        }
    }
}
