/*
 * Keeps the client id in a file named after the Android ID, in a hidden directory on mounted
 * external storage or else in the app cache directory. The file holds the id followed by that
 * Android ID, and a read accepts it only when the suffix matches this device. A static field
 * caches the id for the whole process. Writers call lockFile, then writeClientId, then unlockFile,
 * because the write uses the stream and lock that lockFile opens.
 */
package cn.belrotor.appinfo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileLock;

import org.apache.http.util.EncodingUtils;

//{{{ 文件操作
public final class ClientIdFile {
	/**
	 * Shared by every instance; once set, readClientId returns it without reading the file.
	 */
	private static String cachedClientId = null;
	private Context context = null;
	private String androidId = null;
	private File cacheDir = null;
	private File idFile = null;
	private FileOutputStream outputStream = null;
	private FileLock fileLock = null;
	
	public ClientIdFile(Context context){
		this.context = context;
		File cache;
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			cache = new File(Environment.getExternalStorageDirectory(), ".ralvoto");
		} else {
			cache = context.getCacheDir();
		}
		if(!cache.exists()){
			cache.mkdirs();
		}
		this.cacheDir = cache;
    	androidId = AppInfoHelper.getAndroidId(context);
    	// A null or empty Android ID falls back to the decimal hashCode of a fixed string, so the
    	// file name is never empty.
    	if(TextUtils.isEmpty(androidId)){
    		androidId = "ralvoto";
    		androidId = androidId.hashCode() + "";
    	} 		
		this.idFile = new File(cacheDir, androidId);
	}
	
	public final String readClientId(){
        if (!TextUtils.isEmpty(cachedClientId)) {
        	Log.i("",  ".........................getClientID return static clientid : " + cachedClientId);
        	return cachedClientId;
        }
        if(idFile.exists()){
			try{
            	InputStream is = new FileInputStream(idFile);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String idStr = EncodingUtils.getString(buffer, "UTF-8");
                // The chars from index 32 on must equal this device's Android ID. A file shorter
                // than 32 chars throws here, which is caught and leaves the cache as it was.
                String readFileID = idStr.substring(32);
                Log.i("", "read androidid : " + readFileID + " AndroidID : " + androidId); 					
                if(readFileID.equals(androidId)){
                	cachedClientId = idStr.substring(0, 32);
                	Log.i("", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ read clientid check by android ok sClientID " + cachedClientId);
				} else {
                	Log.i("", "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ read clientid check by android failed");					
				}
        	}catch(Exception ex){
        		ex.printStackTrace();
        	}
		}
		return cachedClientId;
	}

	public final String writeClientId(String clientid) {
		Log.i("", "write client file * length : " + idFile.length() + "" + clientid + " scid : " + cachedClientId);
		
    	if(TextUtils.isEmpty(cachedClientId)){
    		cachedClientId = clientid;
    	}
 		
        // An empty cache takes clientid first, so the write is skipped only when the file has
        // content and clientid equals the cached id; either way the cache ends up holding
        // clientid.
        if ((idFile.length() > 0) && clientid.equals(cachedClientId)) {
       		Log.i("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ * file length > 0 and client equals old client id , do not write");
       		return cachedClientId;
        } else {
			cachedClientId = clientid;
        }
		
        try{
			if (fileLock.isValid()){
				if(outputStream != null){
					// Truncating the append-mode stream leaves exactly the id followed by the
					// Android ID, the layout readClientId splits at index 32.
					outputStream.getChannel().truncate(0);
       				outputStream.write(cachedClientId.getBytes());
           	 		outputStream.write(androidId.getBytes());
					outputStream.flush();
       		    	Log.i("", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ * do real  write");
				}
			} 
        }catch(Exception ex){
            	ex.printStackTrace();
        }
		return cachedClientId;
	}
		
	public final void lockFile(){
		
		try{
			// Opened for append, so the id stays until writeClientId empties the file under the lock.
			outputStream = new FileOutputStream(idFile, true);
			
			Log.i("", "================================================== try lock  thread_id = " + Thread.currentThread() + " *");
			// Blocks until an exclusive lock on the file is free, so two processes cannot write at
			// once; failures are printed and leave fileLock as it was.
			fileLock = outputStream.getChannel().lock();
			Log.i("", "================================================== lock ok mFileLock = " + fileLock + " isValid : " + fileLock.isValid() + " thread_id = " + Thread.currentThread() + " *");
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
			
	}
	
	public final void unlockFile(){

		// Acts only when a lock exists, releasing it before closing the stream whose channel holds
		// it.
		if(fileLock != null){
			try{
				Log.i("", "============================ unlock thread_id = " + Thread.currentThread() + " *");
				fileLock.release();
				outputStream.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
}
//}}}
