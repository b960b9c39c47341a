/*
 * Replaces HttpUtil's encrypted send in tests. It records each request JSON and answers from a
 * FIFO queue that the tests fill.
 */
package com.velvovio;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 测试用：收银台服务器地址是加密的、不可达，测试需要服务器应答的分支时由它按顺序给出应答并记下请求。
 * 用法：@Config(shadows = ShadowHttpUtil.class, instrumentedPackages = "com.velvovio")
 */
@Implements(HttpUtil.class)
public class ShadowHttpUtil {
	static final LinkedList<String> replies = new LinkedList<String>();
	static final List<JSONObject> requests = new ArrayList<JSONObject>();

	@Implementation
	protected static synchronized String sendHttpEncodeMsg(JSONObject jsonRequest) {
		requests.add(jsonRequest);
		// Returns an empty string once the queue is used up. The class lock guards against request
		// threads and test polling overlapping.
		return replies.isEmpty() ? "" : replies.poll();
	}

	static synchronized int count() {
		return requests.size();
	}
}
