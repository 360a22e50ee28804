package us.renbenix.icecream.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;
import us.renbenix.pghelixengine.PGHelixEngine;

/**
 * The live preview's effect: camera frames arrive in an external texture, PGHelixEngine applies
 * the chosen effect (its LUT, as the picture pipeline does) and draws to the preview surface. All
 * but setEffect run on the GL thread.
 */
public class EffectEngine {
    private PGHelixEngine mEngine;
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId;
    private int mWidth;
    private int mHeight;
    private volatile EffectItem mEffect;
    private EffectItem mAppliedEffect;

    public EffectEngine(Context context) {
    }

    public SurfaceTexture createSurface(SurfaceTexture.OnFrameAvailableListener listener) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(listener);
        mEngine = new PGHelixEngine();
        mEngine.InitialiseEngine(false);
        mAppliedEffect = null;
        return mSurfaceTexture;
    }

    public void setSurfaceSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * The effect drawn from the next frame on; null draws the camera's picture as it is.
     */
    public void setEffect(EffectItem effect) {
        mEffect = effect;
    }

    public void render() {
        if (mEngine == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        mEngine.SetInputImageByTexture(mTextureId);
        EffectItem effect = mEffect;
        if (effect != mAppliedEffect) {
            if (effect == null || effect.getLut() == null) {
                mEngine.resetLutEffect();
            } else {
                mEngine.SetLutImageByBitmap(effect.getLut(), PGEffectManager.getEffectMode(effect.key));
                mEngine.SetLutFilterStrength(effect.getEffectStrength());
            }
            mAppliedEffect = effect;
        }
        mEngine.RunPGHelixEngine();
        mEngine.GetOutputToScreen(mWidth, mHeight);
    }

    /**
     * The frame drawn last, as a bitmap of the surface's size.
     */
    public Bitmap snapFrame() {
        if (mEngine == null || mWidth <= 0 || mHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        return mEngine.GetOutputToBitmap(bitmap) ? bitmap : null;
    }

    public void destroy() {
        if (mEngine != null) {
            mEngine.DestroyEngine();
            mEngine = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        }
    }
}
