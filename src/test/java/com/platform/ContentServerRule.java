package com.platform;

import com.platform.stub.ContentServer;

import org.junit.rules.ExternalResource;

/**
 * 测试用：起内容服务替身（stubs/server），并用 JVM 的 HTTP 代理设置把应用的请求指向它；测试结束后关掉并清除设置。
 * 用法：@Rule public ContentServerRule server = new ContentServerRule();
 */
public class ContentServerRule extends ExternalResource {

	public ContentServer server;

	@Override
	protected void before() throws Throwable {
		server = ContentServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}
}
