package com.cjj.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cjj.volley.NetworkResponse;
import com.cjj.volley.ParseError;
import com.cjj.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonArrayRequestTest {

	@Test
	public void bodyBecomesJsonArrayAndBadJsonAParseError() throws Exception {
		JsonArrayRequest request = new JsonArrayRequest("http://example.invalid/list", null, null);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json; charset=utf-8");
		Response<JSONArray> ok = request.parseNetworkResponse(
				new NetworkResponse(200, "[{\"name\":\"海贼\"},2]".getBytes("UTF-8"), headers));
		assertTrue(ok.isSuccess());
		assertEquals(2, ok.result.length());
		assertEquals("海贼", ok.result.getJSONObject(0).getString("name"));

		Response<JSONArray> bad = request.parseNetworkResponse(
				new NetworkResponse(200, "{\"name\":".getBytes("UTF-8"), headers));
		assertFalse(bad.isSuccess());
		assertTrue(bad.error instanceof ParseError);
	}
}
