/*
 * Binds a Weibo account through OAuth in a WebView. A worker thread fetches a request token and
 * builds the authorization URL, then posts REQUEST_LOAD_PAGE so the main thread loads it. The
 * WebViewClient watches page loads. A redirect to the callback address passes oauth_verifier to
 * the shared Weibo instance, and a second thread exchanges it for an access token. That thread
 * stores the token and secret through PreferencesMgr and signals the handler, which shows a toast
 * and finishes. With no network at start, an alert offers retry (message 33) or cancel.
 */
package com.weibo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weibo.net.AccessToken;
import com.weibo.net.RequestToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.activity.BaseActivity;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.mgr.PreferencesMgr;
import net.lorvilio.majorevent.util.Network;

public class AuthorizeActivity extends BaseActivity {
	/**
	 * Passed to getRequestToken as the callback. onPageStarted compares each query-stripped URL
	 * with it to catch the redirect that carries oauth_verifier.
	 */
	private static final String URL_ACTIVITY_CALLBACK = "sinaweiboclient://result";
	private static final String FROM = "exampleclient";
	Weibo mWeibo = Weibo.getInstance();
	private static final int REQUEST_BINDING = 1;
	private static final int REQUEST_BIND_PAGE_SUCCESS = 0;
	private static final int REQUEST_BIND_SUCCESS = 2;
	private static final int REQUEST_BIND_ERROR = -1;
	private static final int REQUEST_LOAD_PAGE = 3;
	private WebView mWebView;
	private String requestUrl;
	private ProgressDialog mProgressDialog;
	private AlertDialog mAlertDialog;
	/**
	 * Worker threads report through this handler so that dialog and WebView calls run on the
	 * thread that created it. REQUEST_BIND_ERROR and REQUEST_BIND_PAGE_SUCCESS both only dismiss
	 * the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_BINDING:
				mProgressDialog.setMessage("帐号绑定中，请稍候...");
				mProgressDialog.show();
				break;
			case REQUEST_BIND_ERROR:
				mProgressDialog.dismiss();
				break;
			case REQUEST_BIND_PAGE_SUCCESS:
				mProgressDialog.dismiss();
				break;
			case REQUEST_BIND_SUCCESS:
				mProgressDialog.dismiss();
				ActivityMgr.getInstance().showToast("绑定成功");
				finish();
				break;
			case REQUEST_LOAD_PAGE:
				// bindSina assigns requestUrl before it sends this message.
				mWebView.loadUrl(requestUrl);
				break;
			case 33: // retry after network error
				networkCheck();
				break;
			}
		}
	};
	WebViewClient webViewClient = new WebViewClient() {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Drops the query string so only the address part is compared, e.g.
			// "…/oauth/authorize?oauth_token=x" matches the authorize address.
			int queryStart = url.indexOf("?");
			String uri = queryStart >= 0 ? url.substring(0, queryStart) : url;
			if ("http://api.t.sina.com.cn/oauth/authorize".equals(uri)) {
				mHandler.sendEmptyMessage(REQUEST_BINDING);
			} else if (URL_ACTIVITY_CALLBACK.equals(uri)) {
				Uri u = Uri.parse(url);
				String oauth_verifier = u.getQueryParameter("oauth_verifier");
				// The verifier must be set on the shared instance before generateAccessToken. The
				// exchange runs on its own thread because it does network I/O.
				mWeibo.addOauthverifier(oauth_verifier);
				new Thread() {
					public void run() {
						try {
							AccessToken accessToken = mWeibo.generateAccessToken(
									AuthorizeActivity.this, null);
							PreferencesMgr.getInstance().putString(
									"token", accessToken.getToken());
							PreferencesMgr.getInstance().putString(
									"secret", accessToken.getSecret());
							// Only a successful exchange signals the handler; the catch below
							// prints the trace and sends nothing.
							mHandler.sendEmptyMessage(REQUEST_BIND_SUCCESS);
						} catch (WeiboException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			int queryStart = url.indexOf("?");
			String uri = queryStart >= 0 ? url.substring(0, queryStart) : url;
			// When the authorize page finishes, this dismisses the "binding" dialog that its start
			// opened.
			if ("http://api.t.sina.com.cn/oauth/authorize".equals(uri)) {
				mHandler.sendEmptyMessage(REQUEST_BIND_ERROR);
			}

			// Exact match with the URL built in bindSina, so the first "requesting page" dialog
			// closes once that page has loaded.
			if (requestUrl != null && requestUrl.equals(url)) {
				// 显示页面
				mHandler.sendEmptyMessage(REQUEST_BIND_PAGE_SUCCESS);
			}
		};
	};

	@Override
	public Activity setupInstance() {
		return null;
	}

	@Override
	public void clearInstance() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_authorize);

		mWebView = (WebView) findViewById(R.id.authorize_webview);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(webViewClient);
		mProgressDialog = createProgressDialog();

		// With no network, no request is made until the alert's retry button posts message 33.
		if (Network.isNetworkAvailable(this)) {
			mProgressDialog.setMessage("请求绑定页面，请稍候");
			mProgressDialog.show();
			bindSina();
		} else {
			mAlertDialog = createAlertDialog();
			mAlertDialog.show();
		}

	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * The authorization URL joins URL_AUTHENTICATION, display, the request token and FROM, e.g.
	 * token "abc" gives "…?display=wap2.0&oauth_token=abc&from=exampleclient".
	 */
	public void bindSina() {
		new Thread() {
			public void run() {
				try {
					Weibo weibo = Weibo.getInstance();
					RequestToken requestToken = weibo.getRequestToken(
							AuthorizeActivity.this, Weibo.APP_KEY,
							Weibo.APP_SECRET, URL_ACTIVITY_CALLBACK);
					String url = Weibo.URL_AUTHENTICATION
							+ "?display=wap2.0&oauth_token="
							+ requestToken.getToken() + "&from=" + FROM;

					// Assigned before REQUEST_LOAD_PAGE is posted so that the handler loads it and
					// onPageFinished can recognise it.
					requestUrl = url;
					mHandler.sendEmptyMessage(REQUEST_LOAD_PAGE);
				} catch (WeiboException e1) {
					e1.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_BIND_ERROR);
				}
			};
		}.start();
	}

	/**
	 * Reached only through message 33 from the alert built in onCreate, so mAlertDialog is
	 * non-null here.
	 */
	private void networkCheck() {
		if (!Network.isNetworkAvailable(this)) {
			mAlertDialog.show();
		} else {
			bindSina();
		}
	}

	private ProgressDialog createProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("绑定新浪微博");
		mProgressDialog.setMessage("请求绑定，请稍候...");
		return mProgressDialog;
	}

	private AlertDialog createAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("网络异常")
				.setMessage("是否重试？")
				.setPositiveButton("重试",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								mHandler.sendEmptyMessage(33);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancel closes the activity without binding.
						finish();
					}
				});
		return builder.create();
	}
}
