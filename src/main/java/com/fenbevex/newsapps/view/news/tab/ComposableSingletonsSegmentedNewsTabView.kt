/*
 * Wraps the segmented news tab preview in a stored composable lambda.
 */
@file:Suppress("ktlint")

package com.fenbevex.newsapps.view.news.tab

import androidx.compose.runtime.Composable

internal val segmentedNewsTabPreview: @Composable () -> Unit = {
  SegmentedNewsTabViewPreview()
}
