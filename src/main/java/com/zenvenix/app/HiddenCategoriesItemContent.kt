/*
 * Renders one row of a lazy list of category names, with the name on the left and a HIDDEN or
 * VISIBLE label on the right chosen by membership in the hidden set. Tapping anywhere on the row
 * passes that row's name to onToggle, and the row reads its label from the set it was built with.
 */
package com.zenvenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Item content for the hidden-categories list: one clickable row per category showing whether it is hidden.
internal class HiddenCategoriesItemContent(
    private val items: List<String>,
    private val hidden: Set<String>,
    private val onToggle: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Membership is by string equality, so duplicate names in items share one hidden state.
        val isHidden = hidden.contains(item)
        // Because clickable comes before padding, the padded area is part of the touch target.
        Row(
            Modifier.fillMaxWidth()
                .background(Color(0xFF0B2A4C), RoundedCornerShape(10.dp))
                .clickable(onClick = { onToggle(item) })
                .padding(horizontal = 14.dp, vertical = 11.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets the name take the width left over, so a long name ends in an
            // ellipsis instead of pushing the status label out.
            Text(
                item,
                color = Color.White,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            Text(
                if (isHidden) "HIDDEN" else "VISIBLE",
                color = if (isHidden) Color(0xFFFF7B74) else Color(0xFFB9E5C8),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
