/*
 * Gson type token carrying Map<String, Object> for reading saved config maps.
 */
package com.galdenix.android.internal.data.local;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ConfigMapType extends TypeToken<Map<String, Object>> {
}
