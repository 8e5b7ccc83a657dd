/*
 * Static helpers for external storage state, the app's version code, reading streams and files,
 * short random strings, and date formatting. Dates are parsed and formatted with SimpleDateFormat
 * in the default locale and time zone. The week, month and year helpers return ranges written as
 * "start~end" in yyyy-MM-dd form.
 */
package net.lorvilio.majorevent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class ToolsUtil {
	
	/**
	 * 62-character pool that GetRandomChar draws from.
	 */
	private static final String RandomSeed = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * The Context is not used; every method is static.
	 */
	public ToolsUtil(Context ct) {
		
	}
	
	/**
	 * A read-only mount reports MEDIA_MOUNTED_READ_ONLY and therefore counts as absent.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String getSdcardPath(){
		File file = Environment.getExternalStorageDirectory();
		return file.getAbsolutePath();
	}
	
    /**
     * Returns the installed versionCode, or 0 if the package manager cannot find this package.
     */
    public static int getCurrentVersion(Context c) {
    	int tmpVer = 0;
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            tmpVer = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        	DebugUtil.error(e.getMessage());
        }
        return tmpVer;
    }

    /**
     * Each line is appended with one trailing space, so line breaks become spaces and the result
     * ends in a space: "a\nb" gives "a b ". The stream is closed in every case, and on a read
     * error the text read so far is returned.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + " ");
            }
        } catch (IOException e) {
        	DebugUtil.error(e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            	DebugUtil.error(e.getMessage());
            }
        }

        return sb.toString();
    }
    
    /**
     * Reads the whole file through a 1000-byte buffer. Returns null for a null file or on any
     * IOException, a missing file included.
     */
    public static byte[] getBytesFromFile(File f) {
        if (f == null) {
            return null;
        }
        try {
        	FileInputStream stream = new FileInputStream(f);
        	ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
        	byte[] b = new byte[1000];
            int n;
            while ((n = stream.read(b)) != -1)
               out.write(b, 0, n);
            stream.close();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        	DebugUtil.error(e.getMessage());
        }
        return null;
    }
	
	public static String GetRandomNum(){
		// Math.random()*10 truncates to 0..9, so X is 1..10. One-digit values get a leading zero,
		// giving "01" through "10".
		String X = String.valueOf((int)((Math.random()*10))+1); 
		if (X.length()==1){
			X = "0" + X;
		}
		return X;
	}
	
	/**
	 * Picks four characters uniformly and independently, so repeats are possible, as in "aZ3a".
	 */
	public static String GetRandomChar(){
		String str = "";
		Random ra = new Random();
		for(int i = 0; i < 4; i++){
			str = str + RandomSeed.charAt(ra.nextInt(RandomSeed.length()));
		}
		return str;
	}
	
	/**
	 * d starts as the current time, so unparseable input returns now rather than null. parse also
	 * accepts text that has extra characters after a full match.
	 */
	public static Date ConvertStringToDate(String datestring){
		Date d = new Date();	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			d = sdf.parse(datestring);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			 
		return d;	    
	}
	
	public static String ConvertDateToString(Date d){		 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(d);   
	}
	
	public static Date ConvertStringToDate(String datestring, String pattern){
		Date d = new Date();	
		// Only the empty string selects the default pattern; a null pattern throws
		// NullPointerException.
		if(pattern.equals("")){
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			d = sdf.parse(datestring);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			 
		return d;	    
	}
	
	public static String ConvertDateToString(Date d, String pattern){		 
		if(pattern.equals("")){
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(d);   
	}
	
    public static String getDateDay(Date date) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mDateFormat.format(date);
    }
	
    public static String getDateWeek(Date date) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        String tmpDate;
        // Weeks run from Saturday to Friday. A Saturday is itself the start, and the end is six
        // days later.
        if(mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
            String preDate = mDateFormat.format(mCalendar.getTime());
            mCalendar.setTime(date);
            mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) + 6);
            String sufDate = mDateFormat.format(mCalendar.getTime());
            tmpDate = preDate.concat("~").concat(sufDate);
        }else{
            // DAY_OF_WEEK here is 1 for Sunday up to 6 for Friday, so subtracting it lands on the
            // previous Saturday; Wednesday (4) minus 4 is Saturday.
            mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) - mCalendar.get(Calendar.DAY_OF_WEEK));
            String preDate = mDateFormat.format(mCalendar.getTime());
            mCalendar.setTime(date);
            // Adding 6 minus DAY_OF_WEEK reaches Friday: Wednesday gets +2 and Sunday gets +5. The
            // lenient Calendar rolls a day past the year's end into the next year.
            mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR) + (7-mCalendar.get(Calendar.DAY_OF_WEEK)-1));
            String sufDate = mDateFormat.format(mCalendar.getTime());
            tmpDate = preDate.concat("~").concat(sufDate);  
        }
        return tmpDate;
    }
    
    public static String getDateMonth(Date date) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        String preDate = mDateFormat.format(date);
        // The last day is the month's actual length, 28 to 31, so it always has two digits and
        // needs no padding; a leap-year February ends in "-29".
        Integer sufDate = mCalendar.getActualMaximum(Calendar.DATE);
        return preDate.concat("01").concat("~").concat(preDate).concat(sufDate.toString());
    }
    
    public static String getDateYear(Date date) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-");
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        String preDate = mDateFormat.format(date);
        return preDate.concat("01-01").concat("~").concat(preDate).concat("12-31");
    }
    
}
