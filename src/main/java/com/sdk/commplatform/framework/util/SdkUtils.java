/*
 * Chooses which plugin APK the host loads. One candidate is the copy bundled as a raw resource,
 * refreshed into a private cache folder at init; the other is a downloaded copy in a download
 * folder. init decides once per process and stores the choice in mSdkLoadPath, which
 * getSdkLoadPath returns. The download is chosen only if the stored static version equals the one
 * in the encrypted channel config, the stored hash equals the file's SHA-256, and the download's
 * own version list contains that version. Otherwise the cache copy is used.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sdk.commplatform.framework.aes.AES;
import com.sdk.commplatform.framework.aes.AESKEY;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public final class SdkUtils {
    private static final String TAG = "SdkUtils";
    /**
     * Set once by init. Every file helper builds its path from it, and before init File receives a
     * null child name and throws NullPointerException.
     */
    private static volatile String mSdkFileName = null;
    /**
     * Holds the path chosen by init and stays an empty string until init reaches a decision.
     */
    private static volatile String mSdkLoadPath = "";
    private static String CONFIGPATH = "res/raw/config.properties";
    
    public static void init(Context context, String sdk)
            throws InvalidKeyException, NoSuchAlgorithmException, Exception{
        // A non-empty name means init already ran, so later calls keep the first decision even
        // with a different sdk argument.
        if (!StringUtil.isEmpty(mSdkFileName)){
            return;
        }
        mSdkFileName = sdk + ".apk";
        //replace the cached apk in plugin folder with the one bundled in raw resources
        copyCacheSdkFile(context);
        
        //get current apk static version
        String currentStaticVersion = getCurrentStaticVersion(context);
        //get last apk static version from sp
        String lastStaticVersion = AES.aes128decryptString(AES.hexToByte(SharePerfUtil.getStaticVersion(context)), AESKEY.getKey3());
        Log.d(TAG, "currentStaticVersion = " + currentStaticVersion + ",lastStaticVersion = " + lastStaticVersion);
        // A missing or changed stored version means the bundled plugin changed. The new version is
        // saved as hex of its key-3 ciphertext, and the download is deleted so one checked against
        // the old version is never loaded.
        if (StringUtil.isEmpty(lastStaticVersion) || !lastStaticVersion.equals(currentStaticVersion)){
            byte[] t = AES.aes128encrypt(currentStaticVersion, AESKEY.getKey3());
            SharePerfUtil.setStaticVersion(context, AES.bytesToHex(t));
            //static version changed: delete the downloaded apk and load the cached one
            deleteDownFile(context);
            mSdkLoadPath = getCacheSdkFile(context).getAbsolutePath();
        } else {
            //static version not change, we need judge dynamic hash and new dynamic/static match version
            judgeLoadDynamicApk(context, currentStaticVersion);
        }
        
    }
    
    private static void judgeLoadDynamicApk(Context context, String currentStaticVersion) throws InvalidKeyException, UnsupportedEncodingException, NoSuchAlgorithmException, Exception{
        Log.d(TAG, "judgeLoadDynamicApk");
        File sdkDownFile = getDownloadSdkFile(context);
        // Only a download whose SHA-256 equals the decrypted stored hash goes on to the version
        // check. A missing file, an empty stored hash or a mismatch selects the cache copy.
        if (sdkDownFile.exists()){
            String downApkFilePath = getDownloadSdkFile(context).getAbsolutePath();
            String lastDownHash = AES.aes128decryptString(AES.hexToByte(SharePerfUtil.getSdkFileHash(context)), AESKEY.getKey3());
            String currentDownHash = FileUtil.getFileSha256(downApkFilePath);
            Log.d(TAG, "lastDownHash = " + lastDownHash + "currentDownHash = " + currentDownHash);
            if (StringUtil.isEmpty(lastDownHash) || !lastDownHash.equals(currentDownHash)){
                mSdkLoadPath = getCacheSdkFile(context).getAbsolutePath();
            } else {
                doJudgeStaticAndDynamic(context, downApkFilePath, currentStaticVersion);
            }
        } else {
            mSdkLoadPath = getCacheSdkFile(context).getAbsolutePath();
        }
        
    }
    
    private static void doJudgeStaticAndDynamic(Context context, String downApkFilePath, String currentStaticVersion){
        // Reads the version list from inside the download itself; a failed read yields an empty
        // string and so selects the cache copy.
        String version = getCurrentStaticExt(downApkFilePath);
        // The ext lists the supported versions split by ",". A current version of "2.1" matches an
        // ext of "2.0,2.1", but not "12.1".
        if (StringUtil.isEmpty(version) || !Arrays.asList(version.split(",")).contains(currentStaticVersion)){
            Log.d(TAG, "doJudgeStaticAndDynamic is not adapt");
            mSdkLoadPath = getCacheSdkFile(context).getAbsolutePath();
        } else {
            Log.d(TAG, "doJudgeStaticAndDynamic is adapt");
            mSdkLoadPath = downApkFilePath;
        }
    }
    
    private static void deleteDownFile(Context context){
        Log.d(TAG, "deleteDownFile");
        File sdkDownFile = getDownloadSdkFile(context);
        if (sdkDownFile.exists()){
            sdkDownFile.delete();
        }
    }
    
    private static void copyCacheSdkFile(Context context){
        // Deletes the old cache copy first and any partial copy on failure. The IOException is
        // only logged, so init carries on either way.
        File cacheSdkFile = getCacheSdkFile(context);
        if (cacheSdkFile.exists()){
            cacheSdkFile.delete();
        }
        try {
            copyCacheSdkFromRaw(context);
            Log.d(TAG, "copyCacheSdkFromRaw");
        } catch (IOException e) {
            e.printStackTrace();
            cacheSdkFile.delete();
        }
    }
    
    public static String getCurrentStaticVersion(Context mContext){
        Properties prop = new Properties();
        InputStream is = null;
        String enviromentInfo = null;
        // Stays empty when the channel resource is missing, cannot be decrypted with key 3 or
        // lacks CurrentSdkStaticVersion, since every exception is caught and logged.
        String version = "";
        try {
            is = mContext.getResources().openRawResource(mContext.getResources().getIdentifier("channel", "raw", mContext.getPackageName()));
            enviromentInfo = AES.aes128decryptString(FileUtil.inputStream2String(is), AESKEY.getKey3());
            prop.load(new ByteArrayInputStream(enviromentInfo.getBytes("UTF-8")));
            String mstr = prop.getProperty("CurrentSdkStaticVersion");
            if (mstr != null) {
                version = mstr;
            }
            Log.i(TAG, "CurrentSdkStaticVersion = " + mstr);
        } catch (Exception e) {
            Log.e(TAG, "readChannelConfig exception ", e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "e = " , e);
            }
        }
        return version;
    }

    private static String getCurrentStaticExt(String filePath){
        Log.d(TAG, "readConfig filePath = " + filePath);
        // Starts empty so any exception leaves an empty result; a config without
        // SdkStaticVersionExt returns null instead.
        String version = "";
        Properties properties = new Properties();
        JarFile apkFile = null;
        ByteArrayOutputStream inputBytes = null;
        InputStream input = null;
        try {
            byte[] buffer = new byte[1024];
            apkFile = new JarFile(filePath);
            // Reads the config as a zip entry inside the downloaded APK and decrypts it with key
            // 2; the host's channel config uses key 3.
            ZipEntry entry = apkFile.getEntry(CONFIGPATH);
            input = apkFile.getInputStream(entry);
            inputBytes = new ByteArrayOutputStream();
            int length = 0;
            // read returns -1 at end of stream, which ends the loop; with a 1024-byte buffer it
            // never returns 0.
            while ((length = input.read(buffer)) > 0) {
                inputBytes.write(buffer, 0, length);
            }
            byte[] data = inputBytes.toByteArray();
            byte[] decryptedData = AES.aes128decrypt(data, AESKEY.getKey2());
            properties.load(new ByteArrayInputStream(decryptedData));
            String SdkStaticVersionExt = properties.getProperty("SdkStaticVersionExt");
            Log.d(TAG, "readConfig SdkStaticVersionExt = " + SdkStaticVersionExt);
            version = SdkStaticVersionExt;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputBytes != null) {
                try {
                    inputBytes.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }
    
    private static void copyCacheSdkFromRaw(Context context) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            Resources localResources = context.getResources();
            String packageName = context.getPackageName();
            is = localResources.openRawResource(localResources.getIdentifier("tvsdk", "raw", packageName));
            File file = getCacheSdkFile(context);
            os = new FileOutputStream(file);
            FileUtil.copyStream(is, os);
        } finally {
            FileUtil.closeStream(is);
            FileUtil.closeStream(os);
        }
    }
    
    private static File getCacheSdkFile(Context context){
        // Each folder lies under the app-private plugin directory and is created when absent.
        File dir = new File(getPluginBaseDir(context), "cache");
        if (!dir.exists()){
            dir.mkdirs();
        }
        File sdkCacheFile = new File(dir, mSdkFileName);
        return sdkCacheFile;
    }
    
    public static File getDownloadSdkFile(Context context){
        File sdkDownFile = new File(getDownloadSdkDir(context), mSdkFileName);
        return sdkDownFile;
    }
    
    public static File getDownloadSdkDir(Context context){
        File dir = new File(getPluginBaseDir(context), "download");
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }
    
    public static File getSdkSoDir(Context context){
        File dir = new File(getPluginBaseDir(context), "so");
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }
    
    public static File getDownloadSdkTempFile(Context context, String tempFileName){
        // Gives a path in the download folder under a caller-chosen name, without creating the
        // file.
        File sdkDownFile = new File(getDownloadSdkDir(context), tempFileName);
        return sdkDownFile;
    }
    
    public static String getSdkLoadPath(){
        Log.d(TAG, "load dynamic path = " + mSdkLoadPath);
        return mSdkLoadPath;
    }
    
    private static File getPluginBaseDir(Context context) {
        File dir = context.getDir("plugin", Context.MODE_PRIVATE);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }
    
}
