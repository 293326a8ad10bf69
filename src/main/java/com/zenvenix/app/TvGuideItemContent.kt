/*
 * Draws one row of the TV guide list, with the channel name on the left and the current and next
 * programme on the right. The right side fills in as guide data arrives. The lazy list calls the
 * instance by index for each visible row, and it reads the channel from the list it was built
 * with. The now/next pair and a loading flag live in Compose memory for that row. A launched
 * effect passes their setters to tvGuideChannelEffect, and that call writes results back into that
 * state, which redraws the row. Tapping anywhere on the row hands its channel to onPlay.
 */
package com.zenvenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Renders one guide row for items[index]; tapping the row passes that channel to onPlay.
 */
internal class TvGuideItemContent(
    private val items: List<Channel>,
    private val activity: MainActivity,
    private val onPlay: (Channel) -> Unit,
) {
    /**
     * The row recomposes whenever the nowNext or loading state it reads changes.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException before
        // anything is drawn.
        val item = items[index]
        // State is keyed on item.url, so a reused row resets when it shows another channel.
        var nowNext by remember(item.url) { mutableStateOf<EpgNowNext?>(null) }
        // The flag starts true, so a fresh row shows the loading text until the effect sets it to
        // false. With no title by then, the row shows the fallback.
        var loading by remember(item.url) { mutableStateOf(true) }
        // Restarts, cancelling the previous run, whenever the url changes; results arrive through
        // the two setters.
        LaunchedEffect(item.url) { tvGuideChannelEffect(activity, item, { nowNext = it }, { loading = it }) }
        // Modifier order matters here. The background comes before padding, so it fills the whole
        // rounded row, and clickable also sits outside the padding, so taps on the padded edge
        // still play the channel.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF0B2A4C), RoundedCornerShape(10.dp))
                .clickable(onClick = { onPlay(item) })
                .padding(horizontal = 12.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The name gets 32% of the row width and the guide column the remaining 68%.
            Text(
                item.name,
                modifier = Modifier.weight(0.32f),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Both children are weighted, so the 0.32 and 0.68 shares split the full row width,
            // and the 14 dp start padding falls inside the guide column's share.
            Column(Modifier.weight(0.68f).padding(start = 14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A blank title counts as missing.
                val nowTitle = nowNext?.nowTitle?.takeIf { it.isNotBlank() }
                // A real title wins over the loading text, and a finished load with no title shows
                // the fallback.
                Text(
                    if (nowTitle != null) {
                        "NOW  ${nowNext?.nowTime ?: ""}  $nowTitle".trim()
                    } else if (loading) {
                        "Loading EPG..."
                    } else {
                        "NOW  No programme information"
                    },
                    color = Color(0xFFF1F1F1),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The NEXT line appears only when the next title is non-blank.
                nowNext?.nextTitle?.takeIf { it.isNotBlank() }?.let {
                    // With no nextTime the text becomes "NEXT    Title", keeping four spaces
                    // between label and title. trim only strips the ends, so the gap stays.
                    Text("NEXT  ${nowNext?.nextTime ?: ""}  $it".trim(), modifier = Modifier.padding(top = 2.dp), color = Color(0xFF9DB1C7), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
