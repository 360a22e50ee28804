/*
 * Gson type token so saved host JSON is read into a ConcurrentHashMap of name to HostInfo.
 */
package com.galdenix.android.internal.data.local;

import com.google.gson.reflect.TypeToken;
import com.galdenix.android.internal.data.model.HostInfo;

import java.util.concurrent.ConcurrentHashMap;

class HostMapType extends TypeToken<ConcurrentHashMap<String, HostInfo>> {
}
