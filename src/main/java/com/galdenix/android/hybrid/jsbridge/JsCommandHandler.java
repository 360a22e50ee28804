/*
 * Parses a JSON request string from the JavaScript bridge into a RequestBody, routes it by its
 * method name to a handler, and answers through the CallBackFunction with a JSON string built by
 * JsProtocolFactory. handler is the entry point: it skips a null parse result and logs any
 * exception instead of rethrowing it. Subclasses only supply the reaction to the close command.
 */
package com.galdenix.android.hybrid.jsbridge;

import android.text.TextUtils;
import android.widget.Toast;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.HybridManager;
import com.galdenix.android.hybrid.jsbridge.core.BridgeHandler;
import com.galdenix.android.hybrid.jsbridge.core.CallBackFunction;
import com.galdenix.android.hybrid.jsbridge.model.Code;
import com.galdenix.android.hybrid.jsbridge.model.RequestBody;
import com.galdenix.android.utils.JsonUtils;

import java.util.HashMap;

/**
 * Handles commands sent from JavaScript through the bridge and answers them via the callback.
 */
public abstract class JsCommandHandler implements BridgeHandler {
    private static final String CLOSE = "close";

    private static final String GET_DATA = "getData";

    private static final String LOG = "log";

    private static final String PEG = "peg";

    private static final String SAVE_DATA = "saveData";

    private static final String TOAST = "toast";

    protected JsCommandHandler() {

    }

    /**
     * A String switch compares with equals, so a null method name throws NullPointerException,
     * which handler catches and logs. Unknown names and close send no callback, so the JavaScript
     * side gets no reply for them.
     */
    private void dispatcher(RequestBody body, CallBackFunction function) {
        TDLog.d(String.format("JSCall {%s} -> %s", body.getMethod(),
                body.getData()));

        switch (body.getMethod()) {
            case TOAST:
                toast(body, function);
                break;
            case CLOSE:
                onCloseCalled();
                break;
            case SAVE_DATA:
                saveData(body, function);
                break;
            case GET_DATA:
                getData(body, function);
                break;
            case LOG:
                log(body, function);
                break;
            default:
                TDLog.e("Unknown method : " + body.getMethod());
        }
    }

    private void getData(RequestBody body, CallBackFunction function) {
        // The casts expect String values in the data map; any other type throws
        // ClassCastException, which handler catches and logs, and no callback is sent.
        String key = (String) body.getData().get("key");
        String defValue = (String) body.getData().get("defValue");

        HashMap<String, Object> data = new HashMap<>();
        data.put("value", "");

        // TextUtils.isEmpty treats both null and "" as empty, so a request with no key gets
        // ERROR_EMPTY_PARAM.
        if (TextUtils.isEmpty(key)) {
            function.onCallBack(JsProtocolFactory.response(Code.ERROR_EMPTY_PARAM));
        } else {
            function.onCallBack(JsProtocolFactory.response(Code.SUCCESS, data));
        }
    }

    private void log(RequestBody body, CallBackFunction function) {
        String msg = (String) body.getData().get("msg");
        String tag = (String) body.getData().get("tag");
        // String.format prints a null tag or msg as the text null instead of failing.
        TDLog.d(String.format("TAG:%s | %s", tag, msg));
        function.onCallBack(JsProtocolFactory.response(Code.SUCCESS));
    }

    private void saveData(RequestBody body, CallBackFunction function) {
        String key = (String) body.getData().get("key");
        String value = (String) body.getData().get("value");
        // Both key and value must be non-null and non-empty; for example, key "a" with value "" is
        // answered with ERROR_EMPTY_PARAM.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            function.onCallBack(JsProtocolFactory.response(Code.ERROR_EMPTY_PARAM));
        } else {
            function.onCallBack(JsProtocolFactory.response(Code.SUCCESS));
        }
    }

    private void toast(RequestBody body, CallBackFunction function) {
        String msg = (String) body.getData().get("msg");
        // Toast.makeText needs a thread with a Looper; if it throws here, handler logs the
        // exception and no callback is sent.
        Toast.makeText(HybridManager.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
        function.onCallBack(JsProtocolFactory.response(Code.SUCCESS));
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // A null parse result is skipped, so the callback is never called for it.
            RequestBody body = JsonUtils.fromJson(data, RequestBody.class);
            if (body != null) {
                dispatcher(body, function);
            }
        } catch (Exception e) {
            TDLog.e(e.toString(), e);
        }
    }

    /**
     * Called for the close method; no response is sent to JavaScript for it.
     */
    protected abstract void onCloseCalled();
}
