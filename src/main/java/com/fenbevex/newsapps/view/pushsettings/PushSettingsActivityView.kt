/*
 * Renders the screen for managing push alerts: a top bar with a back button, a station logo, then
 * the shared BasePushSettingsView with the toggle and tag controls. When that view reports
 * notifications enabled, savePushSettings compares the view model's known tags with the
 * caller-owned selectedPushTags set, sends the subscribe and unsubscribe sets to the view model,
 * and then forwards the flag to the caller. Leaving the screen always goes through
 * delegate.onActivityFinish, either from the back icon or once backNavigationState turns true.
 */
package com.fenbevex.newsapps.view.pushsettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.model.push.PushItem
import com.fenbevex.newsapps.model.push.PushTagItem
import com.fenbevex.newsapps.view.base.StationLogoView
import com.fenbevex.newsapps.view.base.standardSideMargin
import com.fenbevex.newsapps.view.base.vm
import com.fenbevex.newsapps.view.pushsettings.delegate.PushSettingsViewDelegate
import com.fenbevex.newsapps.viewmodel.push.PushSettingsViewModel

/**
 * A null pushItems means data is still loading. selectedPushTags is mutated by the child view and
 * read later by savePushSettings, so both must share the same set instance.
 */
@Composable
fun PushSettingsActivityView(
    delegate: PushSettingsViewDelegate,
    pushItems: List<PushItem>?,
    selectedPushTags: MutableSet<String>,
    pushNotificationsEnabled: Boolean,
    pushNotEnabledOverride: MutableState<Boolean> = mutableStateOf(false),
    permissionDenied: Boolean,
    backNavigationState: MutableState<Boolean>,
    onPushNotificationsEnabled: ((Boolean) -> Unit)? = null,
) {
    val viewModel by vm<PushSettingsViewModel>()
    val backContentDescription = stringResource(id = R.string.cd_back)
    val padding = standardSideMargin()
    Scaffold(
        modifier = Modifier.background(colorResource(id = R.color.color_primary)),
        topBar = {
            TopAppBar(
                    title = {
                        Text(
                            text = "Manage Alerts",
                            style = TextStyle(fontSize = 16.sp)
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { delegate.onActivityFinish() }) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = backContentDescription
                            )
                        }
                    },
                    backgroundColor = colorResource(id = R.color.color_primary),
                    contentColor = colorResource(id = R.color.color_on_primary),
                    elevation = 0.dp,
            )
        }
    ) { paddingValues ->
        val showLoading = pushItems == null
        Column(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.color_primary)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.fillMaxWidth().height(30.dp))
            // The logo shows its loading state only while pushItems is null.
            StationLogoView(
                modifier = Modifier
                    .height(60.dp)
                    .padding(
                        horizontal = padding,
                    ),
                showLoading
            )
            Spacer(modifier = Modifier.fillMaxWidth().height(40.dp))
            // The enable callback saves tags before notifying the caller, so the view model is
            // updated first. The dismiss callback only sets the enabled flag and sends no tag
            // changes.
            BasePushSettingsView(
                viewModel = viewModel,
                selectedPushTags = selectedPushTags,
                pushNotificationsEnabled =  pushNotificationsEnabled,
                pushNotEnabledOverride = pushNotEnabledOverride,
                permissionDenied = permissionDenied,
                padding = padding,
                paddingValues = paddingValues,
                onPushNotificationsEnabled = { enabled ->
                    savePushSettings(viewModel, selectedPushTags)
                    onPushNotificationsEnabled?.invoke(enabled)
                },
                showLoading =  false,
                backNavigationState = backNavigationState,
                onPushNotificationsDismiss = { enabled ->
                    viewModel.setPushNotificationsEnabled(enabled)
                },
            )
        }
    }
    // Keyed on the state's value, so the effect restarts on every change but finishes the activity
    // only when the value becomes true.
    LaunchedEffect(key1 = backNavigationState.value) {
        if (backNavigationState.value == true) {
            delegate.onActivityFinish()
        }
    }
}

// Splits the known push tags into subscribed and unsubscribed sets based on the current selection.
private fun savePushSettings(viewModel: PushSettingsViewModel, selectedPushTags: Set<String>) {
    // A null tag list becomes empty, so both sets stay empty and updateTags receives nothing to
    // change.
    val pushItems = viewModel.pushTags.value ?: emptyList()
    val tagsToAdd = LinkedHashSet<String>()
    val tagsToRemove = LinkedHashSet<String>()
    // LinkedHashSet keeps the view model's tag order. For example, tags a, b, c with selection {b}
    // give add {b} and remove {a, c}.
    for (item in pushItems) {
        // Only PushTagItem entries are considered, and other PushItem kinds are skipped. Selected
        // tags absent from the view model's list end up in neither set.
        if (item is PushTagItem) {
            if (selectedPushTags.contains(item.tag)) {
                tagsToAdd.add(item.tag)
                continue
            }
            tagsToRemove.add(item.tag)
        }
    }
    viewModel.updateTags(tagsToAdd, tagsToRemove)
    // The enabled flag comes from the selection rather than the toggle: an empty selection stores
    // false even when the callback reported true.
    viewModel.setPushNotificationsEnabled(selectedPushTags.isNotEmpty())
}
