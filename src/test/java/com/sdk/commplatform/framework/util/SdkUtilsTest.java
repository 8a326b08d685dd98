package com.sdk.commplatform.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.ProxyServicePlusB;
import com.sdk.commplatform.ProxyServicePlusC;
import com.sdk.commplatform.ProxyUSSDService;
import com.sdk.commplatform.framework.aes.AES;
import com.sdk.commplatform.framework.aes.AESKEY;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * SdkUtils, Commplatform and the proxies keep their state in statics, which Robolectric keeps
 * between the tests of one run; resetProcess() puts them back as a new process has them. Each test
 * gets a new data folder and preferences from Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private Context context;

    public static void resetProcess() {
        ReflectionHelpers.setStaticField(SdkUtils.class, "mSdkFileName", null);
        ReflectionHelpers.setStaticField(SdkUtils.class, "mSdkLoadPath", "");
        for (Class<?> proxy : new Class<?>[] {ProxyService.class, ProxyServicePlusA.class,
                ProxyServicePlusB.class, ProxyServicePlusC.class, ProxyUSSDService.class}) {
            ReflectionHelpers.setStaticField(proxy, "mClassLoader", null);
            ReflectionHelpers.setStaticField(proxy, "mResource", null);
        }
    }

    @Before
    public void setUp() {
        resetProcess();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunLoadsTheBundledApkCopy() throws Exception {
        Commplatform.getInstance().startCotext(context);

        File cache = new File(context.getDir("plugin", Context.MODE_PRIVATE), "cache/tvsdk.apk");
        assertEquals(cache.getAbsolutePath(), SdkUtils.getSdkLoadPath());
        int raw = context.getResources().getIdentifier("tvsdk", "raw", context.getPackageName());
        try (InputStream is = context.getResources().openRawResource(raw)) {
            assertArrayEquals(is.readAllBytes(), Files.readAllBytes(cache.toPath()));
        }
        assertEquals("1.0", AES.aes128decryptString(SharePerfUtil.getStaticVersion(context), AESKEY.getKey3()));
        assertNotNull(ProxyService.mClassLoader);
        assertEquals("com.sdk.tvsdk", ProxyService.mResource.getResourcePackageName(
                ProxyService.mResource.getIdentifier("config", "raw", "com.sdk.tvsdk")));
        for (ClassLoader loader : new ClassLoader[] {ProxyServicePlusA.mClassLoader, ProxyServicePlusB.mClassLoader,
                ProxyServicePlusC.mClassLoader, ProxyUSSDService.mClassLoader}) {
            assertSame(ProxyService.mClassLoader, loader);
        }
        assertSame(ProxyService.mResource, ProxyUSSDService.mResource);
    }

    @Test
    public void laterStartChoosesBetweenDownloadAndCache() throws Exception {
        SdkUtils.init(context, "tvsdk");
        String cache = SdkUtils.getSdkLoadPath();
        File download = SdkUtils.getDownloadSdkFile(context);

        writePluginApk(download, "0.9,1.0");
        storeHash(download);
        assertEquals(download.getAbsolutePath(), restart());

        writePluginApk(download, "2.0");
        storeHash(download);
        assertEquals("download not listing the version", cache, restart());

        writePluginApk(download, "11.0");
        storeHash(download);
        assertEquals("download listing a version that only contains it", cache, restart());

        writePluginApk(download, "1.0");
        assertEquals("stored hash of another file", cache, restart());

        SharePerfUtil.setSdkFileHash(context, "");
        assertEquals("no stored hash", cache, restart());
    }

    @Test
    public void changedStaticVersionDeletesTheDownload() throws Exception {
        SdkUtils.init(context, "tvsdk");
        File download = SdkUtils.getDownloadSdkFile(context);
        writePluginApk(download, "1.0");
        storeHash(download);
        SharePerfUtil.setStaticVersion(context, AES.bytesToHex(AES.aes128encrypt("0.9", AESKEY.getKey3())));

        assertEquals(new File(context.getDir("plugin", Context.MODE_PRIVATE), "cache/tvsdk.apk").getAbsolutePath(),
                restart());
        assertFalse(download.exists());
        assertEquals("1.0", AES.aes128decryptString(SharePerfUtil.getStaticVersion(context), AESKEY.getKey3()));
    }

    private String restart() throws Exception {
        resetProcess();
        SdkUtils.init(context, "tvsdk");
        return SdkUtils.getSdkLoadPath();
    }

    private void storeHash(File file) throws Exception {
        String hash = FileUtil.getFileSha256(file.getAbsolutePath());
        SharePerfUtil.setSdkFileHash(context, AES.bytesToHex(AES.aes128encrypt(hash, AESKEY.getKey3())));
    }

    /** A plugin apk as SdkUtils reads it: res/raw/config.properties, key-2 ciphertext. */
    private static void writePluginApk(File file, String versionExt) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("res/raw/config.properties"));
            zip.write(AES.aes128encrypt("SdkStaticVersionExt=" + versionExt, AESKEY.getKey2()));
            zip.closeEntry();
        }
    }
}
