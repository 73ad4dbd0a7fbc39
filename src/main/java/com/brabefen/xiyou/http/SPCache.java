/*
 * Wraps one private SharedPreferences file, chosen by name, with typed getters and setters. Each
 * put method reads the old value first, writes the new one with a synchronous commit and returns
 * the old value. When the key was absent it returns null, 0 or false. For example, putInt("level",
 * 5) on an empty file returns 0, and a following putInt("level", 7) returns 5.
 */
package com.brabefen.xiyou.http;

import android.content.Context;
import android.content.SharedPreferences;

public class SPCache {
    protected SharedPreferences sp;
    protected Context context;
    protected String name;
    
    public SPCache(Context context, String name) {
        this.context = context;
        this.name = name;
        sp = context.getSharedPreferences(name,Context.MODE_PRIVATE); 
    }
    /**
     * Removes every key in this file and commits at once.
     */
    public void clear() {
        SharedPreferences.Editor e = sp.edit();
        e.clear();
        e.commit();
    }
    public String getString(String param, String defValue) {
        return sp.getString(param, defValue);
    }
    public String putString(String param, String value) {
        String str = sp.getString(param, null);
        SharedPreferences.Editor e = sp.edit();
        e.putString(param, value);
        e.commit();
        return str;
    }
    public int getInt(String param, int defValue) {
        return sp.getInt(param, defValue);
    }
    public int putInt(String param, int value) {
        int i = sp.getInt(param, 0);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(param, value);
        e.commit();
        return i;
    }
    
    public boolean putBoolean(String param, boolean value) {
        boolean i = sp.getBoolean(param, false);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(param, value);
        e.commit();
        return i;
    }
    
    public boolean getBoolean(String param, boolean defValue) {
        return sp.getBoolean(param, defValue);
    }
}
