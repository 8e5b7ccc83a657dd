/*
 * Hosts one WebView that shows a remote "more apps" page and lets that page's script open other
 * apps. onCreate picks a cache mode from network availability before showWebView applies it, so
 * that order matters. The two client objects share the ProgressBar and drive it while pages load.
 * The script bridge, registered under the name "more", either starts an installed package or
 * passes a store or site URL to ActivityMgr.openUrl.
 */
package net.lorvilio.majorevent.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.util.Network;

public class MoreActivity extends BaseActivity {

	WebView mWebView;
	private int cacheMode;
	private ProgressBar pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more);
		setTitle(R.drawable.title_more);
		setShareBtnInvisiable();
		
		// 判断是否有网络连接
		if (Network.isNetworkAvailable(this)) {
			cacheMode = WebSettings.LOAD_NO_CACHE;
		} else {
			cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
		}
		// pb must be set before showWebView runs, because the load callbacks below use it as soon
		// as the first page starts.
		pb = (ProgressBar) this.findViewById(R.id.pbLoading);
		showWebView("https://www.appsite.example/more/android/more.htm");
	}

	/**
	 * webView
	 */
	WebViewClient mWebViewClient = new WebViewClient() {
		// Shows the bar when each page starts and hides it when that page finishes, so redirects
		// toggle it more than once.
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pb.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pb.setVisibility(View.GONE);
		}
	};

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		// newProgress is the WebView's 0 to 100 value, passed straight to the bar.
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
		}
	};

	/**
	 * 展示webView
	 * 
	 * @param url
	 */
	public void showWebView(String url) {
		// Looks up the view and configures it on every call, then loads url; cacheMode must
		// already have been chosen in onCreate.
		mWebView = (WebView) this.findViewById(R.id.more_webview);
		mWebView.requestFocus();

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(cacheMode);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);

		// Public methods of this anonymous object can be called from page script as
		// more.openApp(...).
		mWebView.addJavascriptInterface(new Object() {
			// If packagename is installed, its launch intent is started, and nothing happens when
			// the package has no launcher activity. Otherwise opentype 0, 1 or 2 picks which
			// detail page to open, and any other value does nothing. openUrl also finishes
			// ActivityMgr's current activity.
			public void openApp(String packagename, int opentype) {
				if (ActivityMgr.getInstance().checkApkExist(MoreActivity.this,
						packagename)) {
					PackageManager pm = getPackageManager();
					Intent intent = pm
							.getLaunchIntentForPackage(packagename);
					if (intent != null) {
						startActivity(intent);
					}
				} else {
					// 谷歌
					if (opentype == 0) {
						ActivityMgr
								.getInstance()
								.openUrl(
										"https://market.android.com/details?id="
												+ packagename
												+ "&feature=search_result");
					}
					if (opentype == 1) {
						// 站点详细页信息
						ActivityMgr
								.getInstance()
								.openUrl(
										"http://www.appsite.example/m/android.aspx?id="
												+ packagename);
					}
					if (opentype == 2) {
						// 合作站点详细页信息
						ActivityMgr
								.getInstance()
								.openUrl(
										"http://www.partner.example/me/android.aspx?id="
												+ packagename);
					}
				}
			}

		}, "more");
		// 加载网页链接
		mWebView.loadUrl(url);
	}

	@Override
	public void clearInstance() {
		
	}

	@Override
	public Activity setupInstance() {
		return null;
	}

	@Override
	public void onBackPressed() {
		// onBack gets null before the default back handling finishes this activity.
		onBack(null);
		super.onBackPressed();
		
	}


}
