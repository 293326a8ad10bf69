/*
 * Builds one fixed dark Material 3 color scheme from the palette constants. ZenveNix4KTheme
 * applies that scheme, with the shared Typography, to the composable content it wraps.
 */
package com.zenvenix.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Roles not listed here, such as tertiaryContainer, keep darkColorScheme's defaults. Content color
 * is white on every listed role except surfaceVariant, which uses the softer secondary text color.
 */
private val Vision4KBlueColorScheme = darkColorScheme(
    primary = VisionRed,
    onPrimary = VisionWhite,
    primaryContainer = VisionBlueDeep,
    onPrimaryContainer = VisionWhite,

    secondary = VisionBlueSecondary,
    onSecondary = VisionWhite,
    secondaryContainer = VisionBlueSurface,
    onSecondaryContainer = VisionWhite,

    tertiary = VisionRedBright,
    onTertiary = VisionWhite,

    background = VisionBlueBackground,
    onBackground = VisionWhite,

    surface = VisionBlueSurface,
    onSurface = VisionWhite,
    surfaceVariant = VisionBlueSecondary,
    onSurfaceVariant = VisionTextSecondary,

    outline = VisionBlueBorder,

    error = VisionRedBright
)

@Composable
fun ZenveNix4KTheme(
    darkTheme: Boolean = true,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // MaterialTheme receives this same scheme whatever darkTheme and dynamicColor are passed.
    MaterialTheme(
        colorScheme = Vision4KBlueColorScheme,
        typography = Typography,
        content = content
    )
}
