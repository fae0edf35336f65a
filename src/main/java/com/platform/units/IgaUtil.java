package com.platform.units;

import android.app.Activity;

/**
 * Stand-in for the app's hook into the IGA ad/monitoring SDK, which this tree does not hold:
 * the screens call it from onResume and onPause, and here it does nothing.
 */
public class IgaUtil {

	/** IGA进入界面监测（空操作） */
	public static void intiIgaOtherAct_OnResume(Activity activity) {
	}

	/** IGA退出界面监测（空操作） */
	public static void intiIgaOtherAct_OnPause(Activity activity) {
	}
}
