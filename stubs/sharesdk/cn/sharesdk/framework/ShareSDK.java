// Stand-in for ShareSDK's entry point, which no registry serves: the sharing stand-in needs no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * The body is empty here, unlike ShareSDK, whose initSDK sets the SDK up before sharing.
	 */
	public static void initSDK(Context context) {
	}
}
