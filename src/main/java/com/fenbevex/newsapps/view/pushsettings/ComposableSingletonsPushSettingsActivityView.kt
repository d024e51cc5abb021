/*
 * Stores composable lambdas that call the push settings preview, in light and dark variants.
 */
@file:Suppress("ktlint")

package com.fenbevex.newsapps.view.pushsettings

import androidx.compose.runtime.Composable

internal val pushSettingsPreview: @Composable () -> Unit = {
  PushSettingsViewPreview()
}
internal val pushSettingsPreviewDark: @Composable () -> Unit = {
  PushSettingsViewPreviewDark()
}
