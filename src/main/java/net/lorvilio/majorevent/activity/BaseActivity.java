/*
 * Abstract base for screens that share a top bar with a back button, a title image and a share
 * button. Each screen registers itself with ActivityMgr as the current activity on create and
 * again on resume, so dialogs, toasts and navigation started through ActivityMgr act on whichever
 * screen is in front. Subclasses supply setupInstance and clearInstance, which run at creation and
 * destruction. Sharing either opens the Weibo authorize screen, when no token is stored, or loads
 * the stored token into Weibo and opens ShareDialog.
 */
package net.lorvilio.majorevent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weibo.android.AuthorizeActivity;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.dialog.ShareDialog;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.mgr.PreferencesMgr;

/**
 * 
 * @ClassName: BaseActivity
 * @Description: activity基类，顶部栏（返回、标题、分享）
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Called once from onCreate, after this screen is registered; onCreate ignores the returned
	 * value.
	 */
	public abstract Activity setupInstance();

	/**
	 * Runs from onDestroy before super.onDestroy, while the activity is still intact.
	 */
	public abstract void clearInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityMgr.getInstance().setCurrActivity(this);
		setupInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again here makes this screen current once more after a screen it opened is
		// closed.
		ActivityMgr.getInstance().setCurrActivity(this);
	}

	@Override
	protected void onDestroy() {
		clearInstance();
		super.onDestroy();
	}

	/**
	 * 顶部栏标题图片
	 * 
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
		((ImageView) findViewById(R.id.top_title)).setImageResource(resId);
	}

	/**
	 * INVISIBLE keeps the button's space in the top bar, so the title does not shift.
	 */
	public void setShareBtnInvisiable() {
		findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
	}

	/**
	 * Public with a single View parameter, the form that a layout's onClick attribute needs.
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * 分享到微博，未绑定时先绑定
	 */
	public void onShare(View v) {
		String token = PreferencesMgr.getInstance().getString("token");
		// An empty stored token means no account is bound yet.
		if (token.length() == 0) {
			// The ForBack variant leaves this screen running, so finishing the authorize screen
			// returns here.
			ActivityMgr.getInstance().switchToForBack(AuthorizeActivity.class);
		} else {
			// The Weibo singleton gets the stored token before the dialog opens, so a later post
			// uses it.
			Weibo.getInstance().setAccessToken(new AccessToken(token,
					PreferencesMgr.getInstance().getString("secret")));
			ShareDialog dialog = new ShareDialog(this);
			dialog.init();
			dialog.show();
		}
	}
}
