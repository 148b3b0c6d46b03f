/*
 * Wraps SharedPreferences files, keeping one cached wrapper per file name. get resolves the name,
 * falling back to "spUtils" for blank input, and builds the wrapper on first use from
 * AppApplication.getApplication(), which must be ready before the first call. Each write opens its
 * own editor and saves with apply() unless the overload's isCommit flag asks for commit(). Reads
 * go straight to the store, with fixed defaults when the caller passes none.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.valsarex.land.app.AppApplication;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.google.gson.Gson;

/**
 * SharedPreferences 简单封装
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {

  private final SharedPreferences prefs;
  /**
   * Holds the wrappers keyed by resolved file name; no entry is ever removed.
   */
  private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

  private SpUtils(final String spName) {
    prefs = AppApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
  }

  private SpUtils(final String spName, final int mode) {
    prefs = AppApplication.getApplication().getSharedPreferences(spName, mode);
  }

  public static SpUtils getDefault() {
    return get("", Context.MODE_PRIVATE);
  }

  /**
   * The default store, under the name most callers use.
   */
  public static SpUtils getInstance() {
    return getDefault();
  }

  public static SpUtils getWithMode(int mode) {
    return get("",mode);
  }

  public static SpUtils get(final String spName) {
    return get(spName, Context.MODE_PRIVATE);
  }

  /**
   * The map is read again inside the lock, so a wrapper another thread created while this one
   * waited is reused rather than replaced. mode applies only when the wrapper is first built, so a
   * later call with another mode for the same name gets the cached wrapper. get(" "), get(null)
   * and getDefault() all resolve to "spUtils".
   */
  public static SpUtils get(final String spName, final int mode) {
    final String finalSpName;
    if (isBlank(spName)) {
      finalSpName = "spUtils";
    } else {
      finalSpName = spName;
    }
    SpUtils spUtils = INSTANCES.get(finalSpName);
    if (spUtils == null) {
      synchronized (SpUtils.class) {
        spUtils = INSTANCES.get(finalSpName);
        if (spUtils == null) {
          spUtils = new SpUtils(finalSpName,mode);
          INSTANCES.put(finalSpName, spUtils);
        }
      }
    }
    return spUtils;
  }

  /**
   * True for null, empty or whitespace-only text.
   */
  private static boolean isBlank(final String s) {
    if (s == null) {
      return true;
    }
    int length = s.length();

    for (int i = 0; i < length; i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  public void putBoolean(@NonNull final String key, final boolean value) {
    putBoolean(key, value, false);
  }

  /**
   * commit() writes synchronously and its success flag is discarded; apply() queues the write and
   * returns at once.
   */
  public void putBoolean(@NonNull final String key, final boolean value, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putBoolean(key, value).commit();
    } else {
      prefs.edit().putBoolean(key, value).apply();
    }
  }

  public void putFloat(@NonNull final String key, final float value) {
    putFloat(key, value, false);
  }

  public void putFloat(@NonNull final String key, final float value, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putFloat(key, value).commit();
    } else {
      prefs.edit().putFloat(key, value).apply();
    }
  }

  public void putInt(@NonNull final String key, final int value) {
    putInt(key, value, false);
  }

  public void putInt(@NonNull final String key, final int value, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putInt(key, value).commit();
    } else {
      prefs.edit().putInt(key, value).apply();
    }
  }

  public void putLong(@NonNull final String key, final long value) {
    putLong(key, value, false);
  }

  public void putLong(@NonNull final String key, final long value, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putLong(key, value).commit();
    } else {
      prefs.edit().putLong(key, value).apply();
    }
  }

  public void putString(@NonNull final String key, final String value) {
    putString(key, value, false);
  }

  public void putString(@NonNull final String key, final String value, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putString(key, value).commit();
    } else {
      prefs.edit().putString(key, value).apply();
    }
  }

  public void putStringSet(@NonNull final String key, final Set<String> value) {
    putStringSet(key, value, false);
  }

  public void putStringSet(@NonNull final String key, final Set<String> value,
                            final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putStringSet(key, value).commit();
    } else {
      prefs.edit().putStringSet(key, value).apply();
    }
  }

  public void remove(@NonNull final String key) {
    remove(key, false);
  }

  public void remove(@NonNull final String key, final boolean isCommit) {
    if (isCommit) {
      prefs.edit().remove(key).commit();
    } else {
      prefs.edit().remove(key).apply();
    }
  }

  /**
   * Stores the list as Gson JSON text under the key. A null or empty list writes nothing, so any
   * older value for the key stays in place.
   */
  public <T> void putList(String key, List<T> dataList) {
    if (null != dataList && dataList.size() > 0) {
      String strJson = new Gson().toJson(dataList);
      putString(key, strJson);
    }
 }

  public void clear() {
    clear(false);
  }

  /**
   * Removes every key in this file only, leaving the other cached files alone.
   */
  public void clear(final boolean isCommit) {
    if (isCommit) {
      prefs.edit().clear().commit();
    } else {
      prefs.edit().clear().apply();
    }
  }

  public boolean contains(@NonNull final String key) {
    return prefs.contains(key);
  }

  public Map<String, ?> getAll() {
    return prefs.getAll();
  }

  public boolean getBoolean(@NonNull final String key) {
    return getBoolean(key, false);
  }

  public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }

  /**
   * When the key is absent, the numeric getters without a default return -1, getString returns ""
   * and getBoolean returns false.
   */
  public float getFloat(@NonNull final String key) {
    return getFloat(key, -1f);
  }

  public float getFloat(@NonNull final String key, final float defaultValue) {
    return prefs.getFloat(key, defaultValue);
  }

  public int getInt(@NonNull final String key) {
    return getInt(key, -1);
  }

  public int getInt(@NonNull final String key, final int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }

  public long getLong(@NonNull final String key) {
    return getLong(key, -1L);
  }

  public long getLong(@NonNull final String key, final long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }

  public String getString(@NonNull final String key) {
    return getString(key, "");
  }

  public String getString(@NonNull final String key, final String defaultValue) {
    return prefs.getString(key, defaultValue);
  }

  /**
   * SharedPreferences has no double type: the value is kept as its text. 0 when absent.
   */
  public double getDouble(final String key) {
    // Expects text written with putString. Double.parseDouble throws NumberFormatException on
    // non-numeric text, and a value stored under another type fails the getString cast.
    String value = prefs.getString(key, null);
    return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
  }

  /**
   * An absent key gives the immutable empty set from Collections.emptySet().
   */
  public Set<String> getStringSet(@NonNull final String key) {
    return getStringSet(key, Collections.<String>emptySet());
  }

  public Set<String> getStringSet(@NonNull final String key, final Set<String> defaultValue) {
    return prefs.getStringSet(key, defaultValue);
  }
}
