/*
 * Renders a back-arrow icon button that, when clicked, calls the delegate's onBackPressed. The
 * spoken label comes from the constructor string through a semantics modifier on the button, while
 * the icon passes a null description so it is treated as decorative.
 */
package com.fenbevex.newsapps.view.pushsettings

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.fenbevex.newsapps.view.pushsettings.delegate.PushSettingsViewDelegate

/**
 * Invoking an instance like a function emits the button into the current composition.
 */
class PushSettingsBackButton(
    private val backContentDescription: String,
    private val delegate: PushSettingsViewDelegate,
) {
    @Composable
    operator fun invoke() {
        // Keyed on the label, so the semantics lambda is rebuilt only when that string changes.
        val onSemantics: SemanticsPropertyReceiver.() -> Unit = remember(backContentDescription) {
            { contentDescription = backContentDescription }
        }
        IconButton(
            onClick = { delegate.onBackPressed() },
            modifier = Modifier.semantics(properties = onSemantics),
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    tint = Color.Black,
                )
            }
        )
    }
}
