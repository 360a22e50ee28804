/*
 * Captures BasicResponse<JsonElement> so Gson keeps the data field as an unparsed JSON tree.
 */
package com.galdenix.android.net.okhttp.parse;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.galdenix.android.internal.data.model.BasicResponse;

final class BasicResponseTypeToken extends TypeToken<BasicResponse<JsonElement>> {
}
