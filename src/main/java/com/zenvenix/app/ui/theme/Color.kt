/*
 * Defines the app's palette as constant Compose colors, then maps the template's Purple and Pink
 * names onto that palette.
 */
package com.zenvenix.app.ui.theme

import androidx.compose.ui.graphics.Color

val VisionRed = Color(0xFFC40000)
val VisionRedBright = Color(0xFFE02A22)

val VisionBlueBackground = Color(0xFF06162B)
val VisionBlueDeep = Color(0xFF0C3564)
val VisionBlueSurface = Color(0xFF0D2C50)
val VisionBlueCard = Color(0xFF17477D)
val VisionBlueSecondary = Color(0xFF153B68)
val VisionBlueBorder = Color(0xFF315F8F)

val VisionWhite = Color(0xFFFFFFFF)
val VisionTextSecondary = Color(0xFFD5DFEA)
val VisionTextMuted = Color(0xFF95A9BF)

/**
 * These aliases point the older color names at the palette; the 40 set matches the 80 set except
 * PurpleGrey40.
 */
val Purple80 = VisionRed
val PurpleGrey80 = VisionBlueSecondary
val Pink80 = VisionRedBright

val Purple40 = Purple80
val PurpleGrey40 = VisionBlueSurface
val Pink40 = Pink80
