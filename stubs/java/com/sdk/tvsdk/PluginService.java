/*
 * Stand-in for the plugin's service class. The real one lives in the plugin apk's dex, which is
 * outside code. On the JVM a DexClassLoader reads no dex and finds only what its parent finds, so
 * this class sits on the test class path, where the plugin loader's parent finds it.
 * It has only the members the proxy services look up, logs each call with what it was handed,
 * and answers with values that differ from the proxies' own defaults.
 */
package com.sdk.tvsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginService extends Service {
    private static final String TAG = "PluginService";

    /** Every instance made, so a run can see what each one was handed and which calls it got. */
    public static final List<PluginService> INSTANCES = new ArrayList<PluginService>();

    public final List<String> calls = new ArrayList<String>();
    public Service proxy;
    public String loadPath;
    public Context dynamicContext;

    public PluginService() {
        INSTANCES.add(this);
    }

    public void setService(Service proxy, String loadPath) {
        this.proxy = proxy;
        this.loadPath = loadPath;
        record("setService proxy=" + proxy.getClass().getSimpleName() + " loadPath=" + loadPath);
    }

    public void setDynamicContext(Context context) {
        dynamicContext = context;
        record("setDynamicContext package=" + context.getPackageName()
                + " resources=" + context.getResources());
    }

    @Override
    public void onCreate() {
        record("onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        record("onStartCommand startId=" + startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        record("onBind");
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        record("onUnbind");
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        record("onRebind");
    }

    @Override
    public void onDestroy() {
        record("onDestroy");
    }

    private void record(String call) {
        calls.add(call.split(" ")[0]);
        Log.i(TAG, call);
    }
}
