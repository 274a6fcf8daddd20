package com.weldavel.zhzhkgq.util;

import android.os.Environment;

import java.io.File;

public class CommonClass {
	/**
	 * Holds the scheme and host only. MyHttpReq appends ":" and the port, so this must not end
	 * with a slash or a port. Both are read at start-up from the system properties zhzhkgq.ip and
	 * zhzhkgq.port.
	 */
	public final static String ip = System.getProperty("zhzhkgq.ip", "http://203.0.113.10"); // 互联网地址

	public final static String port = System.getProperty("zhzhkgq.port", "87");

	/**
	 * Makes the folder, with any missing parents, when it does not exist; the returned path has no
	 * trailing separator.
	 */
	public static String getHkgPath() {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "Hkgfiles";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

}
