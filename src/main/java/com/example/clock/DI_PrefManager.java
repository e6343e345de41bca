/*
 * Wraps the app's default SharedPreferences in one lazily created shared instance, with a getter
 * and a setter for each stored setting. Image settings for hands, background, dial ticks and date
 * badge are stored as strings, each paired with a boolean flag that tells DI_AnalogClock whether
 * to use the stored image in place of its bundled drawable. Every setter writes with commit(), and
 * every getter falls back to a fixed default when its key is unset.
 */
package com.example.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint("Instantiatable")
public class DI_PrefManager {
      
	 /**
	  * Created on the first getInstance call and returned by every later call.
	  */
	 private static DI_PrefManager store;
	 
	 private SharedPreferences pref;
	
	 private String PRE_THEME_SELECTED="theme_selected";
	 private String PRE_IS_FIRST="is_first";
	
	 private String PRE_PIP_PHOTO_BLUR="pip_photo_blur";
	 
	 private String PRE_DIALPAD="dialpad";		 
	 
	 private String PRE_HOURS="hours";
	 
	 private String PRE_IS_CLOCK_UPDATE="is_clock_update";	
	 
	 private String PRE_MINUTES="minutes";
	 
	 private String PRE_CLOCK_BG="clock_backgrouns";	 
	 
	 private String POSITIONS="positions";
	 
	 private String PRE_CLOCK_TEXT_COLOR="clock_text_color";
	 
	 private String PRE_CLOCK_TICK="clock_tick";
	 
	 private String PRE_CLOCK_WIDGET="clock_widget";

	 private String PRE_SECOND="second";

	/**
	 * These flags default to false, so the clock uses bundled images until a setter stores true.
	 */
	private String PRE_HANDS_SET="is_hands_set";
	private String PRE_BACKGROUND_SET="is_background_set";
	private String PRE_TICK_SET="is_tick_set";
	private String PRE_WIDGET_SET="is_widget_set";
	 
	 /**
	  * Calling this constructor directly gives a separate instance that reads and writes the same
	  * default preferences file.
	  */
	 public DI_PrefManager(Context con)
	 {
		 pref = PreferenceManager.getDefaultSharedPreferences(con);
		 
	 }
	 
	 /**
	  * Only the first call's context is used; later calls return the stored instance whatever
	  * context they pass.
	  */
	 public static DI_PrefManager getInstance(Context con)
	 {
		 if(store==null)
		 {			
			 store = new DI_PrefManager(con);
		 }
		 return store;
		
	 }
	 
	 public void setThemeSelected(int theme) {
		 // commit() writes synchronously on the calling thread before returning.
		 pref.edit().putInt(PRE_THEME_SELECTED, theme).commit();
	 }
	 
	 public int getThemeSelected()
	 {
		return pref.getInt(PRE_THEME_SELECTED, 0);
	 }
	 
	 
	 
	 public void setCreatedPIPPhotoBlur(String PIPPhotoBlur) {
		 pref.edit().putString(PRE_PIP_PHOTO_BLUR, PIPPhotoBlur).commit();
	 }
	 
	 public String getCreatedPIPPhotoBlur()
	 {
		return pref.getString(PRE_PIP_PHOTO_BLUR, "");
			 
	 }

	 public void setCreatedDialPad(String dialpad) {
		 pref.edit().putString(PRE_DIALPAD, dialpad).commit();
	 }
	 
	 public String getCreatedDialPad()
	 {
		return pref.getString(PRE_DIALPAD, "");
			 
	 }
	 
	 public void setHours(String hours) {
		 pref.edit().putString(PRE_HOURS, hours).commit();
	 }
	 
	 public String getHours()
	 {
		return pref.getString(PRE_HOURS, "");			 
	 }
	 
	 public void setMinutes(String minutes) {
		 pref.edit().putString(PRE_MINUTES, minutes).commit();
	 }
	 
	 public String getMinutes()
	 {
		return pref.getString(PRE_MINUTES, "");			 
	 }
	 
	 public void setClockBackground(String clockback) {
		 pref.edit().putString(PRE_CLOCK_BG, clockback).commit();
	 }
	 
