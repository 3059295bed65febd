// Stand-in for colormath-ext-jetpack-compose's toComposeColor, which is not served for the JVM.
package com.github.ajalt.colormath.extensions.android.composecolor

import com.github.ajalt.colormath.Color

fun Color.toComposeColor(): androidx.compose.ui.graphics.Color =
    toSRGB().let { androidx.compose.ui.graphics.Color(it.r, it.g, it.b, it.alpha) }
