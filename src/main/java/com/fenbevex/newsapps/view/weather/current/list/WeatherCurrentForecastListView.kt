/*
 * Shows a scrollable weather forecast list built from a mixed list of header markers, string pairs
 * and ad markers, below a fixed top spacer. The shared restore object links the two scroll
 * effects: on first composition it restores the saved offset if its tab index matches this page,
 * and after that each recomposition writes the current position back. A scroll-to-top flag is
 * consumed and reset, and the ad provider is destroyed when the view leaves composition.
 */
package com.fenbevex.newsapps.view.weather.current.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.isTablet
import com.fenbevex.newsapps.view.base.rememberComposeAdProvider
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.weather.current.HeaderType
import com.fenbevex.newsapps.view.weather.current.header.WeatherCurrentForecastHeaderView
import com.fenbevex.newsapps.view.weather.current.list.item.WeatherCurrentForecastItemView
import kotlinx.coroutines.launch

private const val AD_CATEGORY = "weather/current"
private const val AD_UNIQUE_ID = "weather_current_list"

@Composable
fun WeatherCurrentForecastListView(
    observedTime: String,
    list: List<Any?>,
    adTag: String,
    scrollToTopState: MutableState<Boolean>,
    pageIndex: Int,
    restore: WeatherTabRestore,
    shimmer: Boolean = false
) {
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    val sideMargin = standardSideMargin()
    val spacerHeight = if (isTablet())45.dp else 31.dp
    val adProvider = rememberComposeAdProvider()
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            // disable scroll while shimmer view is displayed
            userScrollEnabled = !shimmer
        ) {
            // The first forecast item in the list passes false for its spacer flag and later ones
            // pass true, however often and in whatever order the items compose.
            val firstForecastIndex = list.indexOfFirst { it is Pair<*, *> }
            // The spacer is lazy item 0, so each list index is one less than its lazy position,
            // and saved scroll indices include the spacer.
            item { Spacer(Modifier.height(spacerHeight)) }
            itemsIndexed(list) { index, item ->
                if (item is HeaderType) {
                    WeatherCurrentForecastHeaderView(observedTime, sideMargin)
                }
                // The spacer flag compares against the first pair's index: for a list of header,
                // pair, pair, firstForecastIndex is 1, so index 1 passes false and index 2 passes
                // true.
                if (item is Pair<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    WeatherCurrentForecastItemView(item as Pair<String, String>, sideMargin, index > firstForecastIndex, shimmer)
                } else if (item is AdType) {
                    // Every ad marker requests an ad with the same unique id and category.
                    adProvider.AdItem(null,AD_UNIQUE_ID, AD_CATEGORY)
                }

            }
        }

        // Writing only after restoring keeps the initial 0, 0 position from overwriting the saved
        // one before the restore scroll runs; reading the list state here recomposes the column as
        // the user scrolls, which keeps the saved values current.
        if (restore.doneRestoring) {
            restore.scrollItemIndex = lazyListState.firstVisibleItemIndex
            restore.scrollItemOffset = lazyListState.firstVisibleItemScrollOffset
        }
    }



    // handle scrolling to top when requested
    LaunchedEffect(scrollToTopState.value) {
        if (scrollToTopState.value) {
            // Resetting the flag below restarts this effect and cancels its coroutine, so the
            // scroll runs in the remembered outer scope to survive that cancellation.
            coroutineScope.launch {
                lazyListState.scrollToItem(0,0)
            }
            scrollToTopState.value = false
        }
    }

    // handle when this composable enters composition
    LaunchedEffect(Unit) {

        // scroll back to saved scroll position
        if (!restore.doneRestoring && restore.tabIndex == pageIndex) {
            // Only the page whose index matches the saved tab restores; it then marks restoring
            // done so later entries skip this.
            lazyListState.scrollToItem(restore.scrollItemIndex, restore.scrollItemOffset)
            restore.doneRestoring = true
        }
    }

    // handle active ad view cleanup when no longer in the composition
    DisposableEffect(Unit){
        onDispose {
            // Releases the ad views this provider created.
            adProvider.destroy()
        }
    }

}
