/*
 * Builds the Watch tab screen from a full-size background box and a transparent Scaffold layered
 * above it. The Scaffold holds a collapsing toolbar, the currently playing video, a shelf menu and
 * a video feed, all driven by the passed WatchTabViewState and WatchViewModel. The feed reports
 * whether it is empty through a listener into local state, and the box reads that state to show or
 * hide an empty-state view. The fullscreen flag hides the toolbar, shelves and feed and turns the
 * background black. An effect keyed on that flag updates system UI, bottom navigation and bar
 * colors, and leaving composition calls onViewDisposed.
 */
package com.fenbevex.newsapps.view.watch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.activity.newstabs.NewsTabsActivity
import com.fenbevex.newsapps.view.base.NewsEmptyStateView
import com.fenbevex.newsapps.view.base.NewsToolbarView
import com.fenbevex.newsapps.view.video.feed.VideoFeedMode
import com.fenbevex.newsapps.view.video.feed.VideoFeedView
import com.fenbevex.newsapps.view.watch.shelves.VideoShelvesView
import com.fenbevex.newsapps.view.watch.state.WatchTabViewState
import com.fenbevex.newsapps.view.watch.video.WatchTabVideoView
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

/**
 * Fixed title handed to the toolbar, with video search as its scope.
 */
private const val TITLE = "Watch"

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchTabView(
    activity: BaseActivity,
    viewModel: WatchViewModel,
    weatherViewModel: WeatherViewModel,
    state: WatchTabViewState
) {
    // With enterAlways, the toolbar slides away as content scrolls up and comes back on any
    // downward scroll. It gets scroll events through the nestedScroll modifier on the Scaffold.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    // Starting at true keeps the shelf menu hidden until the LiveData first reports that loading
    // is done.
    val loading by viewModel.loading.observeAsState(initial = true)

    // Starts true, so the empty-state view shows until the feed's emptyStateListener reports
    // otherwise.
    val emptyState = remember { mutableStateOf(true) }
    val fullscreenState = state.fullscreenState
    val showCurrentlyPlayingState = state.showCurrentlyPlayingState

    // This box is emitted before the Scaffold, so it sits beneath it. Because the Scaffold's
    // background is transparent, the empty-state view shows through wherever the feed draws
    // nothing.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.color_primary)),
        contentAlignment = Alignment.TopStart) {
        if (emptyState.value) {
            NewsEmptyStateView(modifier = Modifier.align(Alignment.Center))
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (fullscreenState.value) {
                // Returning early emits no toolbar, so in fullscreen the Scaffold reserves no top
                // space for one.
                return@Scaffold
            }

            val headerHeight = 80.dp

            val headerHeightPx = -with(LocalDensity.current) { headerHeight.toPx() }
            SideEffect {
                // The limit is negative so the toolbar can slide up by its full height. For
                // example, 80dp at density 2 gives -160px. The guard skips the write when the
                // value is already set, since this SideEffect runs after every composition.
                if (scrollBehavior.state.heightOffsetLimit != headerHeightPx) {
                    scrollBehavior.state.heightOffsetLimit = headerHeightPx
                }
            }
            val appBarOffset = with(LocalDensity.current) {
                (headerHeight.toPx() + scrollBehavior.state.heightOffset).toDp()
            }
            NewsToolbarView(title = TITLE,
                appBarOffset = appBarOffset,
                weatherViewModel = weatherViewModel,
                searchScope = Scope.VIDEO_SEARCH)
        },
        backgroundColor = Color.Transparent,
        content = { padding ->
            val backgroundColor = if (fullscreenState.value) {
                Color.Black
            } else {
                colorResource(id = R.color.color_primary)
            }
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundColor),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Our currently playing video
                if (showCurrentlyPlayingState.value) {
                    // The playing video sits above the shelves and feed and stays visible in
                    // fullscreen.
                    WatchTabVideoView(activity = activity, state = state.currentlyPlayingState)
                }

                // In fullscreen only the playing video remains. Tapping a feed item resets any
                // pending restart before telling the view model which video to start.
                if (!fullscreenState.value) {
                    // Menu bar of shelves
                    if (!loading) {
                        // Shelves appear only once loading has finished.
                        VideoShelvesView(viewModel = viewModel,
                            listState = state.shelvesListState,
                            selectedShelfState = state.selectedShelfState)
                    }

                    // List/Grid view of videos
                    VideoFeedView(mode = VideoFeedMode.NORMAL,
                        viewModel = viewModel,
                        modelState = state.currentVideoState,
                        scrollToItemState = state.scrollToItemState,
                        landscapeState = state.landscapeState,
                        onVideoTapped = { videoNewsItem, _ ->
                            state.currentlyPlayingState.resetRestartPending()
                            viewModel.setStartVideo(videoNewsItem)
                        },
                        emptyStateListener = { emptyState.value = it },
                        listState = viewModel.saveState.listState,
                        gridState = viewModel.saveState.gridState)
                }
            }
        })

    // Keyed on the fullscreen value, so this runs on first composition and again each time the
    // flag changes.
    LaunchedEffect(fullscreenState.value) {
        if (fullscreenState.value) {
            activity.hideSystemUI()
        } else {
            activity.showSystemUI()
        }

        (activity as NewsTabsActivity).setBottomNavigationVisible(!fullscreenState.value)
        // Mirrors the flag into the playing-video state so that view knows whether it is
        // fullscreen.
        state.currentlyPlayingState.isFullscreen.value = fullscreenState.value
        activity.setBarColorsForFullscreen(fullscreenState.value)
    }

    // The Unit key means the effect is set up only once, and onDispose runs when this view leaves
    // composition.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onViewDisposed()
        }
    }
}
