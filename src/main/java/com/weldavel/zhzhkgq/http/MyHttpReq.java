/*
 * Builds a POST to the server method named by the request's operate value, form-encodes its
 * parameters as UTF-8 and returns the reply body. Any status other than 200 is turned into an
 * error string instead of an exception.
 */
package com.weldavel.zhzhkgq.http;

import com.weldavel.zhzhkgq.util.CommonClass;
import com.weldavel.zhzhkgq.util.MessageRequest;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Static helper that posts one form request per call, each on a new client that it shuts down
 * afterwards, and returns the response body as text.
 */
public class MyHttpReq {
	public static CookieStore cookiestor = null;

	public static String GetReturnMsg(MessageRequest msgRequest) throws Exception {
		String restr = ""; // 定义返回的字符串信息
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// The default target is news.asmx on the host and port from CommonClass; with operate X
		// and the default port this gives ip + ":87/json/news.asmx/X".
		HttpPost postrequest = new HttpPost(CommonClass.ip + ":" + CommonClass.port + "/json/news.asmx/" + msgRequest.operate);
		// CheckUpdate keeps the same host and port but goes to sys/utility.asmx.
		if (msgRequest.operate.equals("CheckUpdate")) {// 版本更新URL地址
			postrequest = new HttpPost(CommonClass.ip + ":" + CommonClass.port + "/json/sys/utility.asmx/"
					+ msgRequest.operate);
		}
		// GetTQ ignores CommonClass and always posts to a fixed host.
		if (msgRequest.operate.equals("GetTQ")) {// 获取天气URL地址
			postrequest = new HttpPost("http://203.0.113.20/zztq/json/news.asmx/GetTQ");
		}

		// An empty parameter list sends the POST with no body.
		if (msgRequest.list.size() > 0) {
			postrequest.setEntity(new UrlEncodedFormEntity(msgRequest.list, HTTP.UTF_8));
		}
		// The connect timeout is 300000 ms, five minutes; no read timeout is set here.
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 300000);
		try {
			HttpResponse response = httpclient.execute(postrequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 reply does not throw, so callers get text in both cases and can only tell
			// an error by its content.
			if (statusCode == HttpStatus.SC_OK) {
				restr = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				// The error body is decoded as GBK for the log, unlike the UTF-8 used for a good
				// reply.
				System.out.println("错误信息：" + msgRequest.operate + EntityUtils.toString(response.getEntity(), "GBK"));
				restr = "访问网络错误，错误代码：" + statusCode;
			}
			return restr;
		} finally {
			// 每次调用新建的客户端用完即关闭其连接
			httpclient.getConnectionManager().shutdown();
		}
	}
}
