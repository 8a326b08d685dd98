/*
 * Hosts a service class loaded by name from the shared plugin class loader and forwards each
 * Android service lifecycle callback to it through reflection. The first onStartCommand, onBind or
 * onRebind calls initService, which reads the class name from the intent, builds a plugin context,
 * creates the target, hands it this proxy and the SDK load path, then runs its onCreate. Resolved
 * lifecycle methods are cached by name, so later callbacks reuse them. A method not yet cached is
 * looked up on the loaded class and cached after a successful call. Reflection failures are
 * printed and swallowed, leaving default results.
 */
package com.sdk.commplatform;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.sdk.commplatform.framework.util.PluginContextWrapper;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Forwards service lifecycle calls to a service class loaded from the plugin class loader.
 */
public class ProxyServicePlusC extends Service {
	private static final String TAG = "ProxyServicePlusC";
	public static final String FROM = "extra.from";
	public static final int FROM_INTERNAL = 0;
	public static final int FROM_EXTERNAL = 1;
	public static final String EXTRA_DEX_PATH = "extra.dex.path";
	public static final String EXTRA_CLASS = "extra.class";
	public static final String EXTRA_BUNDLE = "extra.bundle";
	private String mClass;
	private String mDexPath;
	/**
	 * Static, so it is shared by every instance of this proxy; createContext passes it into the
	 * plugin context wrapper.
	 */
	public static Resources mResource;
	/**
	 * Static and shared; getLocalClass needs it non-null, and initService asks Commplatform to
	 * start when it is still null.
	 */
	public static ClassLoader mClassLoader;
	private Context dynamicContext;
	private Service mRemoteService;
	/**
	 * Reflected lifecycle methods keyed by callback name; putMethod keeps the first non-null entry
	 * for each key.
	 */
	private HashMap<String, Method> mServiceLifecircleMethods = new HashMap<String, Method>();
	private Class<?> localClass;
	private Object instance;

