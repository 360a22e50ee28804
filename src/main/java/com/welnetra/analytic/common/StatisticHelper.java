/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welnetra.analytic.common;

class StatisticHelper {
}
