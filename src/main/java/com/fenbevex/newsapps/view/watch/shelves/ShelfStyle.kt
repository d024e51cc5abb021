/*
 * Holds a mutable background and foreground color pair for a shelf.
 */
package com.fenbevex.newsapps.view.watch.shelves

import androidx.compose.ui.graphics.Color

data class ShelfStyle(
    var backgroundColor: Color,
    var foregroundColor: Color
)
