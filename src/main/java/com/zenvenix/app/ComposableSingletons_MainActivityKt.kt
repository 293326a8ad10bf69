/*
 * Holds prebuilt Compose content lambdas, each drawing one fixed string (usually through Material3
 * Text) for button bodies, field labels, hints and dialog titles. Lambdas typed RowScope.() ->
 * Unit fit slots whose content runs inside a Row, such as the content of a Material3 Button or
 * TextButton. Plain () -> Unit lambdas fit unscoped slots, such as a text field label or
 * placeholder. No state is shared and none of the lambdas reads input, so they can be passed in
 * any order and any number of times. Styling that differs, like font size, weight or color, is
 * fixed inside each lambda rather than supplied by the caller.
 */
package com.zenvenix.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a Kotlin object, every property is built once when the object is first touched, and each read
 * returns that same lambda instance. A caller that recomposes with it therefore passes a
 * reference-equal argument rather than a fresh lambda.
 */
internal object ComposableSingletons_MainActivityKt {
    /**
     * The RowScope receiver is unused by the body; it is there only so the value's type matches a
     * Row-scoped content slot.
     */
    internal val okButton: @Composable RowScope.() -> Unit = {
            Text("OK")
        }

    internal val updateAppButton: @Composable RowScope.() -> Unit = {
            Text("UPDATE APP")
        }

    internal val laterTextButton: @Composable RowScope.() -> Unit = {
            Text("LATER")
        }

    /**
     * Takes no receiver, so it can go to a slot typed () -> Unit but not to a Button content
     * parameter that expects RowScope.
     */
    internal val visionUpdateText: @Composable () -> Unit = {
                Text("Vision 4K Update")
            }

    internal val retryButton: @Composable RowScope.() -> Unit = {
            Text("RETRY")
        }

