/*
 * Common contract for loading a creative and registering its listener.
 */
package com.galdenix.android.creative;

public interface ICreative {

    void loadCreative(CreativeRequest request);

    void setCreateListener(CreativeViewListener listener);
}
