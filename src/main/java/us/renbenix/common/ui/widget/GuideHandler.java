/*
 * Shows a guide overlay over an Activity: a tinted full-screen layer added to the decor view, a
 * clickable area over a target view, an instruction image centered on that target, and a tip text
 * placed beside it. Callers build it with create and the chained setters, then call showOn. showOn
 * checks and increments a per-key show count kept in SharedPreferences, waits for the target's
 * global layout if the target is not attached, and then startView inflates and positions
 * everything. Taps on the layer or the target area call dismiss, which removes the layer. The
 * static helpers read or overwrite the same counts without showing anything.
 */
package us.renbenix.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import us.renbenix.camera.common.R;
import us.renbenix.common.util.UIUtils;

public class GuideHandler {

    // 垂直gravity
    public enum VerticalGravity {
        /**
         * getYForTip puts the tip above the target for TOP and below it for BOTTOM, each pushed
         * away by the vertical adjustment.
         */
        TOP,
        BOTTOM
    }

    // 水平gravity
    public enum Gravity {
        LEFT, // 在target view左侧
        CENTER, // 在target view中心
        RIGHT, // 在target view右侧
        CENTER_IN_VIEW, // 在target view中心，垂直方向尽量贴近指导标识上方
        ALIGN_RIGHT // 与target view右对齐
    }

    /**
     * Each key in this preferences file stores how many times that guide has been shown; missing
     * keys read as 0.
     */
    private static final String PREF_FILE = "guide_handler_count";

    // 指导控制
    private String mControlKey;
    /**
     * Maximum number of shows for mControlKey; with an empty key or a value of 0 or less, showOn
     * neither checks nor counts.
     */
    private int mControlShowTime;

    // instruction控制
    private Drawable mInstructionDrawable;
    /**
     * Like the other InSp offsets, this is turned into pixels by multiplying by the display
     * density.
     */
    private int mYAdjustmentInstructionInSp = 0; // 指导标识垂直方向位置调整

    // tip控制
    private String mTipText;
    private int mTipBackgroundResId;
    private int mTipTextColor = Color.parseColor("#ffffffff");
    private Gravity mTipGravity = Gravity.CENTER;
    private VerticalGravity mTipVerticalGravity = VerticalGravity.TOP;
    private int mXAdjustmentInSp = 10; // 气泡水平位置调整
    private int mYAdjustmentInSp = 10; // 气泡垂直位置调整

    // 目标View
    private View mTargetView;
    // 遮罩颜色
    private int mOverlayColor = Color.parseColor("#55000000");

    /**
     * Non-null from startView until dismiss; this is the layer holding the target area,
     * instruction and tip views.
     */
    protected FrameLayout mOverlayLayout;
    private boolean mIsDispatchClickToTargetView;
    private Activity mActivity;

    /**
     * showOn sets this even when the overlay is still waiting for the target's layout, so it can
     * be true before anything is on screen.
     */
    private boolean mIsShowing;

    private GuideHandler(Activity activity) {
        mActivity = activity;
    }

    public static GuideHandler create(Activity activity) {
        return new GuideHandler(activity);
    }

