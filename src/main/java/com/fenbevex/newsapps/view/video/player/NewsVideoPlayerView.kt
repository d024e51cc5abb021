/*
 * Composes a video player from a PlayerViewState: an inflated ExoPlayer PlayerView fills a black
 * box, and overlays for loading, pause/resume, thumbnail, fullscreen, resume and mute are stacked
 * on top according to the state's value holders. The inflated view is handed to the state's
 * viewListener, which also receives upward swipes detected by the onSwipeUp drag modifier. The
 * window keeps the screen on while no resume button is shown, and that flag is cleared when the
 * player leaves composition.
 */
package com.fenbevex.newsapps.view.video.player

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.PlayerView
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.video.PlayerViewState
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.base.NewsLoadingDotsView
import com.fenbevex.newsapps.view.video.player.component.PlayerFullscreenButtonView
import com.fenbevex.newsapps.view.video.player.component.PlayerMuteButtonView
import com.fenbevex.newsapps.view.video.player.component.PlayerPauseResumeView
import com.fenbevex.newsapps.view.video.player.component.PlayerResumeButtonView
import com.fenbevex.newsapps.view.video.player.component.PlayerThumbnailView

@Composable
fun NewsVideoPlayerView(modifier: Modifier = Modifier, state: PlayerViewState) {

    // Once destroyed, nothing below is composed, so a previously shown player and its overlays
    // leave composition and the DisposableEffect in PlayerAndroidView clears the keep-screen-on
    // flag.
    if (state.destroyed.value) {
        return
    }

    val showProgressIndicator = state.showProgressIndicator
    val showVideoPauseResumeView = state.showVideoPauseResumeView
    val showResumeButton = state.showResumeButton
    val showFullscreenButton = state.showFullscreenButton
    val thumbnailBitmap = state.thumbnailBitmap


    Box(
        modifier = modifier.fillMaxSize().background(Color.Black)
    ) {
        // Box children draw in order, so the player sits at the bottom and each later overlay
        // draws over earlier ones, with the mute button on top.
        PlayerAndroidView(state)
        Log.i("Recompose", "showProgressIndicator ${showProgressIndicator.value}")
        if (showProgressIndicator.value) {
            Log.i("Thumbnail", "Recompose progress view")
            NewsLoadingDotsView(modifier = Modifier.align(Alignment.Center))
        }

        if (showVideoPauseResumeView.value) {
            PlayerPauseResumeView(state)
        }
        // The thumbnail is drawn only while a bitmap is present; a null value hides it.
        thumbnailBitmap.value?.let {
            PlayerThumbnailView(it, state)
        }

        if (showFullscreenButton.value) {
            PlayerFullscreenButtonView(
                modifier = Modifier.align(Alignment.BottomEnd),
                state
            )
        }

        if (showResumeButton.value) {
            PlayerResumeButtonView(modifier = Modifier.align(Alignment.Center), state)
        }

        PlayerMuteButtonView(state = state)
    }
}

@Composable
private fun PlayerAndroidView(state: PlayerViewState) {
    val context = LocalContext.current
    // The factory runs when the view is first created, so onPlayerViewCreated is called for each
    // new PlayerView; it is inflated from the application context with no parent so that
    // AndroidView can attach it.
    AndroidView(
        factory = {
            val inflater = LayoutInflater.from(it.applicationContext)
            (inflater.inflate(R.layout.video_player, null, false) as PlayerView).also { view ->
                state.viewListener.onPlayerViewCreated(view)
            }
        },
        modifier = Modifier.fillMaxSize()
            .onSwipeUp {
                state.viewListener.onPlayerViewSwipeUp()
            }
    )

    // Keep the screen on while the video is playing (no resume button shown)
    LaunchedEffect(state.showResumeButton.value) {
        // Window flags need an Activity; with any other context this effect changes nothing.
        if (context is Activity) {
            if (state.showResumeButton.value) {
                context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                context.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
    // The screen may turn off again once the player leaves the composition.
    DisposableEffect(Unit) {
        onDispose {
            if (context is Activity) context.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}

// Invokes onSwipeUp when a drag has moved upward by more than 20dp in total
fun Modifier.onSwipeUp(onSwipeUp: () -> Unit): Modifier = composed {
    val context = LocalContext.current
    // Upward distance summed in pixels over one drag; remember keeps it across recompositions and
    // composed gives each use of the modifier its own counter.
    val firstSwipe = remember { mutableStateOf(0f) }
    this.then(
        pointerInput(Unit) {
            detectDragGestures(
                onDragStart = {
                    firstSwipe.value = 0f
                },
                onDragEnd = {
                    if (firstSwipe.value > Utils.dipToPx(context, 20.0f)){
                        // Checked only when the drag ends: upward moves of 30 and 25 px give 55
                        // px, which triggers the callback only if the 20dp threshold is smaller.
                        onSwipeUp()
                    }
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    if (dragAmount.y < 0f){
                        // Upward motion has a negative y, so subtracting adds its size; a
                        // dragAmount.y of -12 raises the total by 12, while downward moves are
                        // skipped and never lower it.
                        firstSwipe.value -= dragAmount.y
                    }
                }
            )
        }
    )
}