	 public String getClockBackground()
	 {
		return pref.getString(PRE_CLOCK_BG, "");			 
	 }
	 
	 /**
	  * The key is pos with "positions" appended, so pos "hour" is stored as "hourpositions",
	  * giving each prefix its own int.
	  */
	 public void setPosition(String pos,int num) {
		 pref.edit().putInt(pos+POSITIONS, num).commit();
	 }
	 
	 public int getPosition(String pos)
	 {
		return pref.getInt(pos+POSITIONS, 0);			 
	 }
	 
	 public void setClockTextColor(String clocktext) {
		 pref.edit().putString(PRE_CLOCK_TEXT_COLOR, clocktext).commit();
	 }
	 
	 public String getClockTextColor()
	 {
		return pref.getString(PRE_CLOCK_TEXT_COLOR, "");			 
	 }
	 
	 public void setClockTick(String clocktick) {
		 pref.edit().putString(PRE_CLOCK_TICK, clocktick).commit();
	 }
	 
	 public String getClockTick()
	 {
		return pref.getString(PRE_CLOCK_TICK, "");			 
	 }
	 
	 public void setClockWidget(String widget) {
		 pref.edit().putString(PRE_CLOCK_WIDGET, widget).commit();
	 }
	 
	 public String getClockWidget()
	 {
		return pref.getString(PRE_CLOCK_WIDGET, "");			 
	 }
	 
	 public void setSecond(String second) {
		 pref.edit().putString(PRE_SECOND, second).commit();
	 }
	 
	 public String getSecond()
	 {
		return pref.getString(PRE_SECOND, "");			 
	 }
	 
	 public void setIsFirst(boolean isFirst) {
		 pref.edit().putBoolean(PRE_IS_FIRST, isFirst).commit();
	 }
	 
	 /**
	  * Reads true until setIsFirst(false) has been stored.
	  */
	 public boolean getIsFirst()
	 {
		return pref.getBoolean(PRE_IS_FIRST, true);			 
	 }
	 
	 public void setIsClockUpdate(boolean isClockUpdate) {
		 pref.edit().putBoolean(PRE_IS_CLOCK_UPDATE, isClockUpdate).commit();
	 }
	 
	 /**
	  * Also defaults to true when never set.
	  */
	 public boolean getIsClockUpdate()
	 {
		return pref.getBoolean(PRE_IS_CLOCK_UPDATE, true);			 
	 }
	 
	 public void setIsSetHands(boolean isset) {
		 pref.edit().putBoolean(PRE_HANDS_SET, isset).commit();
	 }
	 
	 public boolean getIsSetHands()
	 {
		return pref.getBoolean(PRE_HANDS_SET, false);			 
	 }
	 
	 public void setIsSetBackground(boolean isset) {
		 pref.edit().putBoolean(PRE_BACKGROUND_SET, isset).commit();
	 }
	 
	 public boolean getIsSetBackground()
	 {
		return pref.getBoolean(PRE_BACKGROUND_SET, false);			 
	 }
	 
	 public void setIsSetTick(boolean isset) {
		 pref.edit().putBoolean(PRE_TICK_SET, isset).commit();
	 }
	 
	 public boolean getIsSetTick()
	 {
		return pref.getBoolean(PRE_TICK_SET, false);			 
	 }
	 
	 public void setIsSetWidget(boolean isset) {
		 pref.edit().putBoolean(PRE_WIDGET_SET, isset).commit();
	 }
	 
	 public boolean getIsSetWidget()
	 {
		return pref.getBoolean(PRE_WIDGET_SET, false);			 
	 }

	/**
	 * The key "x" is a literal rather than one of the fields above; when it is unset the result is
	 * half of w, so 1080 gives 540.
	 */
	public int get_X(int w) {
		return pref.getInt("x", w / 2);
	}

	/**
	 * Likewise, when "y" is unset the result is half of h, so 1920 gives 960.
	 */
	public int get_Y(int h) {
		return pref.getInt("y", h / 2);
	}
}
