/*
 * Runs a service class loaded at run time through this class's static class loader inside this
 * host Service, and forwards each lifecycle call to it. The class name comes from EXTRA_CLASS of
 * the first start, bind or rebind intent. initService wraps a plugin context, instantiates the
 * class with its no-argument constructor, hands it this host and the load path, and then forwards
 * onCreate. Callbacks find the target's same-named method by reflection, invoke it, and store it
 * in a name-keyed cache for later calls. The static loader and resources are shared by all
 * instances of this class. Reflective failures are printed, and the callback returns its default.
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

public class ProxyServicePlusA extends Service{

	private static final String TAG = "ProxyServicePlusA";
	
	public static final String FROM = "extra.from";
	
	/**
	 * 自己界面入口包括通知跳转
	 */
	public static final int FROM_INTERNAL = 0x0;

	
	/**
	 * 通过外部startActivity跳转
	 */
	public static final int FROM_EXTERNAL = 0x1;
	

	public static final String EXTRA_DEX_PATH = "extra.dex.path";

	public static final String EXTRA_CLASS = "extra.class";

	public static final String EXTRA_BUNDLE = "extra.bundle";

	/**
	 * Set from EXTRA_CLASS when initialization runs; if it is null, no target is launched and the
	 * next intent tries again.
	 */
	private String mClass;
	/**
	 * Load path from SdkUtils, given to the target through setService.
	 */
	private String mDexPath;
	/**
	 * Resources of Apk
	 */
	public static Resources mResource;
	/**
	 * ClassLoader of apk
	 */
	public static ClassLoader mClassLoader;
	/**
	 * Context of apk
	 */

	private Context dynamicContext;
	/**
	 * RemoteService 接口,或者抽象也行
	 */
	private Service mRemoteService;
	
	/**
	 * Cache of resolved lifecycle methods by callback name; a missing entry sends a callback to
	 * its lazy lookup.
	 */
	private HashMap<String,Method> mServiceLifecircleMethods=new HashMap<String,Method> ();
	
	/**
	 * Checked with instance in initService: while either is null, each start, bind or rebind
	 * retries loading the target.
	 */
	private Class<?> localClass;
	private Object instance;
	
	/**
	 * Loads the class, builds it with its public no-argument constructor and records it as the
	 * remote service. A missing class or constructor is printed and leaves the fields partly set;
	 * for example, localClass can be non-null while instance is null.
	 */
	private void getLocalClass(String className){
		try {
			localClass = mClassLoader.loadClass(className);
			// 创建一个该对象
			Constructor<?> localConstructor = localClass.getConstructor();
			instance = localConstructor.newInstance();
			// 将实例设置为RemoteService
			setRemoteService(instance);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Creates the target, then calls setService with this host and mDexPath, and setDynamicContext
	 * with the wrapped context. Each call sits in its own try, so a missing setter does not block
	 * the next. Only onStartCommand is cached here; the other callbacks resolve on first use.
	 * getDeclaredMethod sees only methods the loaded class declares itself, not inherited ones,
	 * and setAccessible opens non-public ones.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void launchTargetService(String className) {
		Log.d(TAG, "launchTargetService");
		try {
			getLocalClass(className);
			Log.d(TAG, "instance = "+instance);
			// 初始化目标Service
			Method method = null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"setService", new Class[]{Service.class,String.class});
		        method.setAccessible(true); 
		        method.invoke(instance, this,mDexPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"setDynamicContext", Context.class);
		        method.setAccessible(true); 
		        method.invoke(instance, dynamicContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onStartCommand", new Class[]{Intent.class, int.class, int.class});
		        method.setAccessible(true); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed lookup leaves method null, which putMethod skips, so onStartCommand then
			// keeps returning START_NOT_STICKY.
			putMethod("onStartCommand", method);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any object that is not a Service makes the cast throw; the exception is printed and
	 * mRemoteService is left unchanged, while instance still holds the object.
	 */
	protected void setRemoteService(Object service){
		Log.d(TAG, "setRemoteService");
		try {
			mRemoteService=(Service)service;
		} catch (ClassCastException  e){
			e.printStackTrace();
		}
	}

	/**
	 * Initializes before forwarding. START_NOT_STICKY is returned unless the cached method exists
	 * and its call returns an Integer without throwing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d(TAG, "onStartCommand");
		initService(intent);
		int res=Service.START_NOT_STICKY;
		Method method=this.getMethod("onStartCommand");
		if(method!=null){
			try {
				Log.d(TAG, "mRemoteService:"+mRemoteService);
				res=(Integer) method.invoke(mRemoteService,intent,flags,startId);
		        
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * Passes the host context, the static resources and class loader, and an empty string to
	 * PluginContextWrapper. It is built before launchTargetService so setDynamicContext gets it.
	 */
	private Context createContext(Context activity) {
		return PluginContextWrapper.constructContextWrapper(activity, mResource, mClassLoader,"");
	}
	
	/**
	 * Cached calls go to mRemoteService; the fallback calls instance and caches only after
	 * success, so a throwing lookup or call is retried on the next rebind.
	 */
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		initService(intent);
		Method method=this.getMethod("onRebind");
		if(method!=null){
			try {
				method.invoke(mRemoteService,intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onRebind",new Class[]{Intent.class});
				method.setAccessible(true); 
				method.invoke(instance, intent);
				putMethod("onRebind", method);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Begins with super.onUnbind's value and takes the target's Boolean when the call succeeds. No
	 * initService here, so only a target loaded earlier is reached.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		boolean res=super.onUnbind(intent);
		Log.d(TAG, "onUnbind");
		Method method=this.getMethod("onUnbind");
		if(method!=null){
			try {
				res=(Boolean) method.invoke(mRemoteService,intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onUnbind",new Class[]{Intent.class});
				method.setAccessible(true); 
				res=(Boolean) method.invoke(instance, intent);
				putMethod("onUnbind", method);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * super.onDestroy runs first, then the target's own onDestroy, resolved lazily like the other
	 * callbacks.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		Method method=this.getMethod("onDestroy");
		if(method!=null){
			try {
				method.invoke(mRemoteService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onDestroy");
				method.setAccessible(true); 
				method.invoke(instance);
				putMethod("onDestroy", method);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On the platform's own call, localClass is still null, so only super runs. initService calls
	 * this again once the target is loaded, which is when the target's onCreate gets invoked.
	 */
	@Override
	public void onCreate(){
		super.onCreate();
		Log.d(TAG, "onCreate");
		Method method=this.getMethod("onCreate");
		if(method!=null){
			try {
				method.invoke(mRemoteService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(localClass!=null){
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onCreate");
				method.setAccessible(true); 
				method.invoke(instance);
				putMethod("onCreate", method);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initService(Intent intent){
		// Runs once per host instance; after a class and instance exist, later intents skip it,
		// whatever EXTRA_CLASS they carry.
		if(localClass==null || instance==null){
			mClass = intent.getStringExtra(EXTRA_CLASS);
			// 2 再获取这个Apk的ClassLoader
			if(mClassLoader == null) {
				// When no class loader is set yet, starts Commplatform with the application
				// context before loadClass is used; a failure is only printed.
				try {
					Commplatform.getInstance().startCotext(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			// Read on every initialization attempt, ahead of launchTargetService handing it to
			// setService.
			mDexPath = SdkUtils.getSdkLoadPath();
			Log.d(TAG, "mClass="+mClass+" mDexPath="+mDexPath);
			// 3 create context
			dynamicContext=createContext(this);
			
			// 4 start service
			if (mClass != null) {
				// localClass and instance have to be set before onCreate runs, otherwise onCreate
				// skips the target.
				launchTargetService(mClass);
				onCreate();
			}
		}
	}
	
	/**
	 * Initializes if needed and returns the target's binder. The result is null when the target
	 * declares no onBind itself or the call throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		initService(intent);
		IBinder res=null;
		Method method=this.getMethod("onBind");
		if(method!=null){
			try {
				res=(IBinder) method.invoke(mRemoteService,intent);
				Log.d(TAG, "onBind != null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			method=null;
			try {
				// 获取方法，注意避免混淆
				method = localClass.getDeclaredMethod(
						"onBind", new Class[]{Intent.class});
				method.setAccessible(true); 
				res=(IBinder) method.invoke(instance, intent);
				putMethod("onBind", method);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
    /**
     * Keeps the first non-null method stored for a key; a null or a repeat key is ignored, so a
     * failed lookup can be passed straight in.
     */
    private void putMethod(String key,Method value){
    	if(mServiceLifecircleMethods!=null && value!=null && !mServiceLifecircleMethods.containsKey(key)){
    		mServiceLifecircleMethods.put(key, value);
    	}
    }
    /**
     * An absent key yields null, which callers read as not yet resolved.
     */
    private Method getMethod(String key){
    	if(mServiceLifecircleMethods!=null && mServiceLifecircleMethods.containsKey(key)){
    		return mServiceLifecircleMethods.get(key);
    	}else{
    		return null;
    	}
    }

}
