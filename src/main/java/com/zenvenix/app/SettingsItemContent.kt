/*
 * Renders one row of the settings list from the card groups at index, each shown as a SettingsCard
 * that sets settingsGroup to its value on click.
 */
package com.zenvenix.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Ряд карточек-групп настроек; недостающие до двух места заполняются
 * пустыми заглушками выравнивания. */
@Composable
internal fun LazyItemScope.SettingsItemContent(
    index: Int,
    cardGroups: List<List<Triple<String, String, String>>>,
    activity: MainActivity,
    settingsGroup: MutableState<String?>,
) {
    val groupsInCard = cardGroups[index]
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each triple is value, title and body; every card and spacer has weight 1, so two slots
        // share the width evenly.
        groupsInCard.forEach { card ->
            val (value, title, body) = card
            activity.SettingsCard(
                value,
                title,
                body,
                Modifier.weight(1f),
                remember(card) { { settingsGroup.value = value } },
            )
        }
        // Pads the row to two slots: one group gets one spacer and stays at half width; with two
        // or more groups, repeat gets zero or a negative count and adds nothing.
        repeat(2 - groupsInCard.size) { Spacer(Modifier.weight(1f)) }
    }
}
