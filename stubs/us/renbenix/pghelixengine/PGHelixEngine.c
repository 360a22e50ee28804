/*
 * Stand-in for libPGHelixEngine, the native effect engine behind us.renbenix.pghelixengine.PGHelixEngine.
 * It applies no filter: each engine keeps its input (JPEG/PNG bytes, a Bitmap or a texture id) and its
 * settings, Run checks that there is an input, and the outputs hand the input back unchanged (the same
 * file bytes, or the picture drawn into the Bitmap at the Bitmap's size). The output size is the one set
 * by SetSizeForAdjustInput, else the input's own size (read from the JPEG/PNG header or the Bitmap).
 * Nothing is drawn to a screen. Built by build/pghelixengine.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int jpegInput, texture, inW, inH, outW, outH, ran;
    unsigned char *data;
    long size;
    jobject bitmap;
    float matrix[16], cut[4], blend[8], vignette[6], watermarkParam[6], face[4];
    int skin, lut, lutMode, hasLut, blendStrength, blendMode, sharp, pgStrength, watermarkStrength,
        watermarkMode, mirrored, clear[3], portrait[2], facePoints;
    char *pgEffect, *lutPath, *blendPath, *watermarkPath, *textures[8];
} Engine;

#define FN(ret, name) JNIEXPORT ret JNICALL Java_us_renbenix_pghelixengine_PGHelixEngine_##name
#define ENGINE(id) Engine *e = (Engine *) (intptr_t) (id); if (e == NULL) return JNI_FALSE
#define SET_INT(name, field) FN(jboolean, name)(JNIEnv *env, jclass c, jlong id, jint v) \
    { ENGINE(id); e->field = v; return JNI_TRUE; }

static char *copy_string(JNIEnv *env, char *old, jstring s) {
    free(old);
    if (s == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static void clear_input(JNIEnv *env, Engine *e) {
    free(e->data);
    e->data = NULL;
    e->size = 0;
    if (e->bitmap != NULL) (*env)->DeleteGlobalRef(env, e->bitmap);
    e->bitmap = NULL;
    e->texture = 0;
    e->inW = e->inH = 0;
    e->ran = 0;
}

/* Reads the picture size from a JPEG frame header or a PNG IHDR chunk; 0 when the bytes are neither. */
static int read_size(Engine *e) {
    unsigned char *d = e->data;
    long n = e->size, i = 2;
    if (n > 24 && memcmp(d, "\x89PNG\r\n\x1a\n", 8) == 0) {
        e->inW = (d[16] << 24) | (d[17] << 16) | (d[18] << 8) | d[19];
        e->inH = (d[20] << 24) | (d[21] << 16) | (d[22] << 8) | d[23];
        return 1;
    }
    if (n < 4 || d[0] != 0xFF || d[1] != 0xD8) return 0;
    while (i + 9 < n) {
        if (d[i] != 0xFF) return 0;
        int m = d[i + 1];
        if (m == 0xFF) { i++; continue; }
        if (m == 0x01 || (m >= 0xD0 && m <= 0xD8)) { i += 2; continue; }
        if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
            e->inH = (d[i + 5] << 8) | d[i + 6];
            e->inW = (d[i + 7] << 8) | d[i + 8];
            return e->inW > 0 && e->inH > 0;
        }
        i += 2 + ((d[i + 2] << 8) | d[i + 3]);
    }
    return 0;
}

static jboolean set_bytes(Engine *e, const void *bytes, long size) {
    e->data = malloc(size > 0 ? size : 1);
    memcpy(e->data, bytes, size);
    e->size = size;
    return read_size(e) ? JNI_TRUE : JNI_FALSE;
}

static jboolean set_file(JNIEnv *env, Engine *e, jstring path) {
    clear_input(env, e);
    if (path == NULL) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    void *bytes = malloc(size > 0 ? size : 1);
    jboolean ok = fread(bytes, 1, size, f) == (size_t) size && set_bytes(e, bytes, size);
    free(bytes);
    fclose(f);
    return ok;
}

static int bitmap_int(JNIEnv *env, jobject bitmap, const char *method) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, method, "()I"));
}

