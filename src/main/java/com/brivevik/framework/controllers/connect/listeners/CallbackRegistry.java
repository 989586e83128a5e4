package com.brivevik.framework.controllers.connect.listeners;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 异步请求数据回调注册表
 * 
 */
public final class CallbackRegistry {
	

	/**
	 * Request key to the list of callbacks waiting on it. A key exists from register until dispatch
	 * or unregister, and that presence is what marks a request as running.
	 */
	private static Hashtable listeners = new Hashtable();

	/**
	 * 回调方法, 网络请求异步执行结果，负责遍历这种类型的所有监听器
	 * 
	 * @param headers HTTP协议头
	 * @param obj 请求成功的话，返回请求结果，否则null
	 * @param e 异常，或null
	 */
	public static void dispatch(final KeyedCallback keyedCallback, final Map<String, List<String>> headers, final Object obj, final Exception e){
		// The lock is held while every callback runs, so other threads block in register,
		// addListener and unregister until dispatch finishes. The key is removed with its
		// listeners, so a request that comes later registers anew instead of joining a finished one.
		synchronized (listeners) {
			String key = keyedCallback.getKey();
			if(listeners.get(key) == null){
				return;
			}
			ArrayList<KeyedCallback> listener = (ArrayList<KeyedCallback>)listeners.remove(key);
			for (int i = 0; i < listener.size(); i++) {
				listener.get(i).onResult(headers, obj, e);
			}
		}
	}
	
	/**
	 * 验证这种类型的请求是否已经注册
	 * 
	 * @param keyedCallback 回调接口
	 * @return 已经注册，返回true；未注册，返回false。
	 */
	public static boolean isRegistered(final KeyedCallback keyedCallback) {
		// Unlocked read; a null callback counts as not registered.
		return keyedCallback != null && listeners.get(keyedCallback.getKey()) != null;
	}

	/**
	 * 注册一个请求
	 * 
	 * @param keyedCallback 回调接口 {@link KeyedCallback}
	 */
	public static void register(final KeyedCallback keyedCallback) {
		synchronized (listeners) {
			String key = keyedCallback.getKey();
			// Registering an existing key keeps its current listener list.
			if(isRegistered(keyedCallback)){
				return;
			}
			// The list starts empty; only addListener puts callbacks into it.
			listeners.put(key, new ArrayList<KeyedCallback>());
		}
	}

	/**
	 * 注销一个请求
	 * 
	 * @param keyedCallback 回调接口 {@link KeyedCallback}
	 */
	public static void unregister(final KeyedCallback keyedCallback) {
		synchronized (listeners) {
			String key = keyedCallback.getKey();
			if(listeners.get(key) == null){
				return;
			}
			// Removing the key drops every listener added for it.
			listeners.remove(key);
		}
	}

	/**
	 * Adds the callback as a listener when its key is registered, or else registers the key, in one
	 * step, so that no other request can register or finish the key in between.
	 *
	 * @return true when the callback joined a running request as a listener; false when it
	 *         registered the key and has to send the request itself
	 */
	public static boolean listenOrRegister(final KeyedCallback keyedCallback) {
		synchronized (listeners) {
			if(isRegistered(keyedCallback)) {
				addListener(keyedCallback);
				return true;
			}
			register(keyedCallback);
			return false;
		}
	}

	/**
	 * 为当前已注册在监听器注册表的请求增加一个监听器
	 * 
	 * @param keyedCallback 异步请求回调接口
	 */
	public static void addListener(final KeyedCallback keyedCallback) {
		synchronized (listeners) {
			String key = keyedCallback.getKey();
			// Adding to an unregistered key is silently ignored.
			if(listeners.get(key) == null){
				return;
			}
			((ArrayList<KeyedCallback>)listeners.get(key)).add(keyedCallback);
		}
	}
}