	/**
	 * Loads the class and creates it through its public no-argument constructor; any failure,
	 * including a null class loader, is printed and leaves the fields unchanged.
	 */
	private void getLocalClass(String localClassName) {
		try {
			localClass = mClassLoader.loadClass(localClassName);
			Constructor<?> localConstructor = localClass.getConstructor();
			instance = localConstructor.newInstance();
			// Keeps the same object typed as Service; cached methods are invoked on this
			// reference.
			setRemoteService(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the target, passes it this proxy with mDexPath, then dynamicContext, and caches its
	 * onStartCommand; initService must set both fields first, since they are read here.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void launchTargetService(String className) {
		Log.d(TAG, "launchTargetService");
		try {
			getLocalClass(className);
			Log.d(TAG, "instance = " + instance);
			Method setProxy = null;
			try {
				setProxy = localClass.getDeclaredMethod("setService", new Class[] { Service.class, String.class });
				setProxy.setAccessible(true);
				// Each step has its own try, so a class without setService still receives its
				// context and gets onStartCommand cached.
				setProxy.invoke(instance, this, mDexPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Method attach = null;
			try {
				attach = localClass.getDeclaredMethod("setDynamicContext", new Class[] { Context.class });
				attach.setAccessible(true);
				attach.invoke(instance, dynamicContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Method onStartCommand = null;
			try {
				// getDeclaredMethod finds only methods declared on this class itself, not
				// inherited ones.
				onStartCommand = localClass.getDeclaredMethod("onStartCommand", new Class[] { Intent.class, int.class, int.class });
				onStartCommand.setAccessible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null method is ignored by putMethod, so onStartCommand stays uncached.
			putMethod("onStartCommand", onStartCommand);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-Service object makes the cast fail; the exception is printed and mRemoteService keeps
	 * its previous value.
	 */
	protected void setRemoteService(Object remote) {
		Log.d(TAG, "setRemoteService");
		try {
			mRemoteService = (Service) remote;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the target on the first call, then returns the target's result; START_NOT_STICKY is
	 * returned when no onStartCommand was cached or the call throws.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		int value = Service.START_NOT_STICKY;
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "onStartCommand");
		initService(intent);
		Method m = getMethod("onStartCommand");

		if (m != null) {
			try {
				Log.d(TAG, "mRemoteService:" + mRemoteService);
				// The Object returned by invoke is unboxed through Integer.
				value = (Integer) m.invoke(mRemoteService, intent, flags, startId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Builds the context handed to the target through setDynamicContext, from this proxy plus the
	 * static mResource and mClassLoader.
	 */
	private Context createContext(Context proxyService) {
		return PluginContextWrapper.constructContextWrapper(proxyService, mResource, mClassLoader, "");
	}

	/**
	 * The uncached path looks the method up, calls it on instance and caches it only after the
	 * call succeeds, so a failed lookup is retried on each rebind.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		initService(intent);
		Method m = getMethod("onRebind");
		if (m != null) {
			try {
				m.invoke(mRemoteService, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Method call = null;
			try {
				call = localClass.getDeclaredMethod("onRebind", new Class[] { Intent.class });
				call.setAccessible(true);
				call.invoke(instance, intent);
				putMethod("onRebind", call);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does not call initService, so it needs an earlier load; with no loaded class the lookup
	 * throws, is printed, and the base result is returned.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// The base result stays the answer when the target has no onUnbind or the call fails.
		boolean value = super.onUnbind(intent);
		Log.d(TAG, "onUnbind");
		Method m = getMethod("onUnbind");
		if (m != null) {
			try {
				value = (Boolean) m.invoke(mRemoteService, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Method call = null;
			try {
				call = localClass.getDeclaredMethod("onUnbind", new Class[] { Intent.class });
				call.setAccessible(true);
				value = (Boolean) call.invoke(instance, intent);
				putMethod("onUnbind", call);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Like onUnbind, it relies on an earlier load; super.onDestroy runs before the target's
	 * onDestroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		Method m = getMethod("onDestroy");
		if (m != null) {
			try {
				m.invoke(mRemoteService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Method call = null;
			try {
				call = localClass.getDeclaredMethod("onDestroy");
				call.setAccessible(true);
				call.invoke(instance);
				putMethod("onDestroy", call);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The framework calls this before any intent arrives, when localClass is still null, so only
	 * the base method runs; initService calls it again after loading, which is when the target's
	 * onCreate runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		Method m = getMethod("onCreate");
		if (m != null) {
			try {
				m.invoke(mRemoteService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (localClass != null) {
			Method call = null;
			try {
				call = localClass.getDeclaredMethod("onCreate");
				call.setAccessible(true);
				call.invoke(instance);
				putMethod("onCreate", call);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only while no target is loaded, so one successful load happens per proxy instance and a
	 * failed load is retried on the next callback.
	 */
	private void initService(Intent intent) {
		if (localClass == null || instance == null) {
			// A missing extra leaves mClass null and skips the load, but the context is still
			// rebuilt.
			mClass = intent.getStringExtra(EXTRA_CLASS);
			if (mClassLoader == null) {
				try {
					Commplatform.getInstance().startCotext(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// mDexPath and dynamicContext must be set before launchTargetService, which passes
			// them to the target.
			mDexPath = SdkUtils.getSdkLoadPath();
			Log.d(TAG, "mClass=" + mClass + " mDexPath=" + mDexPath);
			dynamicContext = createContext(this);
			if (mClass != null) {
				launchTargetService(mClass);
				onCreate();
			}
		}
	}

	/**
	 * Returns the target's binder, or null when none could be obtained; the uncached path caches
	 * the method only after a successful call.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		initService(intent);
		IBinder value = null;
		Method m = getMethod("onBind");
		if (m != null) {
			try {
				value = (IBinder) m.invoke(mRemoteService, intent);
				Log.d(TAG, "onBind != null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Method call = null;
			try {
				call = localClass.getDeclaredMethod("onBind", new Class[] { Intent.class });
				call.setAccessible(true);
				value = (IBinder) call.invoke(instance, intent);
				putMethod("onBind", call);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * First entry wins: a later put under the same name is ignored, as is a null method.
	 */
	private void putMethod(String method, Method m) {
		if (mServiceLifecircleMethods != null && m != null && !mServiceLifecircleMethods.containsKey(method)) {
			mServiceLifecircleMethods.put(method, m);
		}
	}

	/**
	 * Returns null for names never cached, which sends callers to their direct lookup path.
	 */
	private Method getMethod(String method) {
		Method m = null;
		if (mServiceLifecircleMethods != null) {
			if (mServiceLifecircleMethods.containsKey(method)) {
				m = mServiceLifecircleMethods.get(method);
			}
		}
		return m;
	}

}
