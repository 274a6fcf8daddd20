/*
 * Plain holder with no behaviour; resp_code defaults to 0, resp_param to null.
 */
package com.weldavel.zhzhkgq.message;

public class Msg_Resp {
	// 返回代码及参数
	public int resp_code;
	public String resp_param;

}
