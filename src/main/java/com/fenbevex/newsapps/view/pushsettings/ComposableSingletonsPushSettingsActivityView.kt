@file:Suppress("ktlint")

package com.fenbevex.newsapps.view.pushsettings

import androidx.compose.runtime.Composable

/**
 * Light and dark previews each get one shared lambda instance.
 */
internal val lambda_1: @Composable () -> Unit = {
  PushSettingsViewPreview()
}
internal val lambda_2: @Composable () -> Unit = {
  PushSettingsViewPreviewDark()
}