    /**
     * Overwrites the stored count for every key in one apply. For example, writing the limit stops
     * further shows, and writing 0 allows them again.
     */
    public static void markControl(Context context, List<String> keys, int num) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.putInt(key, num);
        }
        editor.apply();
    }

    public static boolean isControlShow(Context context, String key, int controlNum) {
        if (context == null)
            return false;

        if (TextUtils.isEmpty(key) || controlNum <= 0)
            return false;

        int showNum = getInt(context, key);
        // A read-only check that one more show still fits: with limit 3, a stored 2 gives true and
        // a stored 3 gives false. Unlike showOn, a limit of 0 or less yields false here.
        return showNum + 1 <= controlNum;
    }

    public GuideHandler withControl(String key, int controlNum) {
        mControlKey = key;
        mControlShowTime = controlNum;
        return this;
    }

    public GuideHandler instructionDrawable(Drawable drawable) {
        mInstructionDrawable = drawable;
        return this;
    }

    public GuideHandler instructionAdjustment(int instructionYAdjustmentInSp) {
        mYAdjustmentInstructionInSp = instructionYAdjustmentInSp;
        return this;
    }

    public GuideHandler tipText(String tip) {
        mTipText = tip;
        return this;
    }

    public GuideHandler tipBackgroundResId(int resId) {
        mTipBackgroundResId = resId;
        return this;
    }

    public GuideHandler tipAdjustment(int xAdjustmentInSp, int yAdjustmentInSp) {
        mXAdjustmentInSp = xAdjustmentInSp;
        mYAdjustmentInSp = yAdjustmentInSp;
        return this;
    }

    public GuideHandler tipTextColor(int color) {
        mTipTextColor = color;
        return this;
    }

    public GuideHandler tipGravity(Gravity gravity) {
        mTipGravity = gravity;
        return this;
    }

    public GuideHandler tipVerticalGravity(VerticalGravity verticalGravity) {
        mTipVerticalGravity = verticalGravity;
        return this;
    }

    public GuideHandler setDispatchClickToTargetView(boolean dispatchToTargetView) {
        mIsDispatchClickToTargetView = dispatchToTargetView;
        return this;
    }

    public GuideHandler overlayColor(int color) {
        mOverlayColor = color;
        return this;
    }

    public boolean showOn(View targetView) {
        if (!TextUtils.isEmpty(mControlKey) && mControlShowTime > 0) {
            // The count is saved before the overlay is built, so a deferred display still counts.
            // With limit 2, the first two calls store 1 and 2, and the third returns false.
            int showNum = getInt(mActivity, mControlKey);
            int newShowNum = showNum + 1;
            if (newShowNum > mControlShowTime) {
                return false;
            }
            putInt(mActivity, mControlKey, newShowNum);
        }

        mTargetView = targetView;
        if (mInstructionDrawable == null) {
            mInstructionDrawable = mActivity.getResources().getDrawable(
                    R.drawable.anim_instruction_guide_tap);
        }

        setupView();
        mIsShowing = true;
        return true;
    }

    public boolean isShowing(){
        return mIsShowing;
    }

    public void dismiss(){
        mIsShowing = false;

        if (mOverlayLayout != null && mOverlayLayout.getParent() != null){
            ((ViewGroup) mOverlayLayout.getParent()).removeView(mOverlayLayout);
        }

        // With the reference cleared, a repeat call only resets the flag.
        mOverlayLayout = null;
    }

    private void setupView() {
        if (!ViewCompat.isAttachedToWindow(mTargetView)) {
            // An unattached target has no position or size yet, so startView waits for the next
            // global layout. The listener removes itself first so that it runs only once.
            mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mTargetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            startView();
                        }
                    });
        } else {
            startView();
        }
    }

    private void startView() {
        final float density = mActivity.getResources().getDisplayMetrics().density;
        // 将引导视图加入DecorView
        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // The layout must contain target_view_area, instruction and tip views with FrameLayout
        // params, as the casts below require. It is added to the decor view only after its views
        // are set up.
        mOverlayLayout = (FrameLayout) mActivity.getLayoutInflater().inflate(
                R.layout.vw_guide_layout, decorView, false);
        mOverlayLayout.setBackgroundColor(mOverlayColor);
        // 点击引导视图，直接消失
        mOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置target view点击事件
        View targetAreaHelper = mOverlayLayout.findViewById(R.id.target_view_area);
        // The target area's own listener consumes the tap, so the layer's listener does not also
        // fire. The click is forwarded to the target only when dispatching was enabled.
        targetAreaHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDispatchClickToTargetView && mTargetView != null) {
                    mTargetView.performClick();
                }
                dismiss();
            }
        });
        final ImageView instruction = (ImageView) mOverlayLayout.findViewById(R.id.instruction);
        final TextView tipTv = (TextView) mOverlayLayout.findViewById(R.id.tip);
        instruction.setBackgroundDrawable(mInstructionDrawable);
        if (mTipBackgroundResId != 0) {
            tipTv.setBackgroundResource(mTipBackgroundResId);
        }
        tipTv.setTextColor(mTipTextColor);
        tipTv.setText(mTipText);
        decorView.addView(mOverlayLayout,
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // 重新设置引导标识位置
        int[] location = new int[2];
        // The target's screen coordinates are used directly as margins inside the decor view.
        mTargetView.getLocationOnScreen(location);
        final int targetViewX = location[0];
        final int targetViewY = location[1];
        final int targetViewHeight = mTargetView.getHeight();

        final Point resultPointInstruction = new Point();
        instruction.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int instructionRealWidth = instruction.getMeasuredWidth();
        int instructionRealHeight = instruction.getMeasuredHeight();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) instruction.getLayoutParams();
        // The instruction is centered on the target: target x 100, width 200 and instruction width
        // 60 give x = 100 + 100 - 30 = 170. y is centered the same way, plus the adjustment.
        resultPointInstruction.x = mTargetView.getWidth() / 2 + targetViewX - instructionRealWidth / 2;
        resultPointInstruction.y = mTargetView.getHeight() / 2 + targetViewY
                - instructionRealHeight / 2 + (int)(mYAdjustmentInstructionInSp * density);
        // 水平无法完整显示，位置归0
        if (resultPointInstruction.x < 0)
            resultPointInstruction.x = 0;
        // Together with the check above, this keeps the instruction within the decor width,
        // shifting it left when it would run past the right edge.
        if (resultPointInstruction.x + instructionRealWidth > decorView.getWidth()) {
            resultPointInstruction.x = decorView.getWidth() - instructionRealWidth;
        }
        // RTL布局下用右边距定位
        if (UIUtils.isLaoutDirectionRtl()) {
            // In RTL the same spot is expressed as a right margin: decor width 1080, x 170 and
            // width 60 give 850.
            flp.setMargins(0, resultPointInstruction.y, decorView.getWidth() - resultPointInstruction.x - instructionRealWidth, 0);
        } else {
            flp.setMargins(resultPointInstruction.x, resultPointInstruction.y, 0, 0);
        }

        // 设置target view区域位置
        FrameLayout.LayoutParams flpTargetArea = (FrameLayout.LayoutParams) targetAreaHelper.getLayoutParams();
        flpTargetArea.width = mTargetView.getMeasuredWidth();
        flpTargetArea.height = mTargetView.getMeasuredHeight();
        if (UIUtils.isLaoutDirectionRtl()) {
            flpTargetArea.setMargins(0, targetViewY, decorView.getWidth() - targetViewX - flpTargetArea.width, 0);
        } else {
            flpTargetArea.setMargins(targetViewX, targetViewY, 0, 0);
        }

        // 重新设置tip位置
        Point resultPointTip = new Point();
        tipTv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tipRealWidth = tipTv.getMeasuredWidth();
        int tipRealHeight = tipTv.getMeasuredHeight();
        // 气泡宽度大于可视区域
        if (tipRealWidth > decorView.getWidth()) {
            // A tip wider than the decor view is positioned as if it were exactly as wide as the
            // decor view; its width is capped to match below.
            resultPointTip.x = getXForTip(mTipGravity, decorView.getWidth(), targetViewX, mXAdjustmentInSp * density);
        } else {
            resultPointTip.x = getXForTip(mTipGravity, tipRealWidth, targetViewX, mXAdjustmentInSp * density);
        }
        resultPointTip.y = getYForTip(mTipVerticalGravity, tipRealHeight, targetViewY, targetViewHeight, mYAdjustmentInSp * density);
        if (mTipGravity == Gravity.CENTER_IN_VIEW) {
            int lineLength = Float.valueOf(15.0f * density).intValue();
            // For CENTER_IN_VIEW, a line of 15 density units is left above the instruction, and a
            // tip ending above that line moves down to sit on it. With density 2, instruction y
            // 500, tip y 300 and tip height 80, lineY is 470 and the tip's y becomes 390.
            int lineY = resultPointInstruction.y - lineLength;
            if (lineY > resultPointTip.y + tipRealHeight) {
                resultPointTip.y = lineY - tipRealHeight;
            }
        }
        final FrameLayout.LayoutParams flpTip = (FrameLayout.LayoutParams) tipTv.getLayoutParams();
        if (tipRealWidth > decorView.getWidth()) {
            tipRealWidth = decorView.getWidth();
            flpTip.width = tipRealWidth;
        }
        // 水平无法完整显示，位置归0
        if (resultPointTip.x < 0) {
            // Left overflow is cut from the width: x -40 with width 300 becomes x 0 with width
            // 260.
            tipRealWidth = tipRealWidth + resultPointTip.x;
            flpTip.width = tipRealWidth;
            resultPointTip.x = 0;
        }
        if (resultPointTip.x + tipRealWidth > decorView.getWidth()) {
            // Right overflow is cut the same way, so the tip ends at the decor view's right edge.
            tipRealWidth = decorView.getWidth() - resultPointTip.x;
            flpTip.width = tipRealWidth;
        }
        // 布局完成后根据气泡实际高度重新计算Y坐标
        tipTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    tipTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    tipTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // After layout, the tip's real height may differ from the measured one, for
                // example when a capped width wraps the text. This one-shot listener recomputes
                // only the top margin, using a 20-unit line for CENTER_IN_VIEW, and overrides the
                // margin set below.
                int tipHeight = tipTv.getHeight();
                int topMargin = getYForTip(mTipVerticalGravity, tipHeight, targetViewY, targetViewHeight, mYAdjustmentInSp * density);
                if (mTipGravity == Gravity.CENTER_IN_VIEW) {
                    int lineLength = Float.valueOf(20.0f * density).intValue();
                    int lineY = resultPointInstruction.y - lineLength;
                    if (lineY > topMargin + tipHeight) {
                        topMargin = lineY - tipHeight;
                    }
                }
                // 设Y上的间距
                flpTip.topMargin = topMargin;
                // setLayoutParams requests another layout; the listener has already removed
                // itself, so it does not run again.
                tipTv.setLayoutParams(flpTip);
            }
        });
        // RTL特殊处理
        if (UIUtils.isLaoutDirectionRtl()) {
            // In RTL the tip spans the full width with centered text, so the computed x and width
            // are not used.
            flpTip.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipTv.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
            flpTip.setMargins(0, resultPointTip.y, 0, 0);
        } else {
            flpTip.setMargins(resultPointTip.x, resultPointTip.y, 0, 0);
        }
    }

    // 得到气泡x坐标
    private int getXForTip(Gravity gravity, int tipWidth, int targetViewX, float adjustment) {
        // LEFT ends the tip at the target's left edge and RIGHT starts it at the target's right
        // edge, both moved toward the target by the adjustment. ALIGN_RIGHT in LTR lines up the
        // right edges, less the adjustment. CENTER and CENTER_IN_VIEW center the tip: target x
        // 100, width 200 and tip width 120 give 140.
        if (gravity == Gravity.LEFT)
            return targetViewX - tipWidth + (int) adjustment;
        else if (gravity == Gravity.RIGHT)
            return targetViewX + mTargetView.getWidth() - (int) adjustment;
        else if (gravity == Gravity.ALIGN_RIGHT) {
            if (UIUtils.isLaoutDirectionRtl()) {
                return targetViewX + (int) adjustment + tipWidth;
            } else {
                return targetViewX + mTargetView.getWidth() - (int) adjustment - tipWidth;
            }
        }
        else
            return targetViewX + mTargetView.getWidth() / 2 - tipWidth / 2;
    }

    // 得到气泡y坐标
    private int getYForTip(VerticalGravity gravity, int tipHeight, int targetViewY, int targetViewHeight, float adjustment) {
        // Target y 400, height 100, tip height 80 and adjustment 20 give 300 for TOP and 520 for
        // BOTTOM.
        return VerticalGravity.BOTTOM == gravity ? targetViewY + targetViewHeight + (int) adjustment
                : targetViewY - tipHeight - (int) adjustment;
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).apply();
    }

    private static int getInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }
}
