/*
 * Lays a full-size, invisible touch area over the player, inset by 30dp on every side. A tap
 * toggles pause and resume, and an upward swipe is forwarded to the view listener. The Box draws
 * nothing itself.
 */
package com.fenbevex.newsapps.view.video.player.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.fragment.video.PlayerViewState
import com.fenbevex.newsapps.view.video.player.onSwipeUp

@Composable
fun PlayerPauseResumeView(state: PlayerViewState) {
    // The description is read through property delegation, so any change to videoPauseResumeViewCd
    // is picked up when this composable next composes.
    val cd by state.videoPauseResumeViewCd
    // The interaction source is remembered so the same instance is kept across recompositions.
    // Together with indication = null, taps show no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(30.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    state.viewListener.onVideoPauseResumeClick()
                }
            )
            .semantics {
                contentDescription = cd
            }
            .onSwipeUp {
                // Swipe-up handling is attached after clickable on the same padded area, so both
                // gestures share one touch region.
                state.viewListener.onPlayerViewSwipeUp()
            },
        contentAlignment = Alignment.TopStart
    ) {
    }
}
