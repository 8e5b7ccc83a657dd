/*
 * Dialog that lets the user edit a text and post it as a status through the Weibo client, then
 * reports the result by toast. The owner must call one of the init overloads before the dialog is
 * first shown, because onCreate copies mStr into the edit field. Submit sends an asynchronous
 * POST. The RequestListener callbacks close the dialog on success and on either kind of failure.
 */
package net.lorvilio.majorevent.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.util.DebugUtil;

/**
 * @ClassName: ShareDialog
 * @Description: 微博分享
 * 
 */
public class ShareDialog extends Dialog implements View.OnClickListener, AsyncWeiboRunner.RequestListener {

	Context context;
	EditText mContent;
	Button mSubmit, mCancle;
	String mStr;

	public ShareDialog(Context context) {
		super(context, R.style.dialog_share);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		mContent = (EditText) findViewById(R.id.share_content);
		// mStr is null if neither init overload ran, which leaves the field empty.
		mContent.setText(mStr);
		mSubmit = (Button) findViewById(R.id.share_submit);
		mCancle = (Button) findViewById(R.id.share_cancle);
		mSubmit.setOnClickListener(this);
		mCancle.setOnClickListener(this);

		// mWeibo is read only by the Submit branch, which cannot run before this assignment.
		mWeibo = Weibo.getInstance();
	}

	public void init() {
		mStr = context.getString(R.string.share_content);
	}

	/**
	 * 
	 * @param shareContent
	 *            外部传入的分享话题
	 */
	public void init(String shareContent) {
		mStr = shareContent;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_submit:
			// An empty field shows a toast and sends nothing; text made only of spaces still
			// passes this check.
			if (mContent.getText().toString().length() == 0) {
				ActivityMgr.getInstance().showToast(R.string.toast_share_empty);
				return;
			}
			// 提交
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("source", Weibo.APP_KEY);
			bundle.add("status", mContent.getText().toString());
			String url = Weibo.SERVER + "statuses/update.json";
			AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
			weiboRunner.request(context, url, bundle, "POST", this);
			break;
		case R.id.share_cancle:
			this.dismiss();
			break;
		default:
			break;

		}
	}

	Weibo mWeibo;
	ProgressDialog mProgressDialog;

	/**
	 * Success, API error and IO failure all close the dialog; only the API error path also logs
	 * the message.
	 */
	@Override
	public void onComplete(String response) {
		// 分享成功
		dismiss();
		ActivityMgr.getInstance().showToast(R.string.toast_share_success);
	}

	@Override
	public void onError(WeiboException e) {
		// 分享失败
		dismiss();
		DebugUtil.debug("分享失败:%s", e.getMessage());
		ActivityMgr.getInstance().showToast(R.string.toast_share_fail);

	}

	@Override
	public void onIOException(IOException e) {
		dismiss();
		ActivityMgr.getInstance().showToast(R.string.toast_share_fail);
	}

}
