/*
 * Shows a resume control made of two stacked play-arrow images and sends taps and upward swipes to
 * state.viewListener. A grey copy sits under an untinted copy, slightly offset, and screen readers
 * get one description taken from state.resumeButtonCd.
 */
package com.fenbevex.newsapps.view.video.player.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.video.PlayerViewState
import com.fenbevex.newsapps.view.video.player.onSwipeUp

@Composable
fun PlayerResumeButtonView(
    modifier: Modifier = Modifier,
    state: PlayerViewState,
) {
    // Reading resumeButtonCd through the delegate makes this composable recompose when the
    // description changes, so the spoken label stays current.
    val resumeButtonCd by state.resumeButtonCd
    // Remembered so the same interaction source survives recomposition; because indication is
    // null, a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier =
            modifier
                // Hide the child images from accessibility and expose a single description
                .clearAndSetSemantics { }
                .semantics(mergeDescendants = true) {
                    contentDescription = resumeButtonCd
                }.clickable(
                    interactionSource = interactionSource,
                    onClick = { state.viewListener.onResumeButtonClick() },
                    indication = null,
                ).onSwipeUp { state.viewListener.onPlayerViewSwipeUp() },
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn first, so it sits underneath. Padding applied after size shrinks the grey copy to
        // 99dp and moves it 1dp down, which leaves a thin grey edge around the top image.
        Image(
            painter = painterResource(id = R.drawable.ic_play_arrow_white_48dp),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Color(0xFF999999)),
            modifier =
                Modifier
                    .size(size = 100.dp)
                    .padding(
                        start = 0.dp,
                        top = 1.dp,
                        end = 1.dp,
                        bottom = 0.dp,
                    ),
        )

        // Drawn last at the full 100dp. TopStart alignment keeps both images anchored to the same
        // corner, so the offset stays exactly 1dp.
        Image(
            painter = painterResource(id = R.drawable.ic_play_arrow_white_48dp),
            contentDescription = null,
            modifier = Modifier.size(100.dp),
        )
    }
}
