package com.galdenix.android.hybrid;

/**
 * Handler for messages of the galdenix scheme, created by SchemeHandlerFactory.
 */
class GaldenixSchemeHandler extends HybridMessage {
    final SchemeHandlerFactory schemeHandlerFactory;

    GaldenixSchemeHandler(SchemeHandlerFactory factory, String url) {
        super(url);
        this.schemeHandlerFactory = factory;
    }

    @Override
    protected String scheme() {
        return "galdenix";
    }

}
