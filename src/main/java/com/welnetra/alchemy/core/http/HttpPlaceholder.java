/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welnetra.alchemy.core.http;

class HttpPlaceholder {
}
