package com.sdk.commplatform.example;

import android.app.Service;
import android.content.Intent;

import com.sdk.commplatform.ProxyService;
import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.ProxyServicePlusB;
import com.sdk.commplatform.ProxyServicePlusC;
import com.sdk.commplatform.ProxyUSSDService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part, run in Robolectric: starts, binds, unbinds, rebinds and destroys each of the
 * five proxy services with an Intent that names the plugin's service class, and prints what came
 * back. Android's log goes to stdout. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyServicesExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        List<Class<? extends Service>> proxies = Arrays.asList(ProxyService.class, ProxyServicePlusA.class,
                ProxyServicePlusB.class, ProxyServicePlusC.class, ProxyUSSDService.class);
        for (Class<? extends Service> proxyClass : proxies) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), proxyClass)
                    .putExtra(ProxyService.EXTRA_CLASS, "com.sdk.tvsdk.PluginService");
            System.out.println("== " + proxyClass.getSimpleName());
            Service service = Robolectric.buildService(proxyClass, intent).create().get();
            System.out.println("onStartCommand returned " + service.onStartCommand(intent, 0, 1));
            System.out.println("onBind returned " + service.onBind(intent));
            System.out.println("onUnbind returned " + service.onUnbind(intent));
            service.onRebind(intent);
            service.onDestroy();
        }
    }
}
