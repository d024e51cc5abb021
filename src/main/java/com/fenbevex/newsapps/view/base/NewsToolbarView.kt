/*
 * Draws the app's toolbar with Compose. An outer box of the requested height clips an inner bar
 * that is always 80dp tall. The inner bar shows an uppercased title or, when there is none, the
 * logo at its start, and a round search button at its end that calls openSearch. A private
 * composable observes a string pair from the weather model and fades in an icon and a
 * degree-marked temperature once both strings are non-empty.
 */
package com.fenbevex.newsapps.view.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.base.openSearch
import com.fenbevex.newsapps.utils.weather.WeatherIcons
import com.fenbevex.newsapps.viewmodel.search.Scope
import com.fenbevex.newsapps.viewmodel.weather.WeatherViewModel

@Composable
fun NewsToolbarView(
    modifier: Modifier = Modifier,
    title: String? = null,
    height: Dp = 80.dp,
    weatherViewModel: WeatherViewModel,
    defaultSearchScope: Scope
) {
    // The context is read here during composition because the click lambda runs outside
    // composition, where CompositionLocals cannot be read.
    val context = LocalContext.current
    val searchDescription = stringResource(id = R.string.cd_search)
    val logoDescription = stringResource(id = R.string.cd_toolbar_logo)
    // Keeps the 80dp bar vertically centred when the toolbar is taller or shorter
    val offsetHeightChange = (height - 80.dp) / 2
    // clipToBounds keeps the fixed 80dp inner bar from drawing outside this box when the requested
    // height is smaller.
    Box(
        modifier = modifier
            .height(height)
            .clipToBounds()
    ) {
        // A height of 100dp gives an offset of 10dp, 60dp gives -10dp, and the default 80dp gives
        // no shift.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(80.dp)
                .offset(y = offsetHeightChange)
                .align(Alignment.BottomCenter)
                .background(colorResource(id = R.color.color_primary_alt))
                .padding(start = 20.dp, end = 10.dp),
        ) {
            // A non-null title always replaces the logo.
            if (title != null) {
                NewsTextView(
                    modifier = Modifier.align(Alignment.CenterStart),
                    text = title.uppercase(),
                    color = colorResource(id = R.color.color_on_primary_alt),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            } else {
                // FillHeight scales the logo to the 40dp height and keeps its aspect ratio, so its
                // width follows the drawable.
                Image(
                    painter = painterResource(id = R.drawable.toolbar_logo),
                    contentDescription = logoDescription,
                    modifier = Modifier
                        .height(40.dp)
                        .align(Alignment.CenterStart),
                    contentScale = ContentScale.FillHeight
                )
            }
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The interaction source is remembered so the same instance, and its ripple state,
                // survives recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // Modifier order matters: clip comes before clickable, so the bounded ripple is a
                // 44dp circle, and the trailing 10dp padding insets only the drawn icon, leaving a
                // 24dp glyph inside the full touch target.
                Image(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = searchDescription,
                    modifier = Modifier
                        .padding(top = 1.dp)
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp))
                        .clickable(
                            interactionSource = interactionSource,
                            indication = rememberRipple(true)
                        ) {
                            // The caller's scope is passed straight through, so each toolbar can
                            // open search in a different default scope.
                            openSearch(context, defaultSearchScope)
                        }
                        .padding(10.dp)
                )
            }
        }
    }
}

@Composable
private fun WeatherInfoView(modifier: Modifier = Modifier, model: WeatherViewModel) {
    // The starting pair of empty strings keeps the view hidden until the LiveData delivers a
    // value.
    val stateHolder = model.toolbarWeatherInfo.observeAsState("" to "")
    val iconDescription = stringResource(id = R.string.cd_current_condition_icon)
    val tempDescription = stringResource(id = R.string.cd_current_temp_text)
    // The first element of the pair is the temperature text and the second is the icon URL.
    val (temp, iconUrl) = stateHolder.value
    // Both parts must be present, so a pair such as "21" and "" stays hidden; only an enter
    // transition is given, so leaving uses the default exit.
    AnimatedVisibility(
        visible = temp.isNotEmpty() && iconUrl.isNotEmpty(),
        enter = fadeIn(animationSpec = tween(WEATHER_INFO_FADE_IN_DURATION))
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    id = WeatherIcons.iconResIdFromUrl(iconUrl, true)
                ),
                contentDescription = iconDescription,
                modifier = Modifier.size(50.dp)
            )
            // With mergeDescendants set to false, the description stays on this text node; the
            // -5dp offset pulls the text toward the icon, and the format turns "21" into "21°".
            NewsTextView(
                modifier = Modifier
                    .semantics(mergeDescendants = false) {
                        contentDescription = tempDescription
                    }
                    .offset(x = (-5).dp),
                text = String.format("%s\u00b0", temp),
                color = colorResource(id = R.color.color_on_primary_alt),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Duration in milliseconds, passed to tween for the weather fade-in.
 */
private const val WEATHER_INFO_FADE_IN_DURATION = 250

private const val CALL_LETTERS_FENBEVEX_NEWS = "snews"
