/*
 * Draws a fullscreen toggle button for the video player. It picks its icon from the state's
 * fullscreen flag and sends taps to the state's view listener. The icon is drawn twice in the same
 * box, a gray tinted copy beneath the untinted one, to give a shadow.
 */
package com.fenbevex.newsapps.view.video.player.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.video.PlayerViewState

@Composable
fun PlayerFullscreenButtonView(
    modifier: Modifier = Modifier,
    state: PlayerViewState
) {

    // True shows the close-fullscreen icon, false the enter-fullscreen icon.
    val iconRes = if (state.isFullscreenButtonOn().value) {
        painterResource(R.drawable.ic_close_fullscreen)
    } else {
        painterResource(R.drawable.ic_fullscreen)
    }

    // Fixed padding and size come before the caller's modifier, and the clickable sits last, so
    // the whole padded box takes taps.
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(30.dp, 25.dp)
            .then(modifier)
            .clickable {
                // This button only reports the tap and changes no flag itself, so the state's
                // listener decides what happens.
                state.getViewListener().onFullscreenButtonClick()
            }
    ) {
        // Gray tinted copy, offset by 1dp as a shadow
        Image(
            painter = iconRes,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.TopEnd)
                .padding(top = 1.dp, end = 1.dp),
            colorFilter = ColorFilter.tint(Color(153, 153, 153, 255))
        )

        // Main image on top
        Image(
            painter = iconRes,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.TopEnd)
        )
    }
}
