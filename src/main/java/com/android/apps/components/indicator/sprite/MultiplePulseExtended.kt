package com.android.apps.components.indicator.sprite

import com.github.ybq.android.spinkit.style.MultiplePulse

/** The playback indicator's drawable. */
class MultiplePulseExtended : MultiplePulse()
