/*
 * Copies plain files from the root of the app's assets to the root of external storage, and
 * deletes the same names again, both only when external storage is mounted. Both methods pick
 * files by the same rule: they skip entries that have children and stop after fileNum files. So
 * deleteDataFile removes what createDataFile wrote, as long as the asset list is the same.
 */
package net.lorvilio.majorevent.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHandlerUtil {
	
	/**
	 * Limit on files handled per call; skipped directories do not count toward it.
	 */
	private static int fileNum = 4;
	
	public static void createDataFile(Context ct) {
		AssetManager mAssetManager = ct.getAssets();
		FileOutputStream mFileOutputStream;
		InputStream mInputStream;
		File mFile;
		try {
			if(ToolsUtil.isSdPresent()){
				String[] filename = mAssetManager.list("");
				byte[] buf = new byte[1024];
				int length;
				for(int i=0, n=0; i<filename.length && n<fileNum; i++){
					if (mAssetManager.list(filename[i]).length > 0) continue; // 跳过系统的资源目录
					n++;
					mFile = new File(ToolsUtil.getSdcardPath().concat("/").concat(filename[i]));
					// An existing file of the same name is overwritten.
					mFileOutputStream = new FileOutputStream(mFile);
					mInputStream = mAssetManager.open(filename[i]);
			        while ((length = mInputStream.read(buf)) > 0) {  
			        	mFileOutputStream.write(buf, 0, length);
			        }  
			        mInputStream.close();
			        mFileOutputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteDataFile(Context ct) {
		AssetManager mAssetManager = ct.getAssets();
		File mFile;
		try {
			if(ToolsUtil.isSdPresent()){
				String[] filename = mAssetManager.list("");
				for(int i=0, n=0; i<filename.length && n<fileNum; i++){
					if (mAssetManager.list(filename[i]).length > 0) continue; // 跳过系统的资源目录
					n++;
					mFile = new File(ToolsUtil.getSdcardPath().concat("/").concat(filename[i]));
					// The boolean result is ignored, so a file that is already gone is not an
					// error.
					mFile.delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
