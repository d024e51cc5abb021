/*
 * Renders the location chip in the weather toolbar from four LiveData streams on WeatherViewModel:
 * the location, a loading flag, a current-location flag and an address-updating flag. Each
 * emission recomposes the row. The row shows an optional near-me icon, then the location name or a
 * locating message, then either a small spinner or an expand arrow. The loading flag drives both
 * the trailing icon and the single accessibility description announced for the whole chip.
 */
package com.fenbevex.newsapps.view.weather.base

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.weather.WeatherLocation
import com.fenbevex.newsapps.view.base.NewsTextView
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

/*
 * Toolbar chip showing the selected weather location, followed by a loading
 * indicator or an expand arrow.
 */
@Composable
fun WeatherLocationToolbarView(modifier: Modifier = Modifier,
                               viewModel: WeatherViewModel) {
    // Observed with no initial value, so it is null until the first emission, and the text label
    // is skipped while it is null.
    val weatherLocation  by viewModel.weatherLocation.observeAsState()
    // Defaults to false so the expand arrow, not the spinner, shows before the first emission.
    val isLoadingLocation by viewModel.isLocationLoading.observeAsState(false)
    val isCurrentLocation by viewModel.isCurrentLocation.observeAsState(false)
    val isUpdatingAddress by viewModel.isUpdatingAddress.observeAsState(false)

    // Falls back so the accessibility hint can still be formatted before any location arrives.
    val displayName = weatherLocation?.displayName ?: ""
    // Uses the same flag as the trailing spinner, so the spoken description matches the visible
    // loading state.
    val displayedHint = if (isLoadingLocation) {
        stringResource(
            R.string.cd_weather_location_format_loading, displayName)
    } else {
        stringResource(
            R.string.cd_weather_location_format_showing, displayName)
    }

    // clearAndSetSemantics drops the children's semantics, so screen readers hear only
    // displayedHint for the chip, not the images' own descriptions.
    Row(modifier = modifier
            .background(colorResource(R.color.color_accent), RoundedCornerShape(20.dp))
            .padding(10.dp)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = displayedHint },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The near-me icon appears only when the view model marks the location as the device's
        // current one.
        if (isCurrentLocation) {
            Image(painter = painterResource(id = R.drawable.ic_near_me),
                contentDescription = stringResource(id = R.string.cd_near_me_image),
                modifier = Modifier.size(20.dp))
        }
        weatherLocation?.let {
            // While the address is being updated, the locating message replaces the stored name.
            val text = if (isUpdatingAddress) {
                stringResource(id = R.string.gps_locating)
            } else {
                it.displayName
            }
            // Blank text omits the label entirely, leaving only the icons in the row.
            if (text.isNotBlank()) {
                NewsTextView(modifier = Modifier.padding(start = 10.dp,
                        top = 0.dp, end = 10.dp, bottom = 0.dp),
                    displayText = text,
                    textColor = colorResource(R.color.color_on_primary_alt),
                    textSize = 13.sp,
                    fontWeight = FontWeight.SemiBold)
            }
        }

        // The spinner and the arrow take turns in the same trailing slot.
        Box(Modifier, Alignment.TopStart) {
            if (isLoadingLocation) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(10.dp),
                    color = colorResource(R.color.color_on_primary_alt),
                    strokeWidth = 1.dp
                )
            } else {
                Image(painter = painterResource(id = R.drawable.ic_expand_more),
                    contentDescription = stringResource(id = R.string.cd_expand_more_image),
                    modifier = Modifier.size(20.dp))
            }
        }
    }
}
