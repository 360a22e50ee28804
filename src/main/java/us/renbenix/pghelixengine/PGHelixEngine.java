/*
 * Java-side wrapper around a native image engine loaded from the PGHelixEngine library. Each
 * instance holds one native engine handle, and most public methods forward their arguments plus
 * that handle to a static native method of the same name. Wrappers pass m_pEngine, which stays 0
 * until an InitialiseEngine overload succeeds, so that call has to come first. Input geometry is
 * kept on the Java side as model, view and projection matrices. SetOrientForAdjustInput and
 * SetParamForSquareImage each replace part of that state and send the combined product to the
 * native SetMatrixForAdjustInput.
 */
package us.renbenix.pghelixengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.Matrix;

public class PGHelixEngine {

	/* 输入图像方向（旋转/翻转） */
	public enum PG_Orientation {
		PG_OrientationNormal(0),
		PG_OrientationRightRotate90(1),
		PG_OrientationRightRotate180(2),
		PG_OrientationRightRotate270(3),
		PG_OrientationFlippedMirrored(4),
		PG_OrientationFlipped(5),
		PG_OrientationMirrored(6),
		PG_OrientationRightRotate90Mirrored(7),
		PG_OrientationRightRotate180Mirrored(8),
		PG_OrientationRightRotate270Mirrored(9),
		PG_OrientationRightRotate0Mirrored(10),
		PG_OrientationRightRotate90FlippedMirrored(11),
		PG_OrientationRightRotate180FlippedMirrored(12),
		PG_OrientationRightRotate270FlippedMirrored(13),
		PG_OrientationRightRotate0FlippedMirrored(14),
		PG_OrientationRightRotate90Flipped(15),
		PG_OrientationRightRotate180Flipped(16),
		PG_OrientationRightRotate270Flipped(17),
		PG_OrientationRightRotate0Flipped(18)
		;
		
		private int index = 0;
		private PG_Orientation(int _index){
			this.index = _index;
		}
		
