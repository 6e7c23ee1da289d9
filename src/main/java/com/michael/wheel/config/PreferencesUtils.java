/*
 * Stores the logged-in user, push registration id, tags, remember-me flag and a first-use key in
 * one private SharedPreferences file named by PREFERENCES_NAME. Every setter goes through
 * putStringPreferences or its boolean and int twins, and each opens its own editor and commits at
 * once, so a multi-field save like setUser is several separate writes. Passwords are never stored
 * as given: setUser saves a random salt and a PBKDF2 digest, and isPassword recomputes the digest
 * with that salt to compare. clear wipes the whole file, salt included.
 */
package com.michael.wheel.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.michael.wheel.protocol.LoginInfo;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PreferencesUtils {

	public final static String PREFERENCES_NAME = "cfg";
	public final static String LOCK_PATTERN = "lock";

	/**
	 * has setting tags.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasSetTags(Context context) {
		// True only when tags were set and still match the stored mobile, ignoring case; after
		// setUser saves a different mobile it reads false until setTags runs again.
		String tags = getString(context, "tags");
		String mobile = getString(context, "user_mobile");

		return !TextUtils.isEmpty(tags) && tags.equalsIgnoreCase(mobile);
	}

	/**
	 * set tags to the user's mobile.
	 */
	public static void setTags(Context context) {
		String mobile = getString(context, "user_mobile");
		putStringPreferences(context, "tags", mobile);

	}

	/**
	 * set push registration id.
	 * 
	 * @param context
	 * @param id
	 */
	public static void setRegistrationID(Context context, String id) {
		putStringPreferences(context, "push_registration_id", id);
	}

	/**
	 * get push registration id.
	 * 
	 * @param context
	 * @return
	 */
	public static String getRegistrationID(Context context) {
		return getString(context, "push_registration_id");
	}

	/**
	 * set user information.
	 * 
	 * @param context
	 * @param user
	 */
	public static void setUser(Context context, LoginInfo user) {
		
		putStringPreferences(context, "user_id", user.getUserID());
		putStringPreferences(context, "user_name", user.getUserName());
		putStringPreferences(context, "user_nickname", user.getNick_name());
		// Only a salted digest of the password is kept; isPassword checks against it.
		byte[] salt = new byte[16];
		// A fresh salt on every call means saving the same password twice gives different stored
		// digests, so the salt and the digest must always be replaced together.
		new SecureRandom().nextBytes(salt);
		putStringPreferences(context, "user_password_salt", Base64.encodeToString(salt, Base64.NO_WRAP));
		putStringPreferences(context, "user_password", digest(user.getPassword(), salt));
		putStringPreferences(context, "user_mobile", user.getMobile());

	}

	/**
	 * check a password against the saved user's, without regard to case.
	 */
	public static boolean isPassword(Context context, String password) {
		byte[] salt = Base64.decode(getString(context, "user_password_salt"), Base64.NO_WRAP);
		// The length check gives false when no salt was stored, as before any setUser call or
		// after clear.
		return salt.length > 0 && digest(password, salt).equals(getString(context, "user_password"));
	}

	private static String digest(String password, byte[] salt) {
		try {
			// Lowercasing with Locale.ROOT is what makes the match ignore case; 10000 PBKDF2
			// iterations yield a 256-bit key, Base64-encoded without line breaks so it compares as
			// a plain string.
			PBEKeySpec spec = new PBEKeySpec(password.toLowerCase(Locale.ROOT).toCharArray(), salt, 10000, 256);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm surfaces as an unchecked exception rather than as a failed
			// match.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * get user info.
	 * 
	 * @param context
	 * @return LoginInfo
	 */
	public static LoginInfo getUser(Context context) {
		LoginInfo user = new LoginInfo();
		SharedPreferences settings = getShared(context);
		user.setUserID(settings.getString("user_id", ""));
		user.setUserName(settings.getString("user_name", ""));
		user.setNick_name(settings.getString("user_nickname", ""));
		// This field receives the stored Base64 digest, not the password that was passed to
		// setUser.
		user.setPassword(settings.getString("user_password", ""));
		user.setMobile(settings.getString("user_mobile", ""));
		return user;
	}

	/**
	 * set key.
	 * 
	 * @param context
	 * @param pattern
	 */
	public static void setKey(Context context, String pattern) {
		putStringPreferences(context, "id", pattern);
	}

	/**
	 * to judge if is first use app.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isFirstUse(Context context) {

		// Any non-empty value saved by setKey ends first use; clear makes this true again.
		String pattern = getShared(context).getString("id", "");
		return pattern.length() == 0;
	}

	/**
	 * remember whether user choose to remember him.
	 * 
	 * @param context
	 * @param remember
	 */
	public static void setRememberMe(Context context, boolean remember) {
		putBooleanPreferences(context, "remember", remember);
	}

	/**
	 * clear all data.
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		getEditor(context).clear().commit();
	}

	/**
	 * check if he is is remember user.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getRememberMe(Context context) {
		return getShared(context).getBoolean("remember", false);
	}

	/**
	 * get string by key.
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getString(Context context, String key) {
		// Missing keys read as an empty string, never null, which callers such as hasSetTags rely
		// on.
		return getShared(context).getString(key, "");
	}

	/**
	 * set string
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putStringPreferences(Context context, String key,
			String value) {
		Editor editor = getEditor(context);
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * set boolean.
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBooleanPreferences(Context context, String key,
			boolean value) {
		Editor editor = getEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * set int
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putIntPreferences(Context context, String key, int value) {
		Editor editor = getEditor(context);
		editor.putInt(key, value);
		editor.commit();

	}

	private static SharedPreferences getShared(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	private static Editor getEditor(Context context) {
		return getShared(context).edit();
	}


}
