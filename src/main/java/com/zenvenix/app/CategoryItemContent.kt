/*
 * Draws one category row of a lazy list as a single line of text that reacts to focus and
 * selection. Focus takes priority over selection for both the text colour and the background.
 * Clicking the row first clears the shared search query and then reports the category through the
 * callback. Each row keeps its own focus flag, which is updated from the modifier chain and read
 * back on the next recomposition.
 */
package com.zenvenix.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvenix.app.ui.theme.VisionRedBright

/**
 * Rows are looked up by position in items; a row counts as selected when its text equals
 * selectedCategory exactly, so duplicate names would all show as selected.
 */
internal class CategoryItemContent(
    private val items: List<String>,
    private val selectedCategory: String,
    private val searchQuery: MutableState<String>,
    private val onCategorySelected: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        val isSelected = category == selectedCategory
        // The remember call is keyed on the category, so the focus flag starts again as false when
        // this index comes to show a different category.
        val isFocused = remember(category) { mutableStateOf(false) }
        val shape = RoundedCornerShape(7.dp)
        // The focus check comes first, so a row that is both focused and selected gets the focused
        // colour, not the selected one.
        val textColor = when {
            isFocused.value -> Color.White
            isSelected -> Color(0xFF102F55)
            else -> Color.White
        }
        // The text is bold in either highlighted state and normal only when the row is neither
        // focused nor selected.
        val textWeight = if (isFocused.value || isSelected) FontWeight.Bold else FontWeight.Normal
        // Modifier order matters here: the focus listener comes before the border and background
        // that read its flag, and padding comes last so the border and background cover the padded
        // area around the text.
        Text(
            text = category,
            color = textColor,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            fontWeight = textWeight,
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { isFocused.value = it.isFocused }
                .border(if (isFocused.value) 2.dp else 0.dp, if (isFocused.value) Color.White else Color.Transparent, shape)
                .background(
                    when {
                        // A focused row shows this background even when it is also the selected
                        // row.
                        isFocused.value -> VisionRedBright
                        isSelected -> Color(0xFFF3F3F3)
                        else -> Color.Transparent
                    },
                    shape
                )
                .clickable {
                    // Selecting a category clears any active search
                    searchQuery.value = ""
                    // The query is cleared before the callback runs, so the callback always sees
                    // an empty search.
                    onCategorySelected(category)
                }
                .padding(horizontal = 12.dp, vertical = 10.dp),
        )
    }
}
