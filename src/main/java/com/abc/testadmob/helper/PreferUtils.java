/*
 * Static synchronized wrappers around a single SharedPreferences file: a startup counter, a
 * checked country code, and generic string and int values stored under caller-supplied keys. Every
 * method opens the file by name with MODE_PRIVATE, and every write ends with commit, so it is on
 * disk before the method returns. Because all methods are static synchronized they lock the same
 * class object, so a read-then-write such as saveStartupTime cannot interleave with another call
 * from this class. The public key constants are names for callers to pass to the generic getters
 * and savers.
 */
package com.abc.testadmob.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferUtils {
   
    public static final String CHAPINGEX_INFO = "chapingex_info";
    public static final String OLD_DAY = "oldday";
    public static final String CHAPING_COUNTDOWN = "chapingcountdown";
    public static final String NOTIFICATION_COUNTDOWN = "notificationcountdown";
    public static final String SHORTCUT_COUNTDOWN = "shortcutcountdown";
    private static final String COUNTRY_NAME = "country";
    private static final String PREFER_FILENAME = "fileName";
    private static final String STARTUP_NAME = "startup";
    public static final String CHAPING_CURSOR="chaping_cursor";
    public static final String NOTIFICATION_CURSOR="notification_cursor";
    public static final String SHORTCUT_CURSOR="shortcut_cursor";
    public static final String STARTPAGE_CURSOR="startpage_cursor";
    public static final String CHAPING_AWAKE_CURSOR="chaping_awake_cursor";
    public static final String NOTIFICATION_AWAKE_CURSOR="notification_awake_cursor";
    public static final String SHORTCUT_AWAKE_CURSOR="shortcut_awake_cursor";
    public static final String EXCEPTAPP="exceptapp";
    
    
    /**
     * Returns 0 when no count has been saved yet.
     */
    public synchronized static int getStartupTime(Context context){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME,Context.MODE_PRIVATE);
        return preferences.getInt(STARTUP_NAME, 0);
    }
    
    public synchronized static void saveStartupTime(Context context){
        // Example: a stored 4 becomes 5; the nested synchronized call re-enters the class lock
        // this thread already holds.
        int startupTime=getStartupTime(context)+1;
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(STARTUP_NAME,startupTime);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
    
    public synchronized static String getCountryCode(Context context){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME,Context.MODE_PRIVATE);
        String code=preferences.getString(COUNTRY_NAME,null);
        // A stored code that CountryCodeHelper.checkCountryCode rejects is reported as null, the
        // same as a missing one; the stored value itself is left in place.
        if(code!=null&&!CountryCodeHelper.checkCountryCode(code)){
            code=null;
        }
        return code;
    }
    
    public synchronized static void saveCountryCode(Context context,String countryCode){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        // A null countryCode makes the editor remove the key, so a later getCountryCode returns
        // null.
        editor.putString(COUNTRY_NAME, countryCode);
        editor.commit();
    }
    
    public synchronized static String getString(Context context,String name,String defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME,Context.MODE_PRIVATE);
        return preferences.getString(name, defaultValue);
    }
    
    public synchronized static void saveString(Context context,String name,String value){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(name, value);
        editor.commit();
    }
    
    public synchronized static int getInt(Context context,String name,int defaultValue){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME,Context.MODE_PRIVATE);
        return preferences.getInt(name, defaultValue);
    }
    
    public synchronized static void saveInt(Context context,String name,int value){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }
    
    /**
     * Names and values are paired by index and the loop runs to name.length, so value must be at
     * least as long or an ArrayIndexOutOfBoundsException is thrown before commit. All pairs go out
     * in one commit, and a repeated name keeps its last value.
     */
    public synchronized static void saveString(Context context,String[] name,String[] value){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        for(int i=0;i<name.length;i++){
            editor.putString(name[i], value[i]);
        }
        editor.commit();
    }
    
    /**
     * Each Integer is unboxed, so a null element throws NullPointerException before commit and
     * none of the pairs are saved.
     */
    public synchronized static void saveInt(Context context,String[] name,Integer[] value){
        SharedPreferences preferences=context.getSharedPreferences(PREFER_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        for(int i=0;i<name.length;i++){
            editor.putInt(name[i], value[i]);
        }
        editor.commit();
    }
}