    /**
     * Font size is in sp, so 15.sp scales with the user's system font setting, unlike the dp
     * values used for padding further down.
     */
    internal val addPlaylistButton: @Composable RowScope.() -> Unit = {
                Text("ADD PLAYLIST", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }

    internal val reloadButton: @Composable RowScope.() -> Unit = {
                Text("RELOAD", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }

    internal val continueButton: @Composable RowScope.() -> Unit = {
                Text("CONTINUE", fontWeight = FontWeight.Bold)
            }

    internal val updateButton: @Composable RowScope.() -> Unit = {
                Text("UPDATE", fontWeight = FontWeight.Bold)
            }

    internal val settingsButton: @Composable RowScope.() -> Unit = {
                Text("SETTINGS", fontWeight = FontWeight.Bold)
            }

    internal val homeButton: @Composable RowScope.() -> Unit = {
            Text("← HOME")
        }

    internal val searchChannelsText: @Composable () -> Unit = {
                Text("Search channels")
            }

    internal val tvGuideButton: @Composable RowScope.() -> Unit = {
                Text("TV GUIDE", fontWeight = FontWeight.Bold)
            }

    /**
     * Color(0xFFFF7B74) is read as ARGB, and the leading FF makes the text fully opaque. The same
     * value recurs in several lambdas below and must be edited in each one to stay consistent.
     */
    internal val closeTextButton: @Composable RowScope.() -> Unit = {
            Text("CLOSE", color = Color(0xFFFF7B74))
        }

    /**
     * Two spaces follow the arrow here while backButtonAlt uses one, so the two labels are not
     * interchangeable where exact layout matters.
     */
    internal val backButton: @Composable RowScope.() -> Unit = {
                Text("←  BACK", fontWeight = FontWeight.Bold)
            }

    /**
     * The padding is applied to the Text itself, so its measured box is 26 + 26 = 52dp wider and
     * 14 + 14 = 28dp taller than the glyphs, before any padding the parent adds.
     */
    internal val loadingChannelText: @Composable () -> Unit = {
                Text(
                text = "Loading channel...",
                modifier = Modifier.padding(horizontal = 26.dp, vertical = 14.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            }

    /**
     * Draws the same content as retryButton but is a separate lambda object: changing one leaves
     * the other as it is, and the two are not reference-equal.
     */
    internal val retryButtonAlt: @Composable RowScope.() -> Unit = {
                Text("RETRY")
            }

    /**
     * prevButton, infoButton and nextButton share the 12.sp size, so changing only one of them
     * gives the three labels mismatched text heights.
     */
    internal val prevButton: @Composable RowScope.() -> Unit = {
            Text("◀ PREV", fontSize = 12.sp)
        }

    internal val infoButton: @Composable RowScope.() -> Unit = {
            Text("INFO", fontSize = 12.sp)
        }

    internal val nextButton: @Composable RowScope.() -> Unit = {
            Text("NEXT ▶", fontSize = 12.sp)
        }

    internal val backButtonAlt: @Composable RowScope.() -> Unit = {
                Text("← BACK", fontWeight = FontWeight.Bold)
            }

    internal val closeTextButtonAlt: @Composable RowScope.() -> Unit = {
            Text("CLOSE", color = Color(0xFFFF7B74))
        }

    internal val doneTextButton: @Composable RowScope.() -> Unit = {
                Text("DONE")
            }

    internal val playerSettingsText: @Composable () -> Unit = {
                Text("Player Settings")
            }

    /**
     * Uses the same color as closeTextButton, so this DONE label matches the colored CLOSE labels
     * rather than the plain DONE of doneTextButton.
     */
    internal val doneRedTextButton: @Composable RowScope.() -> Unit = {
                Text("DONE", color = Color(0xFFFF7B74))
            }

    internal val searchChannelText: @Composable () -> Unit = {
                Text("Search channel")
            }

    internal val doneRedTextButtonAlt: @Composable RowScope.() -> Unit = {
                Text("DONE", color = Color(0xFFFF7B74))
            }

    internal val saveButton: @Composable RowScope.() -> Unit = {
                Text("SAVE")
            }

    internal val disableTextButton: @Composable RowScope.() -> Unit = {
                Text("DISABLE")
            }

    internal val cancelTextButton: @Composable RowScope.() -> Unit = {
                Text("CANCEL")
            }

    internal val settingsPinText: @Composable () -> Unit = {
                Text("Settings PIN")
            }

    /**
     * Only shows the hint text; nothing in this lambda checks the length or the digits of what is
     * typed. The dash is an en dash character, not a hyphen.
     */
    internal val pinHintText: @Composable () -> Unit = {
                Text("4–6 digit PIN")
            }

    internal val unlockButton: @Composable RowScope.() -> Unit = {
                Text("UNLOCK")
            }

    internal val cancelTextButtonAlt: @Composable RowScope.() -> Unit = {
                Text("CANCEL")
            }

    internal val settingsPinTextAlt: @Composable () -> Unit = {
                Text("Settings PIN")
            }

    internal val pinText: @Composable () -> Unit = {
                Text("PIN")
            }

    internal val doneTextButtonAlt: @Composable RowScope.() -> Unit = {
                Text("DONE")
            }

    internal val otherSettingsText: @Composable () -> Unit = {
                Text("Other Settings")
            }

    /**
     * Emits nothing, which lets a caller fill a required non-null slot with content that takes no
     * space.
     */
    internal val emptyContent: @Composable () -> Unit = {}

    internal val closeTextButtonPlain: @Composable RowScope.() -> Unit = {
            Text("CLOSE")
        }

    internal val saveButtonAlt: @Composable RowScope.() -> Unit = {
            Text("SAVE")
        }

    internal val disableTextButtonAlt: @Composable RowScope.() -> Unit = {
            Text("DISABLE")
        }

    internal val cancelTextButtonThird: @Composable RowScope.() -> Unit = {
            Text("CANCEL")
        }

    internal val parentalText: @Composable () -> Unit = {
                Text("Parental")
            }

    internal val pinTextAlt: @Composable () -> Unit = {
                Text("PIN")
            }

    internal val unlockButtonAlt: @Composable RowScope.() -> Unit = {
            Text("UNLOCK")
        }

    internal val cancelTextButtonFourth: @Composable RowScope.() -> Unit = {
            Text("CANCEL")
        }

    internal val parentalPinText: @Composable () -> Unit = {
                Text("Parental PIN")
            }

    internal val pinTextSecond: @Composable () -> Unit = {
                Text("PIN")
            }

    internal val emptyContentAlt: @Composable () -> Unit = {}

    internal val closeTextButtonLast: @Composable RowScope.() -> Unit = {
                Text("CLOSE")
            }

    internal val backupRestoreText: @Composable () -> Unit = {
                Text("Backup and Restore")
            }

    /**
     * Text wraps by default with no line limit here, so this long label can break onto a second
     * line when the button is narrower than the full string.
     */
    internal val createBackupButton: @Composable RowScope.() -> Unit = {
                Text("CREATE LOCAL BACKUP")
            }

    internal val restoreBackupButton: @Composable RowScope.() -> Unit = {
                Text("RESTORE LAST BACKUP")
            }

    internal val okTextButton: @Composable RowScope.() -> Unit = {
                Text("OK")
            }

    internal val cancelTextButtonFifth: @Composable RowScope.() -> Unit = {
                Text("CANCEL")
            }

    internal val emptyContentThird: @Composable () -> Unit = {}

    internal val closeTextButtonFifth: @Composable RowScope.() -> Unit = {
            Text("CLOSE")
        }

    internal val managePlaylistsText: @Composable () -> Unit = {
                Text("Manage Playlists")
            }

    /**
     * At 10.sp this is the smallest explicit font size in the object.
     */
    internal val deleteButton: @Composable RowScope.() -> Unit = {
                Text("DELETE", fontSize = 10.sp)
            }

    /**
     * The M3U and Xtream labels share 13.sp SemiBold, so the two choices render at the same size
     * and weight.
     */
    internal val m3uButton: @Composable RowScope.() -> Unit = {
                    Text("M3U", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }

    internal val xtreamCodesButton: @Composable RowScope.() -> Unit = {
                Text("XTREAM CODES", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }

    internal val playlistNameText: @Composable () -> Unit = {
                            Text("Playlist Name")
                        }

    internal val visionPlaylistText: @Composable () -> Unit = {
                            Text("Vision 4K Playlist")
                        }

    internal val m3uUrlText: @Composable () -> Unit = {
                            Text("M3U URL")
                        }

    /**
     * The string is rendered exactly as written, including the literal dots and query separators;
     * nothing here parses it as a URL.
     */
    internal val m3uUrlExampleText: @Composable () -> Unit = {
                            Text("http://example.com/get.php?username=...&password=...&type=m3u_plus")
                        }

    internal val serverUrlText: @Composable () -> Unit = {
                            Text("Server URL")
                        }

    internal val serverUrlExampleText: @Composable () -> Unit = {
                            Text("http://iptv-server.example")
                        }

    internal val usernameText: @Composable () -> Unit = {
                            Text("Username")
                        }

    internal val enterUsernameText: @Composable () -> Unit = {
                        Text("Enter username")
                    }

    internal val passwordText: @Composable () -> Unit = {
                            Text("Password")
                        }

    internal val enterPasswordText: @Composable () -> Unit = {
                        Text("Enter password")
                    }

    internal val playlistNameTextAlt: @Composable () -> Unit = {
                Text("Playlist Name")
            }

    internal val visionXtreamText: @Composable () -> Unit = {
                Text("Vision 4K Xtream")
            }

    /**
     * This is the only CANCEL label with a set weight; the other CANCEL lambdas use the Text
     * default weight.
     */
    internal val cancelButtonSemiBold: @Composable RowScope.() -> Unit = {
            Text("CANCEL", fontWeight = FontWeight.SemiBold)
        }
}
