package com.valsarex.land.other;

import timber.log.Timber;

/**
 * The app's debug log tree, planted by AppApplication when logging is on: logs through Timber's
 * DebugTree, tagged with the calling class.
 */
public class DebugLoggerTree extends Timber.DebugTree {
}
