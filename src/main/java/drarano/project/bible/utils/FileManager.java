/*
 * Static helpers for the app's file work: HTTP downloads written to a temporary path that is
 * renamed once the body has been fully read, existence checks and folder creation under the app's
 * internal files directory, recursive deletion, copying an asset into internal storage, and
 * formatting byte counts and free external-storage space as readable sizes. No state is shared
 * between methods; each builds its own File or connection from its path arguments. Download blocks
 * the calling thread, while DownloadByUrl runs the same transfer on a new thread and reports
 * progress through the notification with id 1. Most failures are caught and printed rather than
 * thrown, so callers see them only through return values such as false, 0 or null.
 */
package drarano.project.bible.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.settings.AppSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class FileManager {

	
	/**
	 * Blocks until the whole body has been written, so on Android it must run off the main thread,
	 * where network calls throw NetworkOnMainThreadException. The body is streamed into mSavePath
	 * + "dl" and renamed to mSavePath only after the read loop reaches end of stream, so mSavePath
	 * appears only after the last byte is written.
	 */
	public static void Download(String mUrlDownload, String mSavePath)
	{
		try
		{
			URL url = new URL(mUrlDownload);
			Log.i("Android","URL download: "+ mUrlDownload);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            // Leaves output disabled, so the connection stays a GET with no request body.
            c.setDoOutput(false);
            c.connect();
            
            // Temporary file (save path + "dl") until the download completes
            
            File file_download = new File(mSavePath + "dl");
            
            FileOutputStream fos = new FileOutputStream(file_download);
            
            InputStream is = c.getInputStream();
 
            // This is a 100 KB buffer; each read returns at most that many bytes, and -1 at end of
            // stream ends the loop.
            byte[] buffer = new byte[1024 * 100];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
            // The rename runs only after both streams are closed, so the final name points at the
            // finished file.
            file_download.renameTo(new File(mSavePath));
		}
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists the names of files and folders directly under AppSetting.PATH_EXTERNAL + "/Bible". If
	 * that path does not exist, the result is an empty array. File.list returns null when the path
	 * exists but is not a readable directory.
	 */
	public static String[] getSubFolderArray(){
		String[] arrSubDir = {};
		File f = new File(AppSetting.PATH_EXTERNAL + "/Bible");
		if(f.exists()){
			arrSubDir = f.list();
		}
		
		return arrSubDir;
	}
	
	/**
	 * Deletes depth-first: children go before their folder, because File.delete fails on a
	 * non-empty directory. It returns false at the first child that cannot be deleted, leaving the
	 * remaining entries in place. A plain file skips the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
	        for (int i = 0; i < children.length; i++) {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	    return dir.delete();
	}
	
	
	// Tao thong bao
	public static void DownloadByUrl(final String mUrlDownload, final String mSavePath, final String songTitle,FragmentActivity activity)
	{
		// The transfer runs on a new thread and this method returns at once; the final parameters
		// and these two locals are captured by the Runnable. Progress uses notification id 1, so
		// concurrent calls update, and later cancel, the same notification.
		final NotificationManager mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity);
		
		// The one builder is reused and changed in place for every progress update and for the
		// finished state.
		mBuilder.setContentTitle(songTitle).setContentText("\ufffd?ang t\u1ea3i ...").setSmallIcon(android.R.drawable.stat_sys_download);
		
		new Thread(new Runnable() {
			
            @Override
			public void run() {
				
				try
				{
					URL url = new URL(mUrlDownload);
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
		            c.setRequestMethod("GET");
		            c.setDoOutput(false);
		            c.connect();
		 
		            // This is -1 when the server sends no Content-Length; the percent below then
		            // stays 0.
		            int lenghtOfFile = c.getContentLength();
		            
		            File file_download = new File(mSavePath + "dl");
		            
		            FileOutputStream fos = new FileOutputStream(file_download);
		            InputStream is = c.getInputStream();
		 
		            byte[] buffer = new byte[1024 * 100];
		            int len1 = 0;
		            long total = 0;
		            while ((len1 = is.read(buffer)) != -1) {
		            	total += len1;
		            	// total is a long, so total * 100 does not overflow for large files.
		            	// Example: with Content-Length 2000000 and 500000 bytes read, 500000 * 100
		            	// / 2000000 = 25 percent.
		            	int percent = lenghtOfFile > 0 ? (int) (((total * 100) / lenghtOfFile)) : 0;
		                    
		            	// Send notification
		            	mBuilder.setProgress(100, percent, false);
		            	mBuilder.setContentTitle(songTitle + " " + percent + "%");
		            	fos.write(buffer, 0, len1);
		            	// A notification is posted after every read call, up to one per 100 KB
		            	// chunk.
		            	mNotifyManager.notify(1,mBuilder.build());
		            }
		            mBuilder.setContentTitle(songTitle);
		            
		            // setProgress(0, 0, false) removes the progress bar for the finished state.
		            mBuilder.setContentText("\ufffd?\u00e3 t\u1ea3i xong").setProgress(0, 0, false);
		            mNotifyManager.notify(1, mBuilder.build());
		            fos.close();
		            is.close();
		            file_download.renameTo(new File(mSavePath));
		            
		            // The finished notification stays visible for three seconds on this worker
		            // thread before it is cancelled.
		            Thread.sleep(3000);
		            mNotifyManager.cancel(1);
				}
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				}
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				
			}// end run
		}).start();
	}

	/**
	 * File joins folderPath and fileName and adds the separator between them.
	 */
	public static boolean checkFileExisted(String folderPath, String fileName) {
		File file = new File(folderPath, fileName);
		Log.d("LOG_APP","CHECK PATH: "+file.getPath());
		return file.exists();
	}

	/**
	 * folderName is appended to the files directory without a separator, so callers pass it with a
	 * leading "/", as deleteFileFromInternalStorage does. An empty folderName checks the files
	 * directory itself.
	 */
	public static boolean checkFileInInternalStorage(Context context, String folderName, String fileName) {
		String path = context.getFilesDir().toString() + folderName;
		File file = new File(path, fileName);
		return file.exists();
	}

	public static boolean checkFolderInInternalStorage(Context context, String folderName) {
		String path = context.getFilesDir().toString() + File.separator + folderName;
		File file = new File(path);
		// isDirectory already implies existence, so a plain file with this name yields false.
		return file.isDirectory() && file.exists();
	}

	/**
	 * Returns true when the path already exists, even if it is a file rather than a folder.
	 * Otherwise it creates the folder and any missing parents and returns the result of mkdirs.
	 */
	public static boolean checkAndCreateFolderInInternalStorage(Context context, String folderName) {
		String path = context.getFilesDir().toString() + File.separator + folderName;
		File file = new File(path);
		if(!file.exists()){
			Log.d("LOG_APP","CREATE FOLDER PATH: "+path);
			boolean status = file.mkdirs();
			return status;
		}else {
			return true;
		}
	}

	/**
	 * Creates folderName only under an existing "/Bible" in the files directory. If that parent is
	 * missing, nothing is created and the method returns false.
	 */
	public static boolean checkAndCreateFolderInRootFolder(Context context, String folderName) {
		String path = context.getFilesDir().toString()+"/Bible";
		File file = new File(path);
		if(file.exists()){
			file =  new File(path+"/"+folderName);
			if(!file.exists()){
				return file.mkdirs();
			}else {
				return true;
			}
		}else {
			return false;
		}

	}

	/**
	 * Opens a full GET only to read the header, then disconnects without reading the body.
	 * Returns 0 on any caught error, or -1 when the length is unknown.
	 */
	public static int getLengthOfFileFromURL(String urlStr){
		int fileLength  = 0;
		try
		{
			URL url = new URL(urlStr);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			c.connect();
			// getContentLength returns an int, so a body larger than Integer.MAX_VALUE also comes
			// back as -1.
			fileLength = c.getContentLength();
			c.disconnect();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return fileLength;
	}

	/**
	 * Convert long file size to string
	 */
	public static String getFileSize(long filesize) {

		// Zero and negative sizes print as "0" with no unit.
		if (filesize <= 0){
			return "0";
		}else if (filesize < 1024){
			return filesize +" B";
		}

		// digitGroups is the base-1024 exponent and picks the unit letter at index digitGroups -
		// 1. Example: 1572864 bytes gives log1024 ≈ 2.06, so digitGroups is 2 and the unit is 'M';
		// 1572864 / 1024^2 = 1.5, printed as "1.5 MB". String.format uses the default locale, so
		// the decimal separator may be a comma.
		int digitGroups = (int) (Math.log(filesize)/Math.log(1024));
		String unit = "" + "KMGTPE".charAt(digitGroups - 1);
		return String.format("%.1f %sB", filesize/Math.pow(1024, digitGroups), unit);
	}

	/**
	 * Returns the bytes available to the app on primary external storage, computed as block size
	 * times available blocks. On API 18+ the long getters are used. On earlier versions the int
	 * results are widened to long before multiplying, so the product cannot overflow int.
	 */
	public static long getSDCardFreeSpaceInByte() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bytesAvailable;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		} else {
			bytesAvailable = (long)stat.getBlockSize() *(long)stat.getAvailableBlocks();
		}
		return bytesAvailable;
	}

	/**
	 * Measures the same way as getSDCardFreeSpaceInByte and formats like getFileSize, except that
	 * 0 bytes prints as "0 B".
	 */
	public static String getFreeSpaceInSDCard() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long bytesAvailable;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
		} else {
			bytesAvailable = (long)stat.getBlockSize() *(long)stat.getAvailableBlocks();
		}
		// This is still a byte count; no conversion happens here.
		long megAvailable = bytesAvailable ;

		if (megAvailable < 1024){
			return megAvailable +" B";
		}
		int digitGroups = (int) (Math.log(megAvailable)/Math.log(1024));
		String unit = "" + "KMGTPE".charAt(digitGroups - 1);
		return String.format("%.1f %sB", megAvailable/Math.pow(1024, digitGroups), unit);
	}

	/**
	 * Memory-maps the whole file read-only and decodes it with the platform default charset, which
	 * is UTF-8 on Android. Returns null when the file cannot be opened or mapped. The inner
	 * finally closes the stream whenever it was opened.
	 */
	public static String getJsonDataFromStorageWithPath(String path) {
		String json = null;
		File f;
		try {
			f = new File(path);
			FileInputStream stream = new FileInputStream(f);
		FileChannel fc = stream.getChannel();
		MappedByteBuffer bb;
		try {
			bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			json = Charset.defaultCharset().decode(bb).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			stream.close();
		}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Reads the stream to its end; the caller closes it.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		// All bytes accumulate in memory, so the whole stream must fit in the heap; read errors
		// propagate to the caller.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 100];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	/**
	 * Returns only the names of direct subdirectories; files are skipped, and a missing path
	 * yields an empty list.
	 */
	public static ArrayList<String> getAllSubFolderNameInFolder(String folderPath) {
		ArrayList<String> listSubFolder = new ArrayList<String>();
		File file = new File(folderPath);
		if(file.exists()){
			File[] files = file.listFiles();
			if(files.length> 0){
				for(int i=0; i< files.length; i++){
					if(files[i].isDirectory()){
						listSubFolder.add(files[i].getName());
					}
				}
			}
		}

		return listSubFolder;
	}

	/**
	 * An empty filePath means the app's files directory. The asset named fileName is copied to
	 * filePath/fileName only when no file is already there, so an existing copy is never
	 * overwritten. Returns true in that case and after a successful copy, and false only when the
	 * copy throws IOException. Toast.makeText needs a thread with a Looper.
	 */
	public static boolean copyFileFromAssetToInternalStorage(Context context, String filePath, String fileName) {

		boolean statusCopyFile = true;
		if(filePath.equals("")){
			filePath = context.getFilesDir().toString();
		}
		// The existence check looks where the copy writes.
		boolean checkedFileInInternalStorage = checkFileExisted(filePath, fileName);

		if(!checkedFileInInternalStorage){
			AssetManager assetManager = context.getAssets();
			try
			{
				Log.d("LOG_APP", "Create Internal Database ...");
				InputStream fileInputStream = assetManager.open(fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(filePath+ "/" +fileName);

				byte[] buffer = new byte[1024];
				int read = fileInputStream.read(buffer);
				// read returns -1 at the end of the asset, and the loop stops on any count that is
				// not positive.
				while (read > 0) {
					fileOutputStream.write(buffer, 0, read);
					read = fileInputStream.read(buffer);
				}
				fileInputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				Toast.makeText(context, "\u0110\u00e3 t\u1ea1o d\u1eef li\u1ec7u th\u00e0nh c\u00f4ng", Toast.LENGTH_SHORT).show();

			}
			catch(IOException e)
			{
				e.printStackTrace();
				Toast.makeText(context, "L\u1ed7i kh\u00f4ng t\u1ea1o \u0111\u01b0\u1ee3c d\u1eef li\u1ec7u", Toast.LENGTH_SHORT).show();
				statusCopyFile = false;
			}
		}

		return statusCopyFile;
	}

	/**
	 * The existence check passes "/" + folderName to match checkFileInInternalStorage's join
	 * without a separator, while the delete path adds "/" only for a non-empty folder. A file that
	 * is already absent counts as deleted, so the method returns true.
	 */
	public static boolean deleteFileFromInternalStorage(Context context, String folderName, String fileName) {
		if(checkFileInInternalStorage(context,"/"+folderName,fileName)){
			String path = context.getFilesDir().toString();
			if(!folderName.equals("")){
				path+="/"+folderName;
			}
			File file = new File(path, fileName);
			return file.delete();
		}
		return true;
	}

}
