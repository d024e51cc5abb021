/*
 * Renders the current-conditions detail list for the weather tab inside a pull-to-refresh layout.
 * The composable observes loading, refreshing and weather data from WeatherViewModel. While
 * loading, it shows fixed placeholder rows. Otherwise it builds label/value rows from the current
 * conditions and runs them through forecastItemAndAds, which adds a header and an optional ad
 * marker. The resulting list goes to WeatherCurrentForecastListView, and whether it is empty is
 * reported to the caller on every recomposition.
 */
package com.fenbevex.newsapps.view.weather.current

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.fragment.weather.WeatherTabRestore
import com.fenbevex.newsapps.model.weather.Weather
import com.fenbevex.newsapps.utils.weather.WeatherUtils
import com.fenbevex.newsapps.view.base.AdType
import com.fenbevex.newsapps.view.base.NewsPullRefreshLayoutView
import com.fenbevex.newsapps.view.base.vm
import com.fenbevex.newsapps.view.weather.current.list.WeatherCurrentForecastListView
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel
import java.util.LinkedList

@Composable
fun WeatherCurrentForecastView(
    adTag: String,
    showAds: Boolean = true,
    scrollToTopState: MutableState<Boolean>,
    emptyStateCallback: ((Boolean) -> Unit)? = null,
    pageIndex: Int,
    restore: WeatherTabRestore,
) {
    // Activity-scoped view model when hosted in a ComponentActivity
    val viewModel by vm<WeatherViewModel>()
    // Loading defaults to true before the LiveData emits, so the first frame shows placeholders
    // instead of reading weather data.
    val loadingState = viewModel.loading.observeAsState(true)
    val refreshingState = viewModel.refreshing.observeAsState(false)
    val weatherState = viewModel.weatherData.observeAsState(null)

    // The list is typed as List<Any>. The loading branch returns bare placeholder rows with no
    // header or ad entry, while the loaded branch may contain HeaderType and AdType markers.
    val forecastItemAndAds = if (loadingState.value) {
        shimmerForecastItems()
    } else {
        // This branch is taken only once loading is false. The rows come from the observed
        // Weather.
        forecastItemAndAds(getForecastItems(weatherState.value!!), showAds)
    }

    // The callback runs on each recomposition. It receives true when no rows exist, for example
    // when the current temperature is blank.
    emptyStateCallback?.invoke(forecastItemAndAds.isEmpty())

    Surface(
        modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
        color = Color.Transparent,
    ) {
        NewsPullRefreshLayoutView(
            isRefreshing = refreshingState.value,
            onRefresh = { viewModel.refreshData(isUrl = true, isUserPullToRefresh = true) },
        ) {
            WeatherCurrentForecastListView(
                currentCondition = weatherState.value?.currentConditions?.time ?: "",
                forecastItemAndAds = forecastItemAndAds,
                adTag = adTag,
                scrollToTopState = scrollToTopState,
                pageIndex = pageIndex,
                restore = restore,
                isLoading = loadingState.value,
            )
        }
    }
}

@Composable
private fun getForecastItems(weather: Weather): List<Pair<String, String>> {
    val forecastItems = LinkedList<Pair<String, String>>()
    // A blank temperature is treated as no data. The empty list then makes forecastItemAndAds
    // return empty and the empty callback receive true.
    if (weather.currentConditions.temp.isBlank()) return forecastItems

    // Eight rows are added in fixed order, with labels from string resources, which is why this
    // function must be composable. For example, a humidity of "45" becomes "45%" because "%%"
    // escapes the percent sign.
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_apparent_temp),
            String.format("%s°", weather.currentConditions.apparentTemp),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_humidity),
            String.format("%s%%", weather.currentConditions.humidity),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_dew_point),
            String.format("%s°", weather.currentConditions.dewp),
        ),
    )
    // The raw pressure passes through WeatherUtils.addPressureTrailingZeroIfNeeded before the "
    // in" unit is appended.
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_pressure),
            String.format(
                "%s in",
                WeatherUtils.addPressureTrailingZeroIfNeeded(weather.currentConditions.pressure),
            ),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_wind_speed),
            String.format(
                "%s mph %s",
                weather.currentConditions.windSpeed,
                weather.currentConditions.windDir,
            ),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_visibility),
            String.format("%s miles", weather.currentConditions.visibility),
        ),
    )
    // Sunrise and sunset strings are shown as received, with no formatting.
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_sunrise),
            weather.currentConditions.sunrise,
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_sunset),
            weather.currentConditions.sunset,
        ),
    )
    return forecastItems
}

/**
 * With eight rows and showAds true, the result has ten entries: HeaderType at index 0, the rows at
 * indices 1 to 8, and AdType at index 9. Empty input stays empty, with no header or ad.
 */
private fun forecastItemAndAds(
    forecastItems: List<Pair<String, String>>,
    showAds: Boolean,
): List<Any> {
    val forecastList = LinkedList<Any>()
    forecastList.addAll(forecastItems)
    if (forecastList.isNotEmpty()) {
        forecastList.add(0, HeaderType())
        if (showAds) {
            forecastList.add(AdType())
        }
    }
    return forecastList
}

/**
 * The placeholder rows mirror the real rows' order, labels and value formats, so the loading
 * layout has the same shape.
 */
@Composable
private fun shimmerForecastItems(): List<Pair<String, String>> {
    val forecastItems = LinkedList<Pair<String, String>>()

    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_apparent_temp),
            String.format("%s°", "70"),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_humidity),
            String.format("%s%%", "50"),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_dew_point),
            String.format("%s°", "55"),
        ),
    )
    // The pressure placeholder is a literal and does not go through the WeatherUtils helper.
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_pressure),
            "00.00 in",
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_wind_speed),
            String.format(
                "%s mph %s",
                "15",
                "NW",
            ),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_visibility),
            String.format("%s miles", "10"),
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_sunrise),
            "08:00 AM",
        ),
    )
    forecastItems.add(
        Pair(
            stringResource(R.string.weather_condition_sunset),
            "08:00 PM",
        ),
    )
    return forecastItems
}
