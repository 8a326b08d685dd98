package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.framework.util.SdkUtils;
import com.sdk.commplatform.framework.util.SdkUtilsTest;
import com.sdk.tvsdk.PluginService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProxyServicesTest {
    @SuppressWarnings("unchecked")
    private static final Class<? extends Service>[] PROXIES = new Class[] {ProxyService.class,
            ProxyServicePlusA.class, ProxyServicePlusB.class, ProxyServicePlusC.class, ProxyUSSDService.class};

    @Before
    public void setUp() {
        // A fresh process: no loader yet, so the first proxy runs Commplatform.startCotext.
        SdkUtilsTest.resetProcess();
        PluginService.INSTANCES.clear();
    }

    private static Service start(Class<? extends Service> proxy, Intent intent) {
        return Robolectric.buildService(proxy, intent).create().get();
    }

    private static Intent naming(String className) {
        return new Intent(RuntimeEnvironment.getApplication(), ProxyService.class)
                .putExtra(ProxyService.EXTRA_CLASS, className);
    }

    @Test
    public void allFiveProxiesForwardToThePluginService() {
        Intent intent = naming(PluginService.class.getName());
        for (int i = 0; i < PROXIES.length; i++) {
            Service proxy = start(PROXIES[i], intent);
            assertEquals(Service.START_REDELIVER_INTENT, proxy.onStartCommand(intent, 0, 1));
            assertNotNull(proxy.onBind(intent));
            assertTrue(proxy.onUnbind(intent));
            proxy.onRebind(intent);
            proxy.onDestroy();

            PluginService plugin = PluginService.INSTANCES.get(i);
            assertEquals(Arrays.asList("setService", "setDynamicContext", "onCreate", "onStartCommand",
                    "onBind", "onUnbind", "onRebind", "onDestroy"), plugin.calls);
            assertSame(proxy, plugin.proxy);
            assertNotEquals("", plugin.loadPath);
            assertEquals(SdkUtils.getSdkLoadPath(), plugin.loadPath);
            Context pluginContext = plugin.dynamicContext;
            assertNotEquals(0, pluginContext.getResources().getIdentifier("config", "raw", "com.sdk.tvsdk"));
            assertSame(ProxyService.mClassLoader, pluginContext.getClassLoader());
        }
        assertEquals(PROXIES.length, PluginService.INSTANCES.size());
    }

    @Test
    public void missingOrUnknownClassLeavesTheProxyAtItsDefaults() {
        Intent withoutClass = new Intent(RuntimeEnvironment.getApplication(), ProxyService.class);
        for (Intent intent : new Intent[] {withoutClass, naming("com.sdk.tvsdk.NoSuchService")}) {
            for (Class<? extends Service> proxyClass : PROXIES) {
                Service proxy = start(proxyClass, intent);
                assertEquals(Service.START_NOT_STICKY, proxy.onStartCommand(intent, 0, 1));
                assertNull(proxy.onBind(intent));
                assertFalse(proxy.onUnbind(intent));
                proxy.onRebind(intent);
                proxy.onDestroy();
            }
        }
        assertTrue(PluginService.INSTANCES.isEmpty());
    }
}
