/*
 * Public-field record of one list item: id defaults to 0, the strings to null.
 */
package com.weldavel.zhzhkgq.message;

public class Msg_Main_List {
	public int id;
	public String Title;
	public String Summary;
	public String ListImg;
	public String tagids;

}
