/*
 * Process-wide helper that keeps one "current" activity and sends navigation, dialogs, toasts and
 * the version lookup through it. Callers must store the foreground activity with setCurrActivity
 * first. The switch methods, the string toasts and openUrl do nothing while it is null, but the
 * progress, alert and resource-id toast methods use it directly. One ProgressDialog is tracked at
 * a time, and each show call hides the previous one first. The package checks take their own
 * Context and do not use the stored activity.
 */
package net.lorvilio.majorevent.mgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.util.DebugUtil;

/**
 * 
 * @ClassName: ActivityMgr
 * @Description: activity管理类
 * 
 */
public class ActivityMgr {
	/**
	 * Created once, when the class loads.
	 */
	private static ActivityMgr instance = new ActivityMgr();

	public static ActivityMgr getInstance() {
		if (instance == null)
			instance = new ActivityMgr();

		return instance;
	}

	public Activity getCurrActivity() {
		return currActivity;
	}

	public void setCurrActivity(Activity currActivity) {
		this.currActivity = currActivity;
	}

	public ActivityMgr() {
	}

	/**
	 * Set by callers; every method below that works on an activity uses whatever is stored here.
	 */
	private Activity currActivity = null;
	private ProgressDialog progressDialog = null;

	public void closeCurrActivity() {
		if (currActivity != null) {
			currActivity.finish();
		}
	}

	/**
	 * 切换activity有返回
	 * @param cls
	 */
	public void switchToForBack(Class<?> cls) {
		// Starts cls only if it differs from the current activity's class; the current activity
		// stays on the back stack.
		if (currActivity != null && currActivity.getClass() != cls) {
			Intent intent = new Intent();
			intent.setClass(currActivity, cls);
			currActivity.startActivity(intent);
		}
	}

	public void switchTo(Class<?> cls) {
		// Same class check as switchToForBack, but the current activity is finished after starting
		// cls, so pressing back does not return to it.
		if (currActivity != null && currActivity.getClass() != cls) {
			Intent intent = new Intent();
			intent.setClass(currActivity, cls);
			currActivity.startActivity(intent);
			currActivity.finish();
		}
	}

	/**
	 * Skips the same-class check and reuses the caller's intent, so its extras are kept; intent
	 * must not be null.
	 */
	public void switchTo(Class<?> cls, Intent intent) {
		if (currActivity != null) {
			intent.setClass(currActivity, cls);
			currActivity.startActivity(intent);
			currActivity.finish();
		}
	}

	/**
	 * 显示数据调用的进度条 资源文件ID
	 * 
	 * @param strId
	 */
	public void showProgressDialog(int strId) {
		hideProgressDialog();
		// Empty title; the last two arguments make the dialog not indeterminate and cancelable
		// with back.
		progressDialog = ProgressDialog.show(currActivity, "",
				currActivity.getString(strId), false, true);

	}

	/**
	 * 显示数据调用的进度条 明文字符串
	 * 
	 * @param strMsg
	 */
	public void showProgressDialog(String strMsg) {
		hideProgressDialog();
		progressDialog = ProgressDialog.show(currActivity, "", strMsg, false,
				true);
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		try {
			// Dismissal is skipped while the current activity is finishing, and progressDialog
			// keeps its reference in that case. Any exception thrown by dismiss is logged instead
			// of thrown.
			if (progressDialog != null && !currActivity.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			DebugUtil.error(e.getMessage());
		}
	}

	public void showAlertDialog(String format, Object... args) {
		String strMsg = String.format(format, args);

		AlertDialog.Builder builder;
		// When the current activity is embedded in a parent, the dialog is built on the parent's
		// window.
		if (currActivity.getParent() != null) {
			builder = new AlertDialog.Builder(currActivity.getParent());
		} else {
			builder = new AlertDialog.Builder(currActivity);
		}

		builder.setMessage(strMsg);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.btn_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 通用提示框，带确定按钮和取消事件处理
	 */
	public void showCommonDialog(String strMsg,
			DialogInterface.OnClickListener cl,
			DialogInterface.OnCancelListener dl) {
		AlertDialog.Builder builder;
		if (currActivity.getParent() != null) {
			builder = new AlertDialog.Builder(currActivity.getParent());
		} else {
			builder = new AlertDialog.Builder(currActivity);
		}
		builder.setMessage(strMsg);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.btn_ok, cl);
		builder.setOnCancelListener(dl);
		builder.create().show();
	}

	/**
	 * 带事件处理的提示框 明文字符串
	 */
	public void showAlertDialog(DialogInterface.OnClickListener listener,
			String format, Object... args) {
		String strMsg = String.format(format, args);

		// Unlike the other two dialog builders, this one always uses currActivity itself, even
		// when it has a parent.
		AlertDialog.Builder builder = new AlertDialog.Builder(currActivity);
		builder.setMessage(strMsg);
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.btn_ok, listener);
		builder.create().show();
	}

