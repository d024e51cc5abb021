/*
 * Shows the view model's non-empty video shelves in a horizontal lazy row and loads a shelf's
 * videos when it is tapped. The caller owns the scroll state and the selected index, which counts
 * positions in the filtered display list, so every load maps back to the full list.
 */
package com.fenbevex.newsapps.view.watch.shelves

import android.util.Log
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.model.video.VideoShelf
import com.fenbevex.newsapps.view.watch.shelves.item.VideoShelfItemView
import com.fenbevex.newsapps.viewmodel.video.WatchViewModel

@Composable
fun VideoShelvesView(
    viewModel: WatchViewModel,
    listState: LazyListState,
    selectedShelfState: MutableIntState
) {

    val applicationContext = LocalContext.current
    // The list starts empty and recomposes when the LiveData emits.
    val shelves: List<VideoShelf> = viewModel.shelves.observeAsState(initial = listOf()).value

    // Returning here also skips the effect below until shelves arrive.
    if (shelves.isEmpty()) {
        return
    }

    val shelvesForDisplay = shelves.filter { !it.isEmpty() }

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        state = listState
    ) {
        itemsIndexed(shelvesForDisplay) { index, shelf ->
            VideoShelfItemView(
                shelf,
                selectedShelfState.intValue == index,
                shelf == shelvesForDisplay.first(),
                shelf == shelvesForDisplay.last(),
            ) {
                selectedShelfState.intValue = index
                // With shelves [A, empty B, C], tapping C stores index 1 but loads full-list
                // position 2.
                viewModel.loadShelfVideos(applicationContext, resetToFirstPage = false, forceReload = true, shelfPosition = shelves.indexOf(it))
            }

        }
    }

    // Reload the videos of a previously selected shelf when the view is composed again
    LaunchedEffect(key1 = Unit){
        // Index 0 is not reloaded here.
        if (selectedShelfState.intValue > 0) {
            Log.d("Fix Watch Tab Restore","load shelf videos pos ${selectedShelfState.intValue}")
            viewModel.loadShelfVideos(applicationContext, resetToFirstPage = false, forceReload = true, shelfPosition = shelves.indexOf(shelvesForDisplay[selectedShelfState.intValue]))
        }
    }
}
