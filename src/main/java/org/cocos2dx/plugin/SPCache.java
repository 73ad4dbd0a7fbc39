/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed getters
 * and putters. Each put reads the current value, writes the new one with a synchronous commit, and
 * returns the value it replaced.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.SharedPreferences;

public class SPCache {
	protected Context context;
	protected SharedPreferences sp;
	protected String name ;
	public SPCache(Context context,String name){
		this.context = context;
		this.name = name;
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);		
	}

	
	/**
	 * Removes every key in this file and commits synchronously.
	 */
	public void clear() {
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 *  获取字符型数据
	 * @param key 键
	 * @param defVal 默认值
	 * @return
	 */
	public String getString(String key,String defVal) {
		return sp.getString(key, defVal);
	}
	/**
	 * 存字符型数据
	 * @param key 键
	 * @param value 新的值
	 * @return 原来的值
	 */
	public String putString(String key,String value) { 
		// The old value is read before the edit so it can be returned; it is null when the key was
		// absent.
		String valueOld = sp.getString(key, null);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(key, value);
		editor.commit();
		return valueOld;
		
	}
	public int getInt(String key,int defVal) { 
		return sp.getInt(key, defVal);
		
	}
	public int putInt(String key,int value) { 
		// An absent key reports 0 as the old value, so a return of 0 cannot tell an absent key
		// from a stored 0; putBoolean likewise reports false.
		int valueOld = sp.getInt(key, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
		return valueOld;
		
	}
	public boolean putBoolean(String key,boolean value) { 
		boolean valueOld = sp.getBoolean(key, false);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return valueOld;
		
	}
	public boolean getBoolean(String key,boolean defVal) { 
		return sp.getBoolean(key,defVal);
	}
}
