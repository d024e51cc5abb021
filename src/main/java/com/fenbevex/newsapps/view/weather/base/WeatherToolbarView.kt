/*
 * Draws the weather tab's toolbar: a fixed-height colored bar with an uppercase title on the left
 * and, while the view model reports no error, a location control on the right. Clicking that
 * control asks the holder to show the location entry screen. The outer box takes the caller's
 * height and clips its content, and the inner bar is offset to sit centered in it.
 */
package com.fenbevex.newsapps.view.weather.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.SegmentedWeatherTabViewHolder
import com.fenbevex.newsapps.view.base.NewsTextView
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

@Composable
fun WeatherToolbarView(
    fragment: SegmentedWeatherTabViewHolder, viewModel: WeatherViewModel,
    height: Dp,
) {
    val title = stringResource(R.string.weather_tab_title)
    // Read as Compose state, so any change to the error recomposes the bar and shows or hides the
    // location control.
    val error by viewModel.getError().observeAsState()
    val barHeight = 80.dp
    // Centers the fixed-height bar vertically within the given height
    val offsetY = (height - barHeight) / 2
    // Clipping keeps the bar inside this box when the given height is below 80dp, where the offset
    // goes negative: 60dp gives (60 - 80) / 2 = -10dp.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .clipToBounds()) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .requiredHeight(barHeight)
            .offset(y = offsetY)
            .background(color = colorResource(R.color.color_primary_alt))
            .padding(start = 20.dp, end = 20.dp)
        ) {
            // The title uses Kotlin's locale-independent uppercase().
            NewsTextView(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .semantics {
                        // Screen readers skip the visible title text.
                        invisibleToUser()
                    },
                text = title.uppercase(),
                color = colorResource(R.color.color_on_primary_alt),
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // The location picker is only offered while there is no error
            if (error == null) {
                WeatherLocationToolbarView(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // Only forwards the click; the holder decides how the location screen
                            // is shown.
                            fragment.showEnterLocationFragment()
                        },
                    weatherViewModel = viewModel
                )
            }
        }
    }
}
