/*
 * Draws one playlist row in a lazy list, finding the entry by its position in the shared items
 * list. A row is highlighted and tagged active when its url equals activeUrl. Tapping the text
 * area passes the entry to onSelect. The delete button only writes the entry into the shared
 * pendingDelete state, so whoever reads that state decides what happens next.
 */
package com.zenvenix.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvenix.app.ui.theme.VisionBlueSurface

/** Row content of the playlist list: selecting a playlist, or marking it for deletion. */
class PlaylistItem(
    private val items: List<PlaylistInfo>,
    private val activeUrl: String,
    private val onSelect: (PlaylistInfo) -> Unit,
    private val pendingDelete: MutableState<PlaylistInfo?>
) {
    /**
     * Called once per visible row; index must lie within items, or items[index] throws
     * IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val info = items[index]
        // Matching is by url alone, so two entries with the same url both show as selected.
        val selected = info.url == activeUrl

        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp),
            shape = RoundedCornerShape(10.dp),
            color = if (selected) Color(0xFF5A0000) else VisionBlueSurface
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f).clickable {
                        onSelect(info)
                    }.padding(4.dp)
                ) {
                    Text(info.name, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // Example: type "m3u", username "user1", selected gives "M3U • user1 •
                    // ACTIVE". A blank username drops its segment.
                    val metaText = buildString {
                        append(info.type.uppercase())
                        if (!info.username.isBlank()) { append(" \u2022 "); append(info.username) }
                        if (selected) { append(" \u2022 ACTIVE") }
                    }
                    Text(metaText, color = Color(0xFFBDBDBD), fontSize = 10.sp, maxLines = 1)
                }
                Button(
                    onClick = { pendingDelete.value = info },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFA00000)),
                    enabled = info.id.isNotBlank(),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) { Text("\uD83D\uDDD1\uFE0F", color = Color.White) }
            }
        }
    }
}
