package com.weldavel.zhzhkgq;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class ActivityBase extends Activity {
}
