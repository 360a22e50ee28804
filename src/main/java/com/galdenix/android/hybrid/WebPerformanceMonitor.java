/*
 * setEnabled must first run with true to register an instance. injectScript then stores the
 * callback and loads a javascript: url that computes differences between window.performance.timing
 * fields and passes them as JSON to logTime. logTime parses the JSON into PerformanceTiming, hands
 * it to the callback while enabled, and logs it in any case. enabled and mCallback are static, so
 * the latest call to either setter applies to every WebView.
 */
package com.galdenix.android.hybrid;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galdenix.android.TDLog;
import com.galdenix.android.utils.JsonUtils;

/**
 * Collects page timing through a JavaScript interface registered as window.galdenix and forwards it
 * to one static callback.
 */
public class WebPerformanceMonitor {
    /**
     * Shared by every WebView. Turning it off keeps the registered interface but stops injection
     * and callbacks.
     */
    private static boolean enabled;

    public static void injectScript(WebView webView, PerformanceCallback callback) {
        if (!enabled) return;
        mCallback = callback;
        // Each key is the difference of two Navigation Timing fields in milliseconds: for example,
        // dns is domainLookupEnd minus domainLookupStart, so 120 and 100 give 20. Unset fields
        // read 0, so figures such as total are meaningful only once the page's load event has
        // ended.
        String script =
                "javascript:(" +
                        "function(){" +
                        "      console.log('test');\n" +
                        "      var performance = window.performance.timing;\n" +
                        "      var json = {\"dns\":performance.domainLookupEnd - performance.domainLookupStart,\n" +
                        "      \"tcp\":performance.connectEnd-performance.connectStart,\n" +
                        "      \"request\":performance.responseEnd-performance.responseStart,\n" +
                        "      \"processing\":performance.loadEventStart-performance.domLoading,\n" +
                        "\t     \"dom\":performance.domComplete-performance.domInteractive,\n" +
                        "\t     \"domInteractive\":performance.domContentLoadedEventStart-performance.domInteractive,\n" +
                        "\t     \"domContentLoaded\":performance.domContentLoadedEventEnd-performance.domContentLoadedEventStart,\n" +
                        "\t     \"domLoading\":performance.domInteractive-performance.domLoading,\n" +
                        "\t     \"domEnd\":performance.domComplete-performance.domContentLoadedEventEnd,\n" +
                        "      \"white\":performance.responseStart-performance.navigationStart,\n" +
                        "      \"domReady\":performance.domContentLoadedEventEnd-performance.navigationStart,\n" +
                        "      \"total\":performance.loadEventEnd-performance.navigationStart,\n" +
                        "      \"firstObjectShown\":performance.domInteractive-performance.navigationStart};\n" +
                        "console.log(JSON.stringify(json));" +
                        "      window.galdenix.logTime(JSON.stringify(json));" +
                        "})" +
                        "()";
        // A javascript: url runs the script in the page currently shown.
        webView.loadUrl(script);
    }

    /**
     * Replaced on every injectScript call, so only the latest callback receives results.
     */
    private static PerformanceCallback mCallback;

    /**
     * Called from page JavaScript on a WebView thread rather than the main thread, so the callback
     * runs there too.
     */
    @JavascriptInterface
    public void logTime(String json) {
        PerformanceTiming timing = JsonUtils.fromJson(json, PerformanceTiming.class);
        if (enabled) {
            PerformanceCallback callback = mCallback;
            if (callback != null) {
                callback.onPerformance(timing);
            }
        }
        TDLog.i("performance = %s", timing);
    }

    /**
     * Registers a fresh instance under the name the script calls only when enabling. A
     * registration takes effect from the next page load.
     */
    public static void setEnabled(WebView webView, boolean enabled) {
        WebPerformanceMonitor.enabled = enabled;
        if (enabled) {
            webView.addJavascriptInterface(new WebPerformanceMonitor(), "galdenix");
        }
    }

    public interface PerformanceCallback {
        void onPerformance(PerformanceTiming timing);
    }

    /**
     * Holds the parsed durations in milliseconds, in fields named after the script's JSON keys.
     */
    public class PerformanceTiming {
        private long dns;
        private long tcp;
        private long request;
        private long processing;
        private long dom;
        private long domInteractive;
        private long domContentLoaded;
        private long domLoading;
        private long domEnd;
        private long white;
        private long domReady;
        private long total;

        @Override
        public String toString() {
            // Sub-phase values are labelled by the timing events they span; for example,
            // domLoading is shown as domLoading -> domInteractive.
            return "\nPerformance{" +
                    "\ndns=" + dns +
                    "\ntcp=" + tcp +
                    "\nrequest=" + request +
                    "\nprocessing=" + processing +
                    "\n  domLoading -> domInteractive = " + domLoading +
                    "\n  domInteractive -> domContentLoadedEventStart = " + domInteractive +
                    "\n  domContentLoadedEventStart -> domContentLoadedEventEnd = " + domContentLoaded +
                    "\n  domContentLoadedEventEnd -> domComplete = " + domEnd +
                    "\n  dom=" + dom +
                    "\nwhite=" + white +
                    "\ndomready=" + domReady +
                    "\nfirstObjectShown=" + domReady +
                    "\ntotal=" + total +
                    "\n}";
        }
    }
}
