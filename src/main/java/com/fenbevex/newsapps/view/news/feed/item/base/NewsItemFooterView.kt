/*
 * Draws the footer row of a news feed item: a share icon, left out for "section" items, and a
 * relative time label. Nothing is drawn when accessibility is enabled or the shimmer placeholder
 * is shown. Bookmark state lives in remembered Compose state. A bookmark callback passed to a
 * NewsItemActionFactory updates that state, notifies the optional listener and sends an
 * accessibility announcement. Share taps go through a second factory instance.
 */
package com.fenbevex.newsapps.view.news.feed.item.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.model.news.v3.NewsItem3
import com.fenbevex.newsapps.utils.article.UpdateDateUtils
import com.fenbevex.newsapps.utils.newsitem.NewsItemActionFactory
import com.fenbevex.newsapps.view.base.NewsTextView
import com.fenbevex.newsapps.viewmodel.search.SearchViewModel
import kotlin.math.roundToInt

/**
 * The viewModel is used only to check whether it is a SearchViewModel. bookmarkListener gets the
 * new bookmark state, but only for bookmark changes that are not accessibility events.
 */
@Composable
fun NewsItemFooterView(
    activity: BaseActivity,
    viewModel: ViewModel,
    newsItem: NewsItem3,
    shimmer: Boolean = false,
    bookmarkListener: ((Boolean) -> Unit)? = null
) {
    // The remembered state below sits inside this branch, so it is dropped whenever this condition
    // turns false.
    if (!activity.isAccessibilityEnabled() && !shimmer) {
        val bookmarkDescription = stringResource(id = R.string.cd_bookmark_button)
        val shareDescription = stringResource(id = R.string.cd_share_button)

        val bookmarkEd = stringResource(R.string.ed_bookmark)
        val unBookmarkEd = stringResource(R.string.ed_unbookmark)
        // roundToInt gives an Int, and multiplying it by the Long 1000L gives a Long, so the
        // product cannot overflow Int. For example, 1500000000 becomes 1500000000000.
        val publishedTime: Long = newsItem.published.roundToInt().times(other = 1000L)
        // The updated time is used only when it is strictly later than the published time. For
        // example, published 100 and updated 90 produce 100000.
        val updatedTime: Long = if (newsItem.updated > newsItem.published) {
            newsItem.updated.roundToInt().times(other = 1000L)
        } else {
            publishedTime
        }

        // This starts as false each time the branch enters composition, and only the bookmark
        // callback below changes it.
        var isBookmarked by remember { mutableStateOf(value = false) }
        // The callback always stores the new state. Only when the event is not an accessibility
        // event does it also call the listener and announce the bookmarked or unbookmarked text
        // that matches the new state.
        val bookmarkAction: NewsItemActionFactory.NewsItemAction = NewsItemActionFactory.BookmarkAction { isBookmark, isAccessibilityEvent ->
            isBookmarked = isBookmark
            if (!isAccessibilityEvent) {
                bookmarkListener?.invoke(isBookmark)
                val ed: String = if (isBookmarked) bookmarkEd else unBookmarkEd
                activity.sendAccessibilityEvent(event = ed)
            }
        }
        val bookmarkActionFactory = NewsItemActionFactory(newsItem = newsItem, activity = activity)
        // The factory and this call are not remembered, so they run again on every recomposition.
        bookmarkActionFactory.prepareState(action = bookmarkAction)

        val shareAction: NewsItemActionFactory.ShareAction = NewsItemActionFactory.ShareAction()
        // The share action uses its own factory instance, built from the same item and activity.
        val shareActionFactory = NewsItemActionFactory(newsItem = newsItem, activity = activity)

        // The negative offset moves the row left and up without changing its measured size. The
        // time text that follows uses getMinutesAgoWithText with updates disabled for
        // SearchViewModel and shows an empty string when the result's second value is null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-18).dp, y = (-14).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            if (newsItem.type != "section") {
                // The 30 by 40 dp box is larger than the 20 dp icon, which gives a bigger tap
                // area, and it is pushed down 8 dp.
                Box(
                    modifier = Modifier
                        .padding(paddingValues = PaddingValues(horizontal = 10.dp))
                        .size(width = 30.dp, height = 40.dp)
                        .offset(y = 8.dp)
                        .clickable { shareActionFactory.invokeAction(action = shareAction) }, // Click handler
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_share),
                        contentDescription = shareDescription,
                        modifier = Modifier
                            .size(size = 20.dp)
                            .align(alignment = Alignment.Center),
                        colorFilter = ColorFilter.tint(color = colorResource(id = R.color.color_on_primary_semi))
                    )
                }
            }
            // Text View (Published/Updated Time)
            NewsTextView(
                modifier = Modifier.padding(bottom = 1.dp),
                text = UpdateDateUtils.getMinutesAgoWithText(
                    time = updatedTime,
                    isUpdateEnable = viewModel !is SearchViewModel
                ).second ?: "",
                color = colorResource(id = R.color.color_on_primary_semi),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
