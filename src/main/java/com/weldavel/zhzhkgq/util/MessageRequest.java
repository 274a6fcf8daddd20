/*
 * Collects an operation name and ordered name-value pairs, which MyHttpReq turns into the endpoint
 * path and a UTF-8 form body.
 */
package com.weldavel.zhzhkgq.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息请求类
 * */
public class MessageRequest {

	public String operate;// 请求动作
	public List<NameValuePair> list;

	public MessageRequest(String operate) {
		this.operate = operate;
		this.list = new ArrayList<NameValuePair>();
	}

	/**
	 * Pairs keep insertion order and duplicates, so a repeated name is sent twice.
	 */
	public void add(String name, String value) {
		list.add(new BasicNameValuePair(name, value));
	}
}