		/**
		 * Returns a new column-major 4x4 matrix built with android.opengl.Matrix. On a flat z=0
		 * quad, a 180-degree turn about z turns the image upside down, about y mirrors it
		 * left-right (x becomes -x), and about x flips it top-bottom (y becomes -y). rotateM
		 * post-multiplies, so in a combined case the last call acts first on a vertex: case 7 is
		 * Rz(90)·Rx(180), which flips y and then rotates by 90 degrees.
		 */
		public float[] getMatrix(){
			float[] modelMatrix = new float[16];
			
			switch(index){
			case 0:
				Matrix.setIdentityM(modelMatrix, 0);
				break;
			case 1:
				Matrix.setIdentityM(modelMatrix, 0);
				// Example: a 90-degree turn about z maps the point (1, 0) to (0, 1).
				Matrix.rotateM(modelMatrix, 0, 90, 0.0f, 0.0f, 1.0f);
				break;
			case 2:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
				break;
			case 3:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 270, 0.0f, 0.0f, 1.0f);
				break;
			case 4: 
				Matrix.setIdentityM(modelMatrix, 0);
				// A flip plus a mirror negates both x and y, which equals a 180-degree turn, so
				// this case uses the same rotation as case 2.
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
				break;
			case 5:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 6:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				break;
			case 7:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 90, 0.0f, 0.0f, 1.0f);			
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 8:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				break;
			case 9:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 270, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 10:
				Matrix.setIdentityM(modelMatrix, 0);
				// Same matrix as case 6: a rotation of 0 plus a mirror is just the mirror.
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				break;
			case 11:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 90, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 12:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 13:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 270, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 14:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 1.0f, 0.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 15:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 90, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 16:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 17:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 270, 0.0f, 0.0f, 1.0f);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			case 18:
				Matrix.setIdentityM(modelMatrix, 0);
				Matrix.rotateM(modelMatrix, 0, 180, 1.0f, 0.0f, 0.0f);
				break;
			}
			
			return modelMatrix;
		}
	};

	/* 融合叠加模式 */
	public static enum PG_BlendMode {
		PG_BlendNormal(1), // 图片Alpha融合模式
		PG_BlendScreen(2), // 屏幕滤色在位融合模式
		PG_BlendDifference(3),// 差值在位融合模式
		PG_BlendMultiply(4), // 正片叠底在位融合模式
		PG_BlendOverlay(5); // 叠加在位融合模式

		private int index = 0;
		private PG_BlendMode(int _index) {
			this.index = _index;
		}
		
		/**
		 * This is the 1-based value sent to the native blend and watermark setters.
		 * SetBlendImageByPath and SetWatermarkByPath call it on their mode argument, so a null
		 * mode throws NullPointerException.
		 */
		public int getIndex(){
			return this.index;
		}
	};

	/**
	 * Model, view and projection matrices that together define the input transform. They stay all
	 * zero until an InitialiseEngine overload sets them to identity, and until then any product
	 * built from them is a zero matrix.
	 */
	private float m_pModelMatrix[] = new float[16];
	private float m_pViewMatrix[] = new float[16];
	private float m_pProjectionMatrix[] = new float[16];

	/**
	 * 计算最终变换矩阵：投影矩阵 × 视图矩阵 × 模型矩阵
	 */
	private float[] CalcFinalMatrix() {
		float[] finalMatrix = new float[16];
		float[] viewModelMatrix = new float[16];
		// Vertices meet the model (orientation) matrix first, then the view, then the projection,
		// because multiplyMM(a, b) applied to a column vector applies b before a.
		Matrix.multiplyMM(viewModelMatrix, 0, m_pViewMatrix, 0,
				m_pModelMatrix, 0);
		Matrix.multiplyMM(finalMatrix, 0, m_pProjectionMatrix,
				0, viewModelMatrix, 0);
		return finalMatrix;
	}

	/**
	 * 恢复默认方向
	 */
	public void resetOrientation() {
		// Only the model matrix is reset; a view and projection set by SetParamForSquareImage stay
		// in the recomputed product.
		SetOrientForAdjustInput(PG_Orientation.PG_OrientationNormal);
	}

	/**
	 * 恢复裁剪为原始宽高
	 */
	public void resetClip() {
		// The rect is in fractions of the input size, with 1.0 covering the full width or height.
		SetRectForCutInput(0, 0, 1.0f, 1.0f);
	}

	/**
	 * 重置特效
	 */
	public void resetLutEffect() {
		// Clears the LUT image by passing a null bitmap to native code, then sets the LUT, blend,
		// sharpness and skin-soften strengths and all six vignette parameters to zero.
		SetLutImageByBitmap(null, 0);
		SetLutFilterStrength(0);
		SetVignetteParam(0, 0, 0, 0, 0, 0);
		SetBlendFilterStrength(0);
		SetSharpnessStrength(0);
		SetSkinSoftenStrength(0);
	}

	/**
	 * 重置动效
	 */
	public void resetPgEffect() {
		// Passes a null path to the native effect setter and zeroes the effect strength.
		SetPGEffect(null);
		SetPGEffectStrength(0);
	}

	/**
	 * Returns a native engine handle; InitialiseEngine treats 0 as failure.
	 */
	public native static long NewPGHelixEngine(boolean _isJpegInput);
	
	/**
	 * Same contract as NewPGHelixEngine, with an extra model file path passed through unchanged.
	 */
	public native static long NewPGSkinPrettifyEngine(boolean _isJpegInput, String _pModelPath);

	public native static void DestroyPGHelixEngine(long m_pEngine);

	/**
	 * 初始化Helix引擎及变换矩阵
	 */
	public boolean InitialiseEngine(boolean _isJpegInput) {
		// On failure m_pEngine becomes 0 and the matrices keep their previous values.
		m_pEngine = NewPGHelixEngine(_isJpegInput);
		if (m_pEngine == 0) {
			return false;
		}
		Matrix.setIdentityM(m_pModelMatrix, 0);
		Matrix.setIdentityM(m_pViewMatrix, 0);
		Matrix.setIdentityM(m_pProjectionMatrix, 0);
		return true;
	}
	
	/**
	 * 初始化美肤引擎
	 */
	public boolean InitialiseEngine(boolean _isJpegInput, String _pModelPath) {
		m_pEngine = NewPGSkinPrettifyEngine(_isJpegInput, _pModelPath);
		if (m_pEngine == 0) {
			return false;
		}
		Matrix.setIdentityM(m_pModelMatrix, 0);
		Matrix.setIdentityM(m_pViewMatrix, 0);
		Matrix.setIdentityM(m_pProjectionMatrix, 0);
		return true;
	}

	/**
	 * 销毁引擎
	 */
	public void DestroyEngine() {
		DestroyPGHelixEngine(m_pEngine);
	}

	/*
	 * set
	 */
	public native static boolean SetInputImageByJpegPath(long _engineid,
			String jpeg_path, int _isFullScreen);

	/**
	 * Every instance wrapper from here on passes m_pEngine as the first argument to the static
	 * native method of the same name and returns its result unchanged.
	 */
	public boolean SetInputImageByJpegPath(String jpeg_path, int _isFullScreen) {
		return SetInputImageByJpegPath(m_pEngine, jpeg_path, _isFullScreen);
	}

	public native static boolean SetInputImageByPngPath(long _engineid,
			String png_path);

	public boolean SetInputImageByPngPath(String png_path) {
		return SetInputImageByPngPath(m_pEngine, png_path);
	}

	public native static boolean SetInputImageByBitmap(long _engineid,
			Bitmap bitmap);

	public boolean SetInputImageByBitmap(Bitmap bitmap) {
		return SetInputImageByBitmap(m_pEngine, bitmap);
	}

	public native static boolean SetInputImageByTexture(long _engineid,
			int _texture_id);

	public boolean SetInputImageByTexture(int _texture_id) {
		return SetInputImageByTexture(m_pEngine, _texture_id);
	}

	public native static boolean SetInputImageByJpegBuffer(
			long _engineid, byte[] _jpegdata, int _jpegsize);

	public boolean SetInputImageByJpegBuffer(byte[] _jpegdata, int _jpegsize) {
		return SetInputImageByJpegBuffer(m_pEngine, _jpegdata, _jpegsize);
	}

	public native static boolean SetPortraitEditorParam(long _engineid,
			int _x, int _y);

	public boolean SetPortraitEditorParam(int _x, int _y) {
		return SetPortraitEditorParam(m_pEngine, _x, _y);
	}

	public native static boolean SetFacePoints(long _engineid,
			float[] _pPoints108, int _x, int _y, int _w, int _h);

	/**
	 * 设置人脸框
	 * @param _rect
	 */
	public boolean SetFaceRect(Rect _rect) {
		// Sends an empty point array with the rect as left, top, width and height; a Rect(10, 20,
		// 110, 220) arrives as 10, 20, 100, 200.
		float[] _pPoints108 = new float[0];
		return SetFacePoints(m_pEngine, _pPoints108, _rect.left,
				_rect.top, _rect.width(), _rect.height());
	}

	/**
	 * 设置人脸关键点位置
	 * @param _pPoints108
	 */
	public boolean SetFacePoints(float[] _pPoints108) {
		// Sends the points with x, y, width and height all 0, because the right and bottom of an
		// all-zero Rect equal its width and height.
		Rect _rect = new Rect(0, 0, 0, 0);
		return SetFacePoints(m_pEngine, _pPoints108, _rect.left,
				_rect.top, _rect.right, _rect.bottom);
	}

	/**
	 * 设置人脸关键点及面框
	 * @param _pPoints108
	 * @param _rect
	 */
	public boolean SetFaceInfo(float[] _pPoints108, Rect _rect) {
		return SetFacePoints(m_pEngine, _pPoints108, _rect.left,
				_rect.top, _rect.width(), _rect.height());
	}

	/**
	 * 设置输入图片方向
	 * @param _orientation
	 */
	public boolean SetOrientForAdjustInput(PG_Orientation _orientation) {

		// getMatrix returns a fresh array, so the model matrix is replaced rather than edited, and
		// the current view and projection are folded in before sending.
		m_pModelMatrix = _orientation.getMatrix();
		float []finalMatrix = CalcFinalMatrix();
		return SetMatrixForAdjustInput(m_pEngine, finalMatrix);
		
	}

	public native static boolean SetMatrixForAdjustInput(long _engineid,
			float []m);

	public native static boolean SetSizeForAdjustInput(long _engineid,
			int w_ins, int h_ins);

	public boolean SetSizeForAdjustInput(int w_ins, int h_ins) {
		return SetSizeForAdjustInput(m_pEngine, w_ins, h_ins);
	}

	public native static boolean SetRectForCutInput(long _engineid,
			float x, float y, float w, float h);

	public boolean SetRectForCutInput(float x, float y, float w, float h) {
		return SetRectForCutInput(m_pEngine, x, y, w, h);
	}

	/**
	 * 如果要输出正方形，输入图片不是正方形时，需要调用此函数
	 */
	public boolean SetParamForSquareImage(boolean _enable, float width, float height) {
		// The view and projection set here persist and are combined with whatever model matrix is
		// current, both now and on later orientation changes.
		if (_enable) {
			// Worked example with width 4 and height 3: squareLength is 5, modelScale is 0.8 and
			// cenW is 0.6. The width > height branch gives rate 0.75, a frustum of x in
			// -0.75..0.75 and y in -1..1 with near 0.6, and the eye at z = 0.8 looking at the
			// origin with y up. Height 4 and width 3 swap the roles, giving y in -0.75..0.75 with
			// the same near 0.6 and eye 0.8.
			float squareLength = (float) Math.sqrt(width * width
					+ height * height);
			float modelScale = squareLength != 0.0f ? width / squareLength : 0.0f;
			float cenW = squareLength != 0.0f ? height / squareLength : 0.0f;
		
			float rate = 1.0f;
			float zNear = 1.0f;
			float zFar = 100.0f;
			float zDis = 1.10001f;
			float left = -1.0f;
			float right = 1.0f;
			float bottom = -1.0f;
			float top = 1.0f;
		
			// Equal sides, including 0 by 0, skip both branches and keep the defaults: a -1..1
			// frustum with near 1 and the eye at z = 1.10001. If only one side is 0, rate and the
			// chosen near become 0. Matrix.frustumM then throws IllegalArgumentException, because
			// it rejects a zero-width or zero-height range and a near plane that is not above 0.
			if (width > height) {
				rate = height / width;
				left = -rate;
				right = rate;
				zNear = cenW;
				zDis = modelScale;
			} else if (width < height) {
				rate = width / height;
				bottom = -rate;
				top = rate;
				zNear = modelScale;
				zDis = cenW;
			}
		
			Matrix.setLookAtM(m_pViewMatrix, 0, 0.0f, 0.0f, zDis, 0.0f,
					0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
			Matrix.frustumM(m_pProjectionMatrix, 0, left, right, bottom, top,
					zNear, zFar);
		}else {
			// Disabling restores identity view and projection, so only the model (orientation)
			// matrix reaches the native side.
			Matrix.setIdentityM(m_pViewMatrix, 0);
			Matrix.setIdentityM(m_pProjectionMatrix, 0);
		}
		
		float []finalMatrix = CalcFinalMatrix();
		return SetMatrixForAdjustInput(m_pEngine, finalMatrix);
		
	}

	/**
	 * 设置磨皮强度
	 * @param _strength
	 */
	public boolean SetSkinSoftenStrength(int _strength) {
		return SetSkinSoftenStrength(m_pEngine, _strength);
	}

	public native static boolean SetSkinSoftenStrength(long _engineid,
			int _strength);

	public native static boolean SetLutFilterStrength(long _engineid,
			int _strength);

	/**
	 * 设置滤镜强度
	 * @param _strength
	 */
	public boolean SetLutFilterStrength(int _strength) {
		return SetLutFilterStrength(m_pEngine, _strength);
	}

	public native static boolean SetLutImageByPngPath(long _engineid,
			String _path, int _nReshape);

	public boolean SetLutImageByPngPath(String _path, int _nReshape) {
		return SetLutImageByPngPath(m_pEngine, _path, _nReshape);
	}

	public native static boolean SetLutImageByBitmap(long _engineid,
			Bitmap _bitmap, int _nReshape);

	public boolean SetLutImageByBitmap(Bitmap _bitmap, int _nReshape) {
		return SetLutImageByBitmap(m_pEngine, _bitmap, _nReshape);
	}

	public native static boolean SetDisplayMirroredEnable(long _engineid,
			boolean _enable);

	public boolean SetDisplayMirroredEnable(boolean _enable) {
		return SetDisplayMirroredEnable(m_pEngine, _enable);
	}

	public native static boolean SetBlendFilterStrength(long _engineid,
			int _strength);

	/**
	 * 设置融合滤镜强度
	 * @param _strength
	 */
	public boolean SetBlendFilterStrength(int _strength) {
		return SetBlendFilterStrength(m_pEngine, _strength);
	}

	public native static boolean SetBlendImageByPath(long _engineid,
			String _path, int _mode);

	public boolean SetBlendImageByPath(String _path, PG_BlendMode _mode) {
		return SetBlendImageByPath(m_pEngine, _path, _mode.getIndex());
	}

	public native static boolean SetParamForAdjustBlendImage(
			long _engineid, int x, int y, float []m, float centerX,
			float centerY, float scale, float alpha);

	public boolean SetParamForAdjustBlendImage(int x, int y, PG_Orientation _orientation, float centerX,
			float centerY, float scale, float alpha) {
		// Sends the orientation matrix alone; this path does not use the model, view or projection
		// fields.
		return SetParamForAdjustBlendImage(m_pEngine, x, y, _orientation.getMatrix(), centerX, centerY, scale, alpha);
	}

	public native static boolean SetVignetteParam(long _engineid, int x,
			int y, int w, int h, float rs, float dis);

	public boolean SetVignetteParam(int x, int y, int w, int h, float rs,
			float dis) {
		return SetVignetteParam(m_pEngine, x, y, w, h, rs, dis);
	}

	public native static boolean SetSharpnessStrength(long _engineid,
			int _strength);

	/**
	 * 设置图片锐化强度
	 * @param _strength
	 */
	public boolean SetSharpnessStrength(int _strength) {
		return SetSharpnessStrength(m_pEngine, _strength);
	}

	public native static boolean RunPGHelixEngine(long _engineid);

	public boolean RunPGHelixEngine() {
		return RunPGHelixEngine(m_pEngine);
	}

	public native static boolean GetOutputToJpegPath(long _engineid,
			String jpeg_path, int _quality);

	public boolean GetOutputToJpegPath(String jpeg_path, int _quality) {
		return GetOutputToJpegPath(m_pEngine, jpeg_path, _quality);
	}

	public native static boolean GetOutputToPngPath(long _engineid,
			String png_path, boolean _saveStencil);

	public boolean GetOutputToPngPath(String png_path, boolean _saveStencil) {
		return GetOutputToPngPath(m_pEngine, png_path, _saveStencil);
	}

	public native static boolean GetOutputToScreen(long _engineid,
			int w_out, int h_out);

	public boolean GetOutputToScreen(int w_out, int h_out) {
		return GetOutputToScreen(m_pEngine, w_out, h_out);
	}

	public native static boolean GetOutputToBitmap(long _engineid,
			Bitmap bitmap);

	public boolean GetOutputToBitmap(Bitmap bitmap) {
		return GetOutputToBitmap(m_pEngine, bitmap);
	}

	public native static int GetActualOutputWidth(long _engineid);

	public int GetActualOutputWidth() {
		return GetActualOutputWidth(m_pEngine);
	}

	public native static int GetActualOutputHeight(long _engineid);

	public int GetActualOutputHeight() {
		return GetActualOutputHeight(m_pEngine);
	}

	public native static boolean SetPGEffect(long _engineid, String _path);

	/**
	 * 设置动效
	 * @param _path
	 */
	public boolean SetPGEffect(String _path) {
		return SetPGEffect(m_pEngine, _path);
	}

	public native static boolean SetPGEffectStrength(long _engineid,
			int _strength);

	/**
	 * 设置动效强度
	 * @param _strength
	 */
	public boolean SetPGEffectStrength(int _strength) {
		return SetPGEffectStrength(m_pEngine, _strength);
	}

	public native static boolean SetPGTexture(long _engineid, int _nSlot,
			String _path);

	/**
	 * 设置动效材质
	 * @param _nSlot 材质编号
	 * @param _path  材质路径
	 */
	public boolean SetPGTexture(int _nSlot, String _path) {
		return SetPGTexture(m_pEngine, _nSlot, _path);
	}

	public native static boolean SetWatermarkByPath(long _engineid,
			String _path, int _mode);

	public boolean SetWatermarkByPath(String _path, PG_BlendMode _mode) {
		return SetWatermarkByPath(m_pEngine, _path, _mode.getIndex());
	}

	public native static boolean SetParamForAdjustWatermark(
			long _engineid, float right, float bottom, float scale,
			float rotate, float alpha, float valid);

	public boolean SetParamForAdjustWatermark(float x, float y, float w, float h,
			float angle, float alpha) {
		return SetParamForAdjustWatermark(m_pEngine, x, y, w, h, angle, alpha);
	}

	public native static boolean SetWatermarkStrength(long _engineid,
			int _strength);

	/**
	 * 设置水印强度
	 * @param _strength
	 */
	public boolean SetWatermarkStrength(int _strength) {
		return SetWatermarkStrength(m_pEngine, _strength);
	}

	public native static boolean SetClearColor(long _engineid,
			int red, int green, int blue);

	public boolean SetClearColor(int red, int green, int blue) {
		return SetClearColor(m_pEngine, red, green, blue);
	}

	public native static boolean SetOutputImage2Input(long _engineid);

	public boolean SetOutputImage2Input() {
		return SetOutputImage2Input(m_pEngine);
	}

	/**
	 * Declared without an instance wrapper, so callers pass the handle themselves.
	 */
	public final static native boolean adjustImage(long _engineid, int _nFacePoints, boolean _openBeauty,
			int _smmothnessLevel, float _duskenShape, float _eyeStrength,
			float _eyeBrowStrength, float _mouth1Strength, boolean _eyeBrowShapeOn,
			boolean _eyeAngleOn, int _bigeyeRatioStrength, boolean _eyeWidthOn);
	
	/**
	 * Native engine handle shared by every wrapper; it is 0 until an InitialiseEngine overload
	 * succeeds.
	 */
	private long m_pEngine;
	static {
		// Runs when the class is first initialized. If the library cannot be found,
		// System.loadLibrary throws UnsatisfiedLinkError and no method of this class can be used.
		System.loadLibrary("PGHelixEngine");
	}

}
