/*
 * Makes the layout fill the height it is offered, or grow 50 dp past its content when the children
 * need more than that.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import us.renbenix.common.util.UIUtils;

public class PreeditFinishLayout extends LinearLayout {

    public PreeditFinishLayout(Context context) {
        super(context);
    }

    public PreeditFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreeditFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //大于零，需要限制高度
        //等于零，由子view决定高度
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        //修正无限制情况
        if(maxHeight == 0){
            // A zero size, as an unspecified spec usually carries, falls back to the screen
            // height.
            maxHeight = UIUtils.getScreenHeight();
        }
        //先测自己
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //若超出子view高度尺寸和，让其大一点.方式是重新测量
        if(getMeasuredHeight() > maxHeight) {
            // With an unspecified spec and a 1920 px screen, children totalling 2000 px give an
            // exact 2000 px plus 50 dp; children totalling 1200 px take the other branch and get
            // exactly 1920.
            getLayoutParams().height = getMeasuredHeight() + UIUtils.dp2px(50);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
            // The params height changes only for the second pass and goes back to WRAP_CONTENT
            // right after, so getLayoutParams must be non-null whenever this layout is measured.
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            getLayoutParams().height = maxHeight;
            super.onMeasure(widthMeasureSpec,  MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }

    }
}
