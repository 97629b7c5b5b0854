/*
 * Gathers app and device details for an Android app and runs an update check against a remote
 * service. checkUpdate reads the installed version name, then requestLatestVersion sends a GET
 * through httpGet, signed with hmacMd5. isVersionNewer then compares the version in the reply with
 * the local one. getClientId builds a stable id from the Wi-Fi MAC, the telephony device id or the
 * Android ID, hashes it with md5Hex and stores it through ClientIdFile, whose lock must be held
 * around the write. encryptAndEncode applies a random-token XOR, then a keyed XOR, then
 * Base64Encoder.
 */
package cn.belrotor.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoHelper {
	/**
	 * Public and mutable regular expressions that matchesAnyPattern tests against the Wi-Fi MAC in
	 * getClientId; a hit makes getClientId skip that address.
	 */
	public static String[] excludePatterns = {"", ""};
	
	/**
	 * 是否匹配任一排除规则
	 * 
	 * @param id
	 * @return
	 */
	private static boolean matchesAnyPattern(String id) {
		// Each pattern is compiled again on every call, case-insensitively, and find() accepts a
		// match anywhere in id, not only across the whole string; an empty array gives false.
		for (String pattern : excludePatterns) {
			Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
					.matcher(id);
			if (matcher.find()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * get the version name
	 * @param context
	 * @param PKName
	 * @return
	 */
	private static String getVersionName(Context context,String PKName)
	{
		PackageManager pm = context.getPackageManager();
		String version = "";
		// Gives an empty string when the package is not installed; otherwise it gives whatever
		// versionName holds, which may be null.
		try {
			PackageInfo pi = pm.getPackageInfo(PKName, 0);		
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		return version; 	
	}

	/**
	 * get the version name
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context)
	{
		return getVersionName(context, context.getPackageName());
	}

	public static String getAndroidId(Context context) {
		String id = null;
		if (context == null) {
			return id;
		}
		id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Concatenation turns a null from Settings into the text "null", so a non-null context
		// never yields null here.
		return id + "";
	}

	public static String getSubscriberId(Context context) {
		// Gives "Unknow" when there is no telephony service, an empty string when the service
		// reports no id, and otherwise the id itself.
		String sid = "Unknow";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return sid;
		} else {
			sid = tm.getSubscriberId();
			if (sid == null || "".equals(sid)) {
				sid = "";
			}
			return sid;
		}
	}

	/**
	 * WIFI MAC地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		String mac = null;
		// A null context gives null, while a missing service or address gives an empty string;
		// getClientId checks for both.
		if (context == null)
			return null;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return "";
		}
		mac = wifiManager.getConnectionInfo().getMacAddress();

		if (mac == null)
			mac = "";
		return mac;
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String did = null;
		if (context == null)
			return null;
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager == null) {
			return "";
		} else {
			did = telephonyManager.getDeviceId();
			if (did == null) {
				return "";
			} else {
				return did;
			}
		}
	}

	/**
	 * check is it the higher version
	 * @param local  the local version
	 * @param remote the remote version
	 * @return
	 */
	private static Boolean isVersionNewer(String local, String remote) {
		// Pads the shorter version with "0" parts and compares the parts numerically from left to
		// right, so the first part that differs decides. Example: local "1.2" and remote "1.2.1"
		// become [1,2,0] and [1,2,1], so index 2 returns true. Equal versions fall through to
		// false.
		String[] localArray = local.split("\\.");
		String[] remoteArray = remote.split("\\.");
		int localCount = localArray.length;
		int remoteCount = remoteArray.length;
		int arrayLength = 0;
		if (localCount > remoteCount) {
			arrayLength = localCount;
		} else {
			arrayLength = remoteCount;
		}
		String[] localVerArray = new String[arrayLength];
		String[] remoteVerArray = new String[arrayLength];
		if (localCount > 0 && remoteCount > 0) {

			// For slot i, the inner loop copies part i when it exists; past the last real part,
			// the final pass with j below i writes "0".
			for (int i = 0; i < localVerArray.length; i++) {
				for (int j = 0; j < localArray.length; j++) {
					if (i > j) {
						localVerArray[i] = "0"; // array null = 0
					} else if (i == j) {
						localVerArray[i] = localArray[j];
					}
				}
			}

			for (int i = 0; i < remoteVerArray.length; i++) {
				for (int j = 0; j < remoteArray.length; j++) {
					if (i > j) {
						remoteVerArray[i] = "0"; // array null = 0
					} else if (i == j) {
						remoteVerArray[i] = remoteArray[j];
					}
				}
			}

			// A part that is not a number, such as a beta suffix, counts as no newer version.
			try {
				// Comparing as numbers rather than strings means remote "1.10" beats local "1.9",
				// because 10 > 9.
				for (int i = 0; i < arrayLength; i++) {
					if (Integer.valueOf(remoteVerArray[i]).intValue() > Integer
							.valueOf(localVerArray[i]).intValue()) {
						return true;
					} else if (Integer.valueOf(remoteVerArray[i]).intValue() < Integer
							.valueOf(localVerArray[i]).intValue()) {
						return false;
					}
				}
			} catch (NumberFormatException e) {
				return false;
			}

		} else {
			return false;
		}
		return false;
	}

	/**
	 * Sends channelID, its hmacMd5 signature, the package name and a locale string as query
	 * parameters, then flattens the JSON reply into a map. An empty reply or a non-JSON body
	 * yields only status "error".
	 */
	private static Map requestLatestVersion(Context context, String channelID) {
		String pkName = context.getPackageName();
		String serverSecretKey = null;
		Map params = new HashMap();
		new DeviceReporter();
		serverSecretKey = AppInfoHelper.hmacMd5(channelID, "");
		params.put("channelID", channelID);
		params.put("secretKey", serverSecretKey);
		params.put("packName", pkName);
		params.put("locale", DeviceReporter.getLocaleString());
		String url = "http://updates.example/index.php/tools/latest_version.php?";
		String response = httpGet(url, params);
		Map map = new HashMap();
		if (response == null || "".equals(response)) {
			map.put("status", "error");
			return map;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("status", "error");
			return map;
		}

		try {
			String latestInfo = null;
			String status = jsonObject.getString("status");
			// Only the status literal tested here copies the fields of latest_ver_info, which is a
			// JSON string parsed a second time; any other status becomes "error".
			if (status.equals("")) {
				map.put("status", status);

				latestInfo = jsonObject.getString("latest_ver_info");
				JSONObject jsonLatest = new JSONObject(latestInfo);
				map.put("release_date", jsonLatest.getString("release_date"));
				map.put("", jsonLatest.getString(""));
				map.put("ver_change", jsonLatest.getString("ver_change"));
				map.put("apk_url", jsonLatest.getString("apk_url"));
				map.put("pack_name", jsonLatest.getString("pack_name"));
				map.put("pack_size", jsonLatest.getString("pack_size"));
				map.put("locale", jsonLatest.getString("locale"));
			} else {
				map.put("status", "error");
			}
		} catch (JSONException e) {
			// A missing key stops the copying partway and leaves a partial map. A missing status
			// leaves the map empty, and then checkUpdate sets no isUpdateFlag.
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Joins the entries as key=value pairs separated by '&' and appends them to url, which must
	 * already end with '?'. Keys and values go in unchanged and must be Strings for the casts.
	 */
	private static String httpGet(String url, Map params) {
		StringBuilder parameter = new StringBuilder();
		if (params != null && !params.isEmpty()) {

			for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
				Map.Entry item = (Map.Entry) i.next();
				parameter.append((String) item.getKey()).append('=')
						.append((String) item.getValue()).append('&');

			}
			// Removes the trailing '&' left by the loop; the emptiness check above keeps this from
			// running on an empty builder.
			parameter.deleteCharAt(parameter.length() - 1);

		}

		HttpGet httpRequest = new HttpGet(url + parameter);
		String strResult = "";
		HttpResponse httpResponse;
		try {
			httpResponse = new DefaultHttpClient().execute(httpRequest);

			// A non-200 status returns an empty string, the same as an I/O, protocol or argument
			// error, so callers see every failure as empty output.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			return strResult;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
		}
		return strResult;
	}
	
	/**
	 * Lists the activities that answer a MAIN/LAUNCHER intent and sorts them by display label
	 * using the same PackageManager.
	 */
	public static List getLauncherActivities(Context context)
	{
		List<ResolveInfo> activities = null;

		PackageManager PM = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		activities = PM.queryIntentActivities(mainIntent, 0);
        Collections.sort( activities, new ResolveInfo.DisplayNameComparator( PM ));		
				
		return activities;
	}

	/**
	 * check the update
	 * @param context
	 * @param channelID
	 * @return the latest version info, with "isUpdateFlag" set to
	 * 0 : not update, 1 : new update, 3: request error
	 */
	public static Map checkUpdate(Context context, String channelID) {

		Map latestVerInfo = new HashMap();
		// String.valueOf turns a null version name into "null"; isVersionNewer cannot parse that
		// and reports no update.
		String curVer = String.valueOf(getAppVersionName(context));
		latestVerInfo = requestLatestVersion(context, channelID);
		String status = (String) latestVerInfo.get("status");
		// This literal must match the one requestLatestVersion treats as success. Any other status
		// except "error", including null from an empty map, leaves isUpdateFlag unset.
		if ("".equals(status)) {
			Boolean newVer = isVersionNewer(curVer, String.valueOf(latestVerInfo.get("")));
			if (newVer) {
				latestVerInfo.put("isUpdateFlag", "1");
			} else {
				latestVerInfo.put("isUpdateFlag", "0");
			}

		} else if ("error".equals(status)) {
			latestVerInfo.put("isUpdateFlag", "3");
		}	
		return latestVerInfo;
	}

	/**
	 * The device language only chooses the prefix placed before the path; the URI is then opened
	 * in whatever app handles VIEW for it.
	 */
	public static void openCommunityPage(Context context, String packName)
    {		
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_VIEW);
		String url = "";
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
        Log.v("TAG", "getVendorCommunityUrl ==== language = " + language);
        if("".equalsIgnoreCase(language))
        {
        	url =  url + ""; 
        }
        else
        {
        	url =  url + "";
        }
        url =  url + "/sns/app-community?pack_name="+packName;
        Log.v("TAG", "getVendorCommunityUrl ==== url = " + url);
		myIntent.setData(Uri.parse(url));
		try
		{
			// Failures to start, such as no activity handling the URI, are printed instead of
			// thrown.
			context.startActivity(myIntent);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	
    }
		
	public static final Uri userInfoUri =
			Uri.parse("content://mobi.ralvoto.launcher/userinfo");
	
	/**
	 * Scans installed packages that declare providers and returns the authority of the first
	 * provider whose read or write permission equals permission, in the package manager's order. A
	 * null permission or no match gives null.
	 */
	static String findAuthorityForPermission(Context context, String permission) {
		if (permission == null) return null;  // Check params
		
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);  // Get all packages which has content providers.
		if (packs != null) {
			for (PackageInfo pi : packs) {
				ProviderInfo[] pvds = pi.providers;  // Get content providers for the package.
				if (pvds != null) {
					for (ProviderInfo pvd : pvds) {
						if (permission.equals(pvd.readPermission)) return pvd.authority;  // Found the provider and return the authority
						if (permission.equals(pvd.writePermission)) return pvd.authority;  // Found the provider and return the authority
					}
				}
			}
		}
		return null;  // Not found
	}


    /**
     * XORs each char of source with the hex digest text of key, reusing that text cyclically. With
     * an n-char digest, source char n meets digest char 0 again. Because XOR undoes itself, a
     * second pass with the same key restores source.
     */
    private static String xorWithKey(String source, String key) {
        String md5Key = md5Hex(key);
        String result = "";
        int p = 0;
        for(int i = 0; i < source.length(); i++)
        {
            if(p == md5Key.length())
                p = 0;
            int c = source.charAt(i) ^ md5Key.charAt(p++);
            result = result + String.valueOf((char)c);
        }

        return result;
    }

    /**
     * Digests the default-charset bytes of str and writes each byte as two lowercase hex digits,
     * zero-padding values below 16 (0x0a becomes "0a"). Any exception gives null.
     */
    private static String md5Hex(String str) {
        String result;
        if(str.length() < 0)
            result = null;
        else
            try {
                MessageDigest messagedigest = MessageDigest.getInstance("");
                String MD5 = "";
                byte[] digest = messagedigest.digest(str.getBytes());
                for(int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(0xff & digest[i]);
                    if(hex.length() == 1)
                        MD5 = MD5 + "0" + hex;
                    else
                        MD5 = MD5 + hex;
                }

                result = MD5;
            }
            catch(Exception exception) {
                result = null;
            }
        return result;
    }


    /**
     * Each input char c becomes a token char t followed by t XOR c, so "ab" becomes t0, t0^'a',
     * t1, t1^'b', and XORing each pair recovers the input. The doubled string is then XORed with
     * the digest of secretKey and Base64-encoded from its default-charset bytes.
     */
    public static String encryptAndEncode(String origion, String secretKey) {
        String token = md5Hex(String.valueOf(new SecureRandom().nextInt(32000)));
        int p = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < origion.length(); i++) {
            if (p == token.length())
                p = 0;
            // each source char is preceded by the token char it is xored with
            String tmp = String.valueOf(token.charAt(p));
            sb.append(tmp).append(String.valueOf((char) (token.charAt(p) ^ origion.charAt(i))));
            p++;
        }

        String encode = xorWithKey(sb.toString(), secretKey);
        return Base64Encoder.encode(encode.getBytes());
    }


    /**
     * Keys the Mac with the default-charset bytes of key, signs the bytes of value and formats
     * each result byte with the String.format pattern. Caught setup or signing errors return an
     * empty string.
     */
    public static String hmacMd5(String value, String key) {
        try {
            SecretKeySpec signingKey;
            Mac mac;
            signingKey = new SecretKeySpec(key.getBytes(), (mac = Mac.getInstance("HmacMD5")).getAlgorithm());
            mac.init(signingKey);

            byte[] md5 = mac.doFinal(value.getBytes());
            StringBuilder buf = new StringBuilder();
            for (byte b: md5) {
                buf.append(String.format("", b));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored id when ClientIdFile has one; otherwise it picks a source id, hashes it
     * and writes it while holding the file lock.
     */
    public static String getClientId(Context context)
	{
		if(context == null){
			return null;
		}
		ClientIdFile idFile = new ClientIdFile(context);
		
		String clientId = idFile.readClientId();
		Log.i("",  "read id from db id = " + clientId);
		
		if(clientId == null || "".equals(clientId)){
			Log.d("",  "id not exist! " + clientId);
        	// The lock has to be in place before writeClientId runs, because that method writes
        	// only while the lock is valid.
        	idFile.lockFile();
        	String macAddress = getWifiMacAddress(context);
	        if (macAddress == null || "".equals(macAddress) || matchesAnyPattern(macAddress)){
	        	macAddress = getDeviceId(context);
	        }
	        if (macAddress == null || "".equals(macAddress)){
	        	// getAndroidId turns null into "null", so macAddress is non-null from here on.
	        	macAddress = getAndroidId(context);
	        }
	        macAddress = md5Hex(macAddress);
	        // A null or empty hash stores nothing and returns an empty string; otherwise
	        // writeClientId returns the hash it was given.
	        if (TextUtils.isEmpty(macAddress)) {
	        	clientId = "";
	        }
	        else {
				clientId = idFile.writeClientId(macAddress);
	        }
	        idFile.unlockFile();
		} else {
			Log.d("",  "id exist " + clientId);
		}
		return clientId;
	}

    /**读取渠道号
     * @param context
     * @return
     */

    public static String getChannel(Context context){
    	// Keeps "google" when the lookup throws, for example when there is no meta-data bundle. A
    	// bundle without the key gives null, not this fallback.
    	String channel = "google"; 
    	try{
            //Return a string value associated with a particular key, or null if no mapping of the desired type exists for the given key or if a null value is explicitly associated with the given key.
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), 
                    PackageManager.GET_META_DATA).metaData.getString("RALVOTO_CHANNEL");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	return channel;
    }

}
