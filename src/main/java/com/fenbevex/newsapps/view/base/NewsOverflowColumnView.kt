/*
 * Fills the screen with a gradient box that holds a padded column and a thin custom scroll bar in
 * the top-end corner. The column's upper part scrolls and takes all the leftover height, and
 * `fixed` content sits below it. The scrollable area writes its measured size into shared state,
 * and the scroll bar uses that size as its track height. The scroll state's value and maxValue
 * then place the thumb along the track. A spacer under the scrollable area grows with the keyboard
 * height when a state for it is passed in.
 */
package com.fenbevex.newsapps.view.base

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.utils.base.Utils
import kotlin.math.roundToInt

@Composable
fun NewsOverflowColumnView(
	scrollable: @Composable ColumnScope.() -> Unit,
	fixed: @Composable ColumnScope.() -> Unit = {},
	keyboardHeightState: MutableState<Int>? = null,
	topMargin: Dp = 0.dp,
	sideMargin: Dp = 0.dp,
	bottomMargin: Dp = 0.dp
) {
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(standardGradient())
	) {

		var scrollableColumnSize by remember { mutableStateOf(IntSize.Zero) }

		val scrollState = rememberScrollState()
		// This flag only latches: once it is set to true, nothing sets it back, so the bar stays
		// visible even if the content later stops overflowing.
		var hasOverflow by remember { mutableStateOf(false) }


		if (!hasOverflow)
			// ScrollState reports Int.MAX_VALUE as maxValue until layout measures the content, and
			// 0 when nothing overflows, so both values are excluded. The flag also stays unset
			// while the position equals maxValue.
			hasOverflow =
				scrollState.value != scrollState.maxValue && scrollState.maxValue != Int.MAX_VALUE && scrollState.maxValue != 0

		// The height is 0 until onSizeChanged first fires, which keeps the bar hidden before the
		// first layout.
		val showScrollBar = hasOverflow && scrollableColumnSize.height > 0

		val dipToPxTop = dipToPx(topMargin)

		// custom scroll bar
		AnimatedVisibility(
			visible = showScrollBar,
			modifier = Modifier
				.align(Alignment.TopEnd)
				.padding(
					top = pxToDp(dipToPxTop), end = 10.dp
				)
				.width(4.dp)
				.height(
					pxToDp(scrollableColumnSize.height)
				),
			enter = fadeIn(animationSpec = tween(durationMillis = 200)),
		)
		{
			// This check keeps the division in the percentage below from dividing by zero.
			if (scrollState.maxValue > 0) {
				Box(
					modifier = Modifier
						.fillMaxSize()
						.background(colorResource(id = R.color.scroll_bar_color))
				)
				{
					val progressScrollBarHeight =
						dipToPx(80.dp)
					// For value 300 and maxValue 1200 the percentage is 0.25. With a 1000 px track
					// and a thumb H px tall, the thumb top is (1000 − H) × 0.25 px.
					val scrollPercentage = scrollState.value.toFloat() / scrollState.maxValue
					val progressScrollBarMinimumTopPosition = 0
					val progressScrollBarMaximumTopPosition =
						scrollableColumnSize.height - progressScrollBarHeight
					val progressScrollBarTopPosition =
						progressScrollBarMinimumTopPosition + (progressScrollBarMaximumTopPosition - progressScrollBarMinimumTopPosition) * scrollPercentage
					// The thumb is moved inside the track by top padding, not by an offset.
					Box(
						modifier = Modifier
							.padding(
								top = pxToDp(progressScrollBarTopPosition.roundToInt())
							)
							.width(4.dp)
							.height(
								pxToDp(progressScrollBarHeight)
							)
							.background(colorResource(id = R.color.color_on_primary))
					)
				}
			}
		}

		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(
					start = sideMargin,
					top = topMargin,
					end = sideMargin,
					bottom = bottomMargin
				)
		) {
			// Weight 1 makes this section take all height not used by `fixed`.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
			) {

				// With no state passed in, a local state fixed at 0 is used, so the spacer height
				// is 0.
				val keyboardHeight = keyboardHeightState ?: remember { mutableStateOf(0) }
				// leave room below the content for the on-screen keyboard
				val spacerHeight =
					if (keyboardHeight.value > 0) Utils.pxToDip(
						LocalContext.current,
						keyboardHeight.value
					).dp - 134.dp else 0.dp
				Log.i("Keyboard height", keyboardHeight.value.toString())

				// surround scrollable column content with a column that always occupies the entire remaining space of the parent and which has the y-dimension listener set on it
				Column(
					modifier = Modifier
						.fillMaxWidth()
						.weight(1f)
						.onSizeChanged { size ->
							Log.i("Column size", size.toString())
							// Writing this state triggers recomposition, which resizes the scroll
							// bar track to match.
							scrollableColumnSize = size
						}
				)
				{

					// another, inner Column is needed to actually enable the OS-generated scrolling transition
					Column(
						modifier = Modifier.verticalScroll(scrollState),
						horizontalAlignment = Alignment.CenterHorizontally,
					)
					{
						scrollable()
					}
				}
				// The spacer sits inside the weighted section, so a nonzero keyboard height
				// shrinks the scrollable viewport instead of moving `fixed`.
				Spacer(modifier =Modifier.fillMaxWidth().height(spacerHeight))
			}

			// `fixed` content is measured at its own height below the weighted section, so it
			// never scrolls.
			fixed()
		}

	}


}
