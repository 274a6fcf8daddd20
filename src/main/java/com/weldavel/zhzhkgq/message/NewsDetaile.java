/*
 * Public-field holder for one news item in which every value, counts and flags included, is a
 * String, so callers must parse values such as Hits or ReplyCount themselves.
 */
package com.weldavel.zhzhkgq.message;

public class NewsDetaile {

	public String id;
	public String Title;
	public String Author;

	public String Source;
	public String Info;
	public String AddTime;
	public String Hits;
	public String ListImg;
	public String TopImg;
	public String ISHome;
	public String ISTop;
	public String Summary;
	public String TagNames;
	public String TagIDs;

	public String IsPraise;
	public String ReplyCount;
	public String PraiseCoun;
	public String AddUser;
	public String PraiseNames;
	public String PraiseIDS;

}
