package com.galdenix.android.hybrid;

/**
 * Every url yields a new GaldenixSchemeHandler, whatever its scheme.
 */
class SchemeHandlerFactory implements ResourceHandlerFactory {
    final HybridViewPool hybridViewPool;

    SchemeHandlerFactory(HybridViewPool pool) {
        this.hybridViewPool = pool;
    }

    @Override
    public HybridMessage create(String url) {
        return new GaldenixSchemeHandler(this, url);
    }
}
