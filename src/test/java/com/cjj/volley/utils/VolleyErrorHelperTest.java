package com.cjj.volley.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cjj.volley.NetworkError;
import com.cjj.volley.NetworkResponse;
import com.cjj.volley.NoConnectionError;
import com.cjj.volley.ServerError;
import com.cjj.volley.TimeoutError;
import com.cjj.volley.VolleyError;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyErrorHelperTest {

	private static NetworkResponse response(int status, String body) {
		return new NetworkResponse(status, body.getBytes(), new HashMap<String, String>());
	}

	@Test
	public void eachKindOfErrorGetsItsMessage() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("服务器无响应，请稍后再试", VolleyErrorHelper.getMessage(new TimeoutError(), c));
		assertEquals("comic not found", VolleyErrorHelper.getMessage(
				new ServerError(response(404, "{\"error\": \"comic not found\"}")), c));
		assertEquals("服务器无响应，请稍后再试",
				VolleyErrorHelper.getMessage(new ServerError(response(500, "{\"error\": \"x\"}")), c));
		assertEquals("出错了，请稍后再试", VolleyErrorHelper.getMessage(new ServerError(), c));
		assertEquals("网络不可用，请检查网络连接", VolleyErrorHelper.getMessage(new NetworkError(), c));
		assertEquals("网络不可用，请检查网络连接",
				VolleyErrorHelper.getMessage(new NoConnectionError(new Exception()), c));
		assertEquals("出错了，请稍后再试", VolleyErrorHelper.getMessage(new VolleyError(), c));
	}
}
