/*
 * Draws one weather detail as a fixed-height row, with the pair's first string pinned to the start
 * and its second to the end, both in the same color and size. Accessibility services read the
 * whole row as one description, and a divider follows unless turned off or the row is shimmering.
 * The two previews render it with sample text and a 40 dp margin.
 */
package com.fenbevex.newsapps.view.weather.current.list.item

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.view.base.NewsListDividerView
import com.fenbevex.newsapps.view.base.NewsTextView
import com.fenbevex.newsapps.view.base.isTablet

/**
 * Sample detail shared only by the two previews below.
 */
private const val CURRENT_DETAIL_TEST_LABEL = "Wind Speed"
private const val CURRENT_DETAIL_TEST_VALUE = "10 mph"
private val PREVIEW_SIDE_MARGIN = 40.dp

@Composable
@Preview
fun CurrentForecastItemPreview() {
    WeatherCurrentForecastItemView(
        Pair(CURRENT_DETAIL_TEST_LABEL, CURRENT_DETAIL_TEST_VALUE),
        PREVIEW_SIDE_MARGIN
    )
}

@Composable
@Preview
@Preview(
    showSystemUi = true,
    backgroundColor = 0xff000000,
    device = Devices.PIXEL_C
)
/**
 * Besides the default preview, this also renders on the PIXEL_C device with system UI and a black
 * background.
 */
fun CurrentForecastItemPreviewTablet() {
    WeatherCurrentForecastItemView(
        Pair(CURRENT_DETAIL_TEST_LABEL, CURRENT_DETAIL_TEST_VALUE),
        PREVIEW_SIDE_MARGIN
    )
}

@Composable
fun WeatherCurrentForecastItemView(detail: Pair<String, String>, sideMargin: Dp, divider: Boolean = true, shimmer: Boolean = false) {
    // Tablets get 21 sp text and other devices 15 sp, for both the label and the value.
    val fontSize = if (isTablet()) 21.sp else 15.sp

    // sideMargin pads both sides, so the label and the value sit the same distance in from the
    // row's edges.
    Box(
        propagateMinConstraints = false,
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = sideMargin, end = sideMargin)
            .semantics(mergeDescendants = true) {}
            // Read label and value out as a single description
            .clearAndSetSemantics {
                // For the preview pair this becomes "Wind Speed 10 mph".
                contentDescription = detail.first + " " + detail.second
            }
    ) {
        NewsTextView(
            modifier = Modifier.align(Alignment.CenterStart),
            text = detail.first,
            color = colorResource(R.color.color_on_primary),
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            shouldShimmer = shimmer
        )
        // Takes the same shimmer flag as the label, so both texts shimmer together.
        NewsTextView(
            modifier = Modifier.align(Alignment.CenterEnd),
            text = detail.second,
            color = colorResource(R.color.color_on_primary),
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
            shouldShimmer = shimmer
        )

        // A shimmering placeholder never shows a divider, even when divider is true.
        if (divider && !shimmer) {
            NewsListDividerView()
        }
    }
}
