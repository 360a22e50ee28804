package com.galdenix.android.net.okhttp;

import com.galdenix.android.internal.data.model.Info;

/**
 * Supplies the Info that post wraps into every request body.
 */
public interface InfoSource {

    Info getInfo();
}
