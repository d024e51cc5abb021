/*
 * Draws the player's mute toggle. The icon and its spoken label are both chosen from
 * state.isMuteButtonOn, and taps go to state.viewListener.onMuteButtonClick. The icon is drawn
 * twice in the same Box: a grey-tinted copy shifted 1dp down sits under an untinted copy.
 */
package com.fenbevex.newsapps.view.video.player.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.video.PlayerViewState

@Composable
fun PlayerMuteButtonView(modifier: Modifier = Modifier, state: PlayerViewState) {
    // When isMuteButtonOn is true, the volume-up icon is shown; when it is false, the mute icon is
    // shown.
    val painter = if (state.isMuteButtonOn.value) {
        painterResource(id = R.drawable.ic_volume_up)
    } else {
        painterResource(id = R.drawable.ic_volume_mute)
    }

    // The label follows the same flag, so the "on" state announces the unmute action and the "off"
    // state announces the mute action.
    val muteButtonCd = if (state.isMuteButtonOn.value) {
        stringResource(id = R.string.cd_unmute_button)
    } else {
        stringResource(id = R.string.cd_mute_button)
    }
    Box(
        modifier = modifier
            .clickable(onClick = {
                state.viewListener.onMuteButtonClick()
            })
            // Clears the icon semantics; the clickable box itself carries the content description.
            .clearAndSetSemantics {
                contentDescription = muteButtonCd
            },
        contentAlignment = Alignment.TopStart
    ) {

        // This grey copy comes first so it is painted underneath. Its top padding pushes it 1dp
        // below the plain icon.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 0.dp, top = 1.dp, end = 1.dp, bottom = 0.dp),
            colorFilter = ColorFilter.tint(
                Color(153, 153, 153, 255)
            )
        )

        // The untinted copy is painted last and has no padding, so it covers the grey one except
        // for its lower edge.
        Image(
            painter = painter,
            contentDescription = null
        )
    }
}
