/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galdenix.android.utils.fragment;

class FragmentMarker {

}
