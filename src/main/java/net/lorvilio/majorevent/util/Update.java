/*
 * Offers an app update in a dialog. When the user confirms and external storage is mounted, it
 * downloads strURL on a background thread while a horizontal progress dialog counts kilobytes. The
 * body goes to a temporary file in the external storage root, and its path is saved under
 * UPDATEFILE. The file is then opened with an ACTION_VIEW intent typed by its extension, and the
 * process is killed. Any failure shows the same retry toast.
 */
package net.lorvilio.majorevent.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.lorvilio.majorevent.R;
import net.lorvilio.majorevent.mgr.ActivityMgr;
import net.lorvilio.majorevent.mgr.PreferencesMgr;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Update {
	
	public Context activity = null;
	private ProgressDialog dialog;
	private String strURL = "";
	/**
	 * Values 2 and 3 keep the finished download from being opened and the process from being
	 * killed.
	 */
	private int updateFlag = 0;
	private String updateNote = "";
	private String newVer = "";
	/**
	 * Last URL handed to downloadTheFile. A second call with the same URL returns at once, even
	 * after a failed attempt, so each instance tries a URL only once.
	 */
	private String currentFilePath = "";
	private String currentTempFilePath = "";
	private String fileExtension = "", fileName = "";
	
	public Update(Context activity, String downurl, int updateflag, String updatenote, String newver){
    	this.activity = activity;
		strURL = downurl;
        updateFlag = updateflag;
        updateNote = updatenote;
        newVer = newver;
    }
	
	public void showUpdateDialog(){
		new AlertDialog.Builder(activity)
		  .setTitle(activity.getString(R.string.update_foundnew)+newVer)
		  .setIcon(R.drawable.app)
		  .setMessage(updateNote)
		  .setPositiveButton(activity.getString(R.string.update_update), new DialogInterface.OnClickListener() {
		  	public void onClick(DialogInterface dialog, int which) {
		  		if(!ToolsUtil.isSdPresent()){
		  			ActivityMgr.getInstance().showToast(activity.getString(R.string.update_sdpresent));
		  			dialog.cancel();
		  		}else{
		  			// The progress dialog must exist before the thread starts, so that
		  			// doDownloadTheFile can set its maximum and progress; without it those updates
		  			// are skipped.
		  			showWaitDialog(strURL);
		  			downloadTheFile(strURL);
		  		}
        	}
        })
        .setNegativeButton(activity.getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
		    }
        })
      .show();
	}
	
	public void showWaitDialog(String url){
		dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.update_waiting));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(true);
		dialog.show();	
	}

	public void downloadTheFile(String strPath) {
		try {
			// The name parts come from strURL, not strPath: a URL ending in "/files/app.apk" gives
			// extension "apk" and name "app".
			fileExtension = strURL.substring(strURL.lastIndexOf(".") + 1, strURL.length()).toLowerCase();
			fileName = strURL.substring(strURL.lastIndexOf("/") + 1, strURL.lastIndexOf("."));
			if (strPath.equals(currentFilePath)) {
				return;
			}
			currentFilePath = strPath;
			Runnable r = new Runnable() {
				public void run() {
					// Gives the worker thread its own Looper for code here that needs one, such as
					// the toast in ShowError. loop() runs until the looper is quit, so the thread
					// stays alive after the download ends.
					Looper.prepare();
					try {
						doDownloadTheFile(strPath);
					} catch (Exception e) {
						DebugUtil.debug(e.getMessage());
						ShowError();
					}
					Looper.loop();
				}
			};
			new Thread(r).start();
		} catch (Exception e) {
			DebugUtil.debug(e.getMessage());
			ShowError();
		}
	}

	private void doDownloadTheFile(String strPath) throws Exception {
		if (URLUtil.isNetworkUrl(strPath) == false) {
			DebugUtil.debug("文件" + strPath + "地址错误!");
			ShowError();
		} else {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(new HttpGet(strPath));
			try {
				HttpEntity entity = httpResponse.getEntity();
				long length = entity.getContentLength();
				// A body of 8000 bytes or less, or of unknown length (-1), is dropped with only a
				// debug log and no toast.
				if (length > 8000) {
					InputStream is = entity.getContent();
					if (is != null) {
						if (dialog != null) {
							dialog.setProgress(0);
							// Progress is counted in KiB: a 2,500,000-byte body gives a maximum of
							// 2441, and after each read the running count is divided the same way.
							dialog.setMax((int) length / 1024);
						}

						// createTempFile inserts generated characters between prefix and suffix.
						// It throws IllegalArgumentException for a prefix under three characters,
						// which the catch below turns into the error toast.
						File myTempFile = File.createTempFile(fileName, "." + fileExtension, new File(ToolsUtil.getSdcardPath()));
						currentTempFilePath = myTempFile.getAbsolutePath();
						FileOutputStream fos = new FileOutputStream(myTempFile);

						byte[] buf = new byte[256];
						int numread;
						int count = 0;
						while ((numread = is.read(buf)) > 0) {
							fos.write(buf, 0, numread);
							count += numread;
							if (dialog != null) {
								dialog.setProgress(count / 1024);
							}
						}
						DebugUtil.debug("文件" + strPath + "下载完成," + "另存为" + myTempFile);

						// The path is stored before openFile, which may end the process, so it is
						// kept in either case.
						PreferencesMgr.getInstance().putString(PreferencesMgr.UPDATEFILE, currentTempFilePath);
						openFile(myTempFile);
						is.close();
						fos.close();
					} else {
						DebugUtil.debug("文件" + strPath + "内容为空!");
						ShowError();
					}
				} else {
					DebugUtil.debug("文件" + strPath + "尺寸太小，放弃下载:" + length);
				}

			} catch (Exception ex) {
				DebugUtil.debug("文件" + strPath + "下载异常:" + ex.getMessage());
				ShowError();
			} finally {
				httpClient.getConnectionManager().shutdown();
				if (dialog != null) {
					dialog.cancel();
					dialog.dismiss();
				}
			}
		}
	}

	// 打开文件
	private void openFile(File f) throws Exception {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = getMIMEType(f);
		DebugUtil.debug("打开文件" + f.getName() + ",后缀" + type);
		// Flags 2 and 3 leave the file downloaded and its path saved, but not opened.
		if (updateFlag != 2 && updateFlag != 3) {
			intent.setDataAndType(Uri.fromFile(f), type);
			activity.startActivity(intent);
			// Kills this app's process right after starting the viewer, so nothing after openFile
			// in the caller runs in that case.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void ShowError() {
		ShowToast(activity.getString(R.string.update_overretry));
	}
	
	private void ShowToast(String msg) {
		ActivityMgr.getInstance().showToast(msg);
	}

	// 判断文件后缀类型
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();

		// 取得扩展名
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*/*";
		}
		return type;
	}
}
