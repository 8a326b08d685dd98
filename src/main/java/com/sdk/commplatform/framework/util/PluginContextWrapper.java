/*
 * Provides a Context that serves a plugin's Resources, assets and ClassLoader in place of the
 * host's. It falls back to the wrapped base context when none was given. The static factory builds
 * one by reflection on the platform's internal ContextImpl. It unwraps the caller's context to its
 * innermost base, copies or recreates that impl, injects the plugin Resources and wraps it. It
 * then sets the impl's outer context to the wrapper, so calls made through the impl see the
 * overrides.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A ContextWrapper for sdk
 */
public class PluginContextWrapper extends ContextWrapper {
    /**
     * Plugin resources; when null, getResources and getAssets defer to the base context.
     */
    private Resources mResource;
    private ClassLoader mClassLoader;

    public PluginContextWrapper(Context base, Resources pluginResource) {
        super(base);
        mResource = pluginResource;
    }
    public PluginContextWrapper(Context base, Resources pluginResource, ClassLoader classLoader) {
        super(base);
        mResource = pluginResource;
        mClassLoader = classLoader;
    }

    @Override
    public AssetManager getAssets() {
        return mResource == null?super.getAssets():mResource.getAssets();
    }

    @Override
    public Resources getResources() {
        return mResource == null?super.getResources():mResource;
    }

    @Override
    public ClassLoader getClassLoader() {
        // A loader given to the constructor or to setClassLoader takes precedence over the base
        // context's loader.
        if (mClassLoader!= null) return mClassLoader;
        return super.getClassLoader();
    }
    
    public void setClassLoader(ClassLoader classLoader){
    	mClassLoader = classLoader;
    }
    
    /**
     * Unwraps nested ContextWrappers down to the innermost base context
     * 
     * @param context
     * @return the innermost base context
     */
    private static Object getImpl(Context context) {
        Context nextContext;
        // Stops at the first context that is not a wrapper or whose base is null, so such a
        // wrapper is returned itself; a null argument comes back as null.
        while ((context instanceof ContextWrapper)
                && (nextContext = ((ContextWrapper) context).getBaseContext()) != null) {
            context = nextContext;
        }
        return context;
    }

    /**
     * Construct context wrapper
     * 
     * Uses reflection to create a new ContextImpl from the given context,
     * sets its resources to the plugin resources and wraps it
     * 
     * @param parentActivity
     * @param res
     * @param classLoader
     * @param fragmentName
     * @return PluginContextWrapper, or null on failure
     */
    public static Context constructContextWrapper(Context parentActivity, Resources res, ClassLoader classLoader, String fragmentName) {
        try {
            Class<?> class_contextimpl = Class.forName("android.app.ContextImpl");
            Field mResourcesField = class_contextimpl.getDeclaredField("mResources");
            mResourcesField.setAccessible(true);
            Class[] paramClass = {Context.class};
            Object contextImplObj = getImpl(parentActivity);
            Object contextImplObjNew = null;
            // getConstructor finds only a public constructor taking a ContextImpl. Where none
            // exists, the NoSuchMethodException branch calls the static createAppContext instead,
            // passing the source impl's main-thread and package-info fields.
            try {
                Class[] paramClass1 = {class_contextimpl};
                Object[] params1 = {contextImplObj};
                Constructor<?> contextImplConstructor = class_contextimpl.getConstructor(paramClass1);
                contextImplObjNew = contextImplConstructor.newInstance(params1);
            } catch (NoSuchMethodException e1) {
                Class[] createAppContextParamClass = {Class.forName("android.app.ActivityThread"), Class.forName("android.app.LoadedApk")};
                Method createAppContextMethod = class_contextimpl.getDeclaredMethod("createAppContext", createAppContextParamClass);
                Field packageInfoField = class_contextimpl.getDeclaredField("mPackageInfo");
                Field mainThreadField = class_contextimpl.getDeclaredField("mMainThread");
                packageInfoField.setAccessible(true);
                mainThreadField.setAccessible(true);
                createAppContextMethod.setAccessible(true);
                Object[] createAppContextParams = {mainThreadField.get(contextImplObj), packageInfoField.get(contextImplObj)};
                // The receiver argument is ignored when the invoked method is static, so the class
                // object passed here has no effect.
                contextImplObjNew = createAppContextMethod.invoke(class_contextimpl, createAppContextParams);
            }
            // Sets the new impl's resources before wrapping, so lookups made through the impl
            // itself also reach the plugin resources.
            mResourcesField.set(contextImplObjNew, res);
            PluginContextWrapper contextWrapper = new PluginContextWrapper((Context)contextImplObjNew, res);
            // An explicit loader wins; otherwise the parent's loader is used. With neither, the
            // wrapper's getClassLoader falls back to its base context.
            if (classLoader != null){
                contextWrapper.setClassLoader(classLoader);
            } else if (parentActivity != null){
                contextWrapper.setClassLoader(parentActivity.getClassLoader());
            }
            // Makes the wrapper the impl's outer context, so code handed that outer context gets
            // the wrapper with its overrides.
            Method setOuterContextMethod = class_contextimpl.getDeclaredMethod("setOuterContext", paramClass);
            setOuterContextMethod.setAccessible(true);
            Object[] setOuterContextParams = {contextWrapper};
            setOuterContextMethod.invoke(contextImplObjNew, setOuterContextParams);
            return contextWrapper;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