/* The input as a Bitmap: the one given, or the file bytes decoded by BitmapFactory. */
static jobject source_bitmap(JNIEnv *env, Engine *e) {
    if (e->bitmap != NULL) return e->bitmap;
    if (e->data == NULL) return NULL;
    jbyteArray bytes = (*env)->NewByteArray(env, e->size);
    (*env)->SetByteArrayRegion(env, bytes, 0, e->size, (const jbyte *) e->data);
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    jmethodID decode = (*env)->GetStaticMethodID(env, factory, "decodeByteArray", "([BII)Landroid/graphics/Bitmap;");
    return (*env)->CallStaticObjectMethod(env, factory, decode, bytes, 0, (jint) e->size);
}

/* Writes the input file bytes as they are, or compresses a Bitmap input in the given format. */
static jboolean write_output(JNIEnv *env, Engine *e, jstring path, const char *format, jint quality) {
    if (!e->ran || path == NULL) return JNI_FALSE;
    if (e->data != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        FILE *f = fopen(p, "wb");
        (*env)->ReleaseStringUTFChars(env, path, p);
        if (f == NULL) return JNI_FALSE;
        jboolean ok = fwrite(e->data, 1, e->size, f) == (size_t) e->size;
        return fclose(f) == 0 && ok;
    }
    if (e->bitmap == NULL) return JNI_FALSE;
    jclass fmtCls = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject fmt = (*env)->GetStaticObjectField(env, fmtCls,
            (*env)->GetStaticFieldID(env, fmtCls, format, "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass outCls = (*env)->FindClass(env, "java/io/FileOutputStream");
    jobject out = (*env)->NewObject(env, outCls, (*env)->GetMethodID(env, outCls, "<init>", "(Ljava/lang/String;)V"), path);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jclass bmCls = (*env)->GetObjectClass(env, e->bitmap);
    jboolean ok = (*env)->CallBooleanMethod(env, e->bitmap, (*env)->GetMethodID(env, bmCls, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), fmt, quality, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, outCls, "close", "()V"));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    return ok;
}

FN(jlong, NewPGHelixEngine)(JNIEnv *env, jclass c, jboolean isJpegInput) {
    Engine *e = calloc(1, sizeof(Engine));
    e->jpegInput = isJpegInput;
    for (int i = 0; i < 16; i += 5) e->matrix[i] = 1;
    e->cut[2] = e->cut[3] = 1;
    return (jlong) (intptr_t) e;
}

FN(jlong, NewPGSkinPrettifyEngine)(JNIEnv *env, jclass c, jboolean isJpegInput, jstring modelPath) {
    return Java_us_renbenix_pghelixengine_PGHelixEngine_NewPGHelixEngine(env, c, isJpegInput);
}

FN(void, DestroyPGHelixEngine)(JNIEnv *env, jclass c, jlong id) {
    Engine *e = (Engine *) (intptr_t) id;
    if (e == NULL) return;
    clear_input(env, e);
    free(e->pgEffect); free(e->lutPath); free(e->blendPath); free(e->watermarkPath);
    for (int i = 0; i < 8; i++) free(e->textures[i]);
    free(e);
}

FN(jboolean, SetInputImageByJpegPath)(JNIEnv *env, jclass c, jlong id, jstring path, jint fullScreen) {
    ENGINE(id);
    return set_file(env, e, path);
}

FN(jboolean, SetInputImageByPngPath)(JNIEnv *env, jclass c, jlong id, jstring path) {
    ENGINE(id);
    return set_file(env, e, path);
}

FN(jboolean, SetInputImageByBitmap)(JNIEnv *env, jclass c, jlong id, jobject bitmap) {
    ENGINE(id);
    clear_input(env, e);
    if (bitmap == NULL) return JNI_FALSE;
    e->bitmap = (*env)->NewGlobalRef(env, bitmap);
    e->inW = bitmap_int(env, bitmap, "getWidth");
    e->inH = bitmap_int(env, bitmap, "getHeight");
    return JNI_TRUE;
}

FN(jboolean, SetInputImageByTexture)(JNIEnv *env, jclass c, jlong id, jint texture) {
    ENGINE(id);
    int w = e->inW, h = e->inH;
    clear_input(env, e);
    e->texture = texture;
    e->inW = w;
    e->inH = h;
    return JNI_TRUE;
}

FN(jboolean, SetInputImageByJpegBuffer)(JNIEnv *env, jclass c, jlong id, jbyteArray data, jint size) {
    ENGINE(id);
    clear_input(env, e);
    if (data == NULL || size <= 0 || size > (*env)->GetArrayLength(env, data)) return JNI_FALSE;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jboolean ok = set_bytes(e, bytes, size);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return ok;
}

FN(jboolean, SetPortraitEditorParam)(JNIEnv *env, jclass c, jlong id, jint x, jint y) {
    ENGINE(id);
    e->portrait[0] = x;
    e->portrait[1] = y;
    return JNI_TRUE;
}

FN(jboolean, SetFacePoints)(JNIEnv *env, jclass c, jlong id, jfloatArray points, jint x, jint y, jint w, jint h) {
    ENGINE(id);
    e->facePoints = points != NULL ? (*env)->GetArrayLength(env, points) / 2 : 0;
    e->face[0] = x; e->face[1] = y; e->face[2] = w; e->face[3] = h;
    return JNI_TRUE;
}

FN(jboolean, SetMatrixForAdjustInput)(JNIEnv *env, jclass c, jlong id, jfloatArray m) {
    ENGINE(id);
    if (m == NULL || (*env)->GetArrayLength(env, m) < 16) return JNI_FALSE;
    (*env)->GetFloatArrayRegion(env, m, 0, 16, e->matrix);
    return JNI_TRUE;
}

FN(jboolean, SetSizeForAdjustInput)(JNIEnv *env, jclass c, jlong id, jint w, jint h) {
    ENGINE(id);
    e->outW = w;
    e->outH = h;
    return JNI_TRUE;
}

FN(jboolean, SetRectForCutInput)(JNIEnv *env, jclass c, jlong id, jfloat x, jfloat y, jfloat w, jfloat h) {
    ENGINE(id);
    e->cut[0] = x; e->cut[1] = y; e->cut[2] = w; e->cut[3] = h;
    return JNI_TRUE;
}

SET_INT(SetSkinSoftenStrength, skin)
SET_INT(SetLutFilterStrength, lut)
SET_INT(SetBlendFilterStrength, blendStrength)
SET_INT(SetSharpnessStrength, sharp)
SET_INT(SetPGEffectStrength, pgStrength)
SET_INT(SetWatermarkStrength, watermarkStrength)

FN(jboolean, SetLutImageByPngPath)(JNIEnv *env, jclass c, jlong id, jstring path, jint reshape) {
    ENGINE(id);
    e->lutPath = copy_string(env, e->lutPath, path);
    e->hasLut = path != NULL;
    e->lutMode = reshape;
    return JNI_TRUE;
}

FN(jboolean, SetLutImageByBitmap)(JNIEnv *env, jclass c, jlong id, jobject bitmap, jint reshape) {
    ENGINE(id);
    e->lutPath = copy_string(env, e->lutPath, NULL);
    e->hasLut = bitmap != NULL;
    e->lutMode = reshape;
    return JNI_TRUE;
}

FN(jboolean, SetDisplayMirroredEnable)(JNIEnv *env, jclass c, jlong id, jboolean enable) {
    ENGINE(id);
    e->mirrored = enable;
    return JNI_TRUE;
}

FN(jboolean, SetBlendImageByPath)(JNIEnv *env, jclass c, jlong id, jstring path, jint mode) {
    ENGINE(id);
    e->blendPath = copy_string(env, e->blendPath, path);
    e->blendMode = mode;
    return JNI_TRUE;
}

FN(jboolean, SetParamForAdjustBlendImage)(JNIEnv *env, jclass c, jlong id, jint x, jint y, jfloatArray m,
        jfloat centerX, jfloat centerY, jfloat scale, jfloat alpha) {
    ENGINE(id);
    float p[8] = {x, y, centerX, centerY, scale, alpha, 0, 0};
    memcpy(e->blend, p, sizeof(p));
    return JNI_TRUE;
}

FN(jboolean, SetVignetteParam)(JNIEnv *env, jclass c, jlong id, jint x, jint y, jint w, jint h, jfloat rs, jfloat dis) {
    ENGINE(id);
    float p[6] = {x, y, w, h, rs, dis};
    memcpy(e->vignette, p, sizeof(p));
    return JNI_TRUE;
}

FN(jboolean, RunPGHelixEngine)(JNIEnv *env, jclass c, jlong id) {
    ENGINE(id);
    e->ran = e->data != NULL || e->bitmap != NULL || e->texture != 0;
    return e->ran ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, GetOutputToJpegPath)(JNIEnv *env, jclass c, jlong id, jstring path, jint quality) {
    ENGINE(id);
    return write_output(env, e, path, "JPEG", quality);
}

FN(jboolean, GetOutputToPngPath)(JNIEnv *env, jclass c, jlong id, jstring path, jboolean saveStencil) {
    ENGINE(id);
    return write_output(env, e, path, "PNG", 100);
}

FN(jboolean, GetOutputToScreen)(JNIEnv *env, jclass c, jlong id, jint w, jint h) {
    ENGINE(id);
    return e->ran ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, GetOutputToBitmap)(JNIEnv *env, jclass c, jlong id, jobject bitmap) {
    ENGINE(id);
    if (!e->ran || bitmap == NULL) return JNI_FALSE;
    jobject source = source_bitmap(env, e);
    if (source == NULL || (*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    jclass rectCls = (*env)->FindClass(env, "android/graphics/Rect");
    jobject dst = (*env)->NewObject(env, rectCls, (*env)->GetMethodID(env, rectCls, "<init>", "(IIII)V"),
            0, 0, bitmap_int(env, bitmap, "getWidth"), bitmap_int(env, bitmap, "getHeight"));
    jclass canvasCls = (*env)->FindClass(env, "android/graphics/Canvas");
    jobject canvas = (*env)->NewObject(env, canvasCls,
            (*env)->GetMethodID(env, canvasCls, "<init>", "(Landroid/graphics/Bitmap;)V"), bitmap);
    (*env)->CallVoidMethod(env, canvas, (*env)->GetMethodID(env, canvasCls, "drawBitmap",
            "(Landroid/graphics/Bitmap;Landroid/graphics/Rect;Landroid/graphics/Rect;Landroid/graphics/Paint;)V"),
            source, NULL, dst, NULL);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return JNI_FALSE; }
    return JNI_TRUE;
}

FN(jint, GetActualOutputWidth)(JNIEnv *env, jclass c, jlong id) {
    Engine *e = (Engine *) (intptr_t) id;
    return e == NULL ? 0 : e->outW > 0 ? e->outW : e->inW;
}

FN(jint, GetActualOutputHeight)(JNIEnv *env, jclass c, jlong id) {
    Engine *e = (Engine *) (intptr_t) id;
    return e == NULL ? 0 : e->outH > 0 ? e->outH : e->inH;
}

FN(jboolean, SetPGEffect)(JNIEnv *env, jclass c, jlong id, jstring path) {
    ENGINE(id);
    e->pgEffect = copy_string(env, e->pgEffect, path);
    return JNI_TRUE;
}

FN(jboolean, SetPGTexture)(JNIEnv *env, jclass c, jlong id, jint slot, jstring path) {
    ENGINE(id);
    if (slot < 0 || slot >= 8) return JNI_FALSE;
    e->textures[slot] = copy_string(env, e->textures[slot], path);
    return JNI_TRUE;
}

FN(jboolean, SetWatermarkByPath)(JNIEnv *env, jclass c, jlong id, jstring path, jint mode) {
    ENGINE(id);
    e->watermarkPath = copy_string(env, e->watermarkPath, path);
    e->watermarkMode = mode;
    return JNI_TRUE;
}

FN(jboolean, SetParamForAdjustWatermark)(JNIEnv *env, jclass c, jlong id, jfloat right, jfloat bottom,
        jfloat scale, jfloat rotate, jfloat alpha, jfloat valid) {
    ENGINE(id);
    float p[6] = {right, bottom, scale, rotate, alpha, valid};
    memcpy(e->watermarkParam, p, sizeof(p));
    return JNI_TRUE;
}

FN(jboolean, SetClearColor)(JNIEnv *env, jclass c, jlong id, jint r, jint g, jint b) {
    ENGINE(id);
    e->clear[0] = r; e->clear[1] = g; e->clear[2] = b;
    return JNI_TRUE;
}

/* The output is the input, so it is already in place. */
FN(jboolean, SetOutputImage2Input)(JNIEnv *env, jclass c, jlong id) {
    ENGINE(id);
    return e->ran ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, adjustImage)(JNIEnv *env, jclass c, jlong id, jint facePoints, jboolean openBeauty, jint smoothness,
        jfloat dusken, jfloat eye, jfloat eyeBrow, jfloat mouth, jboolean eyeBrowShape, jboolean eyeAngle,
        jint bigEye, jboolean eyeWidth) {
    ENGINE(id);
    e->facePoints = facePoints;
    e->skin = openBeauty ? smoothness : 0;
    return JNI_TRUE;
}
