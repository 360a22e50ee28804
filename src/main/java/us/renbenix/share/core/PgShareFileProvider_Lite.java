/*
 * Subclasses the support library FileProvider without adding anything.
 */
package us.renbenix.share.core;

import android.support.v4.content.FileProvider;

public class PgShareFileProvider_Lite extends FileProvider {
}
