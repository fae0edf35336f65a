/*
 * Shows a web page for one item inside a WebView, with a progress bar, a title, and share and back
 * buttons. onCreate builds h5Url from the intent's id extra and loads it. The WebViewClient keeps
 * every link inside the view and hides the share button while each page loads. Pages can call
 * setid through the JavaScript object zixun, which changes the id used for sharing and the title
 * shown after each page finishes. setid takes effect only while the current page is on h5Url's
 * host.
 */
package com.platform.cartoon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.units.ToolsUtilSelf;
import com.platform.units.UmengEventUtil;

/**
 * 公告页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewAct extends Activity{

	/**
	 * Static, so it keeps the last built URL across instances; isContentHost compares page hosts
	 * against it.
	 */
	private static String h5Url = "http://www.baidu.com";// h5游戏的网页地址
	WebView webView;
	private ProgressBar pb;
	private ImageButton img_btn_share;
	private ImageButton img_btn_back;
	private TextView tv_back_title;
	private String itemidNew;

	private String category_name = "";

	/**
	 * Written on page start and read from setid, which the WebView calls off the UI thread; hence
	 * volatile.
	 */
	private volatile String currentPageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewact);
		// A missing id extra makes replace throw; the exception is swallowed and h5Url keeps its
		// previous value.
		try {
			itemidNew = getIntent().getStringExtra("id");
			h5Url = "http://h5.example/index.php/Index/zxdetail1/id/MYH5ID.html".replace("MYH5ID", itemidNew);
		} catch (Exception e) {
		}
		init();
		intiControls();
		webView.loadUrl(h5Url);
	}

	private void intiControls() {
		img_btn_share = (ImageButton) findViewById(R.id.ibtn_share);
		img_btn_share.setVisibility(View.INVISIBLE);
		img_btn_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shares a URL built from the latest id, which setid may have changed since the
				// page loaded.
				if(itemidNew == null || "".equals(itemidNew)){
					return;
				}
				String url = "http://h5.example/index.php/Index/zxdetail/id/MYH5ID.html".replace("MYH5ID", itemidNew);
				ToolsUtilSelf.shareText(WebViewAct.this, url);
				UmengEventUtil.consultatDetailShare(WebViewAct.this,itemidNew,category_name);
			}
		});

		tv_back_title = (TextView) findViewById(R.id.tv_title);

		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		// The menu is rebuilt each time it opens, so it holds only the single refresh entry
		// handled in onMenuItemSelected.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "刷新");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			try {
				reloadMethod();
			} catch (Exception e) {
			}
			break;
		}
		return true;
	}

	private void reloadMethod() {
		if (webView != null) {
			webView.reload();
		}
	}

	private void init() {
		webView = (WebView) findViewById(R.id.h5game_webView);

		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);

		WebSettings webset = webView.getSettings();
		webset.setAllowFileAccess(false);
		webset.setBuiltInZoomControls(false);
		webset.setUseWideViewPort(true);
		webset.setLoadWithOverviewMode(true);
		webset.setSaveFormData(true);
		webset.setJavaScriptEnabled(true);
		webset.setGeolocationEnabled(true);
		webset.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "zixun");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;
				// Sharing is hidden while a page loads and shown again in onPageFinished; the
				// recorded URL decides whether setid is obeyed.
				img_btn_share.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb.setVisibility(View.GONE);
				img_btn_share.setVisibility(View.VISIBLE);
				if(category_name == null){
					category_name = "";
				}
				tv_back_title.setText(category_name);
				tv_back_title.setSelected(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
		            String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				pb.setVisibility(View.GONE);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setVisibility(View.VISIBLE);
				pb.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first; with no history the activity finishes, and the key
		// still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final class JavaScriptInterface {
		public JavaScriptInterface() {
		}

		@JavascriptInterface
		public void setid(int id, String title) {
			// Ignores calls unless the page currently loading or shown has the same host as h5Url.
			if (!isContentHost(currentPageUrl)) {
				return;
			}
			itemidNew = id + "";
			category_name = title;
		}
	}

	private static boolean isContentHost(String url) {
		if (url == null) {
			return false;
		}
		// The host comparison ignores case; a URL without a host, such as a data URL, never
		// matches.
		String host = Uri.parse(url).getHost();
		String expected = Uri.parse(h5Url).getHost();
		return host != null && host.equalsIgnoreCase(expected);
	}

	
}
