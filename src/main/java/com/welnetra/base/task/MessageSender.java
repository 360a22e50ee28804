/*
 * Posts a message identified by an int code with optional bundle parameters.
 */
package com.welnetra.base.task;

import com.welnetra.base.collection.SparseBundle;

public interface MessageSender {

    boolean send(int what, SparseBundle params);

}
