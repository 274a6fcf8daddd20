/*
 * Public string fields for a version check result, with no behaviour.
 */
package com.weldavel.zhzhkgq.message;

public class CheckVersion {
	public String success;
	public String VersionNumber;
	public String DownloadUrl;

}