	/**
	 * 显示toast 明文字符串
	 * 
	 * @param format
	 */
	public void showToast(String format, Object... args) {
		if (currActivity != null) {
			// format follows String.format rules, so a specifier with no matching argument throws
			// here.
			String strMsg = String.format(format, args);
			Toast.makeText(currActivity.getApplicationContext(), strMsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示toast 资源文件ID
	 * 
	 * @param intMsg
	 */
	public void showToast(int intMsg) {
		// Takes a string resource id and, unlike the String version, does not check currActivity
		// for null.
		Toast.makeText(currActivity.getApplicationContext(), intMsg,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示toast 明文字符串
	 * 
	 * @param format
	 */
	public void showToastLong(String format, Object... args) {
		if (currActivity != null) {
			String strMsg = String.format(format, args);
			Toast.makeText(currActivity.getApplicationContext(), strMsg,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示toast 资源文件ID
	 * 
	 * @param intMsg
	 */
	public void showToastLong(int intMsg) {
		Toast.makeText(currActivity.getApplicationContext(), intMsg,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 调用本地浏览器
	 * 
	 * @param Url
	 */
	public void openUrl(String Url) {
		// Opens Url in whatever app handles ACTION_VIEW, then finishes the current activity;
		// startActivity throws ActivityNotFoundException if no app can handle it.
		if (currActivity != null) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Url));
			currActivity.startActivity(viewIntent);
			currActivity.finish();
		}
	}

	public void closeProgressDialog() {
		// Unlike hideProgressDialog, this dismisses without any checks and keeps the reference.
		progressDialog.dismiss();
	}

	/**
	 * 通过intent验证Apk 资源是否存在
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public boolean checkApkExist(Context context, Intent intent) {
		// True when at least one activity resolves intent; flags of 0 do not limit matches to the
		// default category.
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过包名判断软件是否存在
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// A null or empty name returns false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches removed apps whose data was kept;
			// NameNotFoundException means the package is absent.
			context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检测邮件应用程序的可用性
	 * 
	 * @param context
	 * @param action 例如 Intent.ACTION_SENDTO
	 * @return 是否可用
	 */
	public boolean isEmailAvailable(Context context, String action) {
		PackageManager packageManager = context.getPackageManager();
		// The fixed mailto URI only makes the intent resolvable; only the number of matching
		// activities is used.
		Intent intent = new Intent(action, Uri.parse("mailto:info@partner.example"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * 检测短信应用程序的可用性
	 * 
	 * @param context
	 * @param action 例如 Intent.ACTION_SENDTO
	 * @return 是否可用
	 */
	public boolean isSmsAvailable(Context context, String action) {
		PackageManager packageManager = context.getPackageManager();
		// Same check as isEmailAvailable, using an smsto URI instead.
		Intent intent = new Intent(action, Uri.parse("smsto:10086"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * 获得apk版本信息
	 * 
	 * @return
	 */
	public String getAppVersionName() {
		// Stays "" if the lookup throws, and becomes "1.0" when the package has a null or empty
		// version name.
		String Version = "";
		try {
			PackageManager pm = currActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(currActivity.getPackageName(),
					0);
			Version = pi.versionName;
			if (Version == null || Version.length() <= 0) {
				Version = "1.0";
			}
		} catch (Exception e) {
			DebugUtil.error("VersionInfo Exception" + e);
		}

		return Version;
	}

}
