package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.icecream.R;

/**
 * This class draw the lock screen text and light show
 */
public class SlideView extends View {
    /**
     * text color gradient change group
     */
    private int[] mGradientColors;
    /**
     * the instance of mGradient color
     */
    private LinearGradient mGradient;
    /**
     * mGradient index
     */
    private int mGradientIndex;
    /**
     * the instance of the paint
     */
    private Paint mPaint;
    /**
     * lock screen text
     */
    private String mText = "";
    /**
     * text size length
     */
    private int mTextSize;
    /**
     * text left distance from left bound
     */
    private int mTextLeft;
    /**
     * text top distance from top bound
     */
    private int mTextTop;
    /**
     * mMatrix to change gradient location
     */
    private Matrix mMatrix;
    /**
     * is stop message handler update
     */
    private boolean mbStop = false;

    private float mDensity;
    /**
     * move step length
     */
    private static final int STEP_LENGTH = 5;
    /**
     * update handler's message type
     */
    private static final int MSG_UPDATE = 1;
    /**
     * handler's update interval
     */
    private static final int UPDATE_INTERVAL = 50;
    /**
     * gradient moving length
     */
    private int mSlidableLength;
    /**
     * handler to update the gradient movement
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UPDATE:
                    // After Stop() the loop ends without posting another message. Only InitViews
                    // clears mbStop, so a stopped view stays still.
                    if (mbStop){
                        return;
                    }
                    // The translation is applied before the increment, so the first frame draws
                    // the gradient at offset 0.
                    mMatrix.setTranslate(mGradientIndex, 0);
                    mGradient.setLocalMatrix(mMatrix);
                    invalidate();
                    // The product is a float, but compound assignment casts the sum back to int,
                    // so the fraction is dropped every step. At density 2.75 each step adds 13.75,
                    // and only 13 is kept.
                    mGradientIndex += mDensity * STEP_LENGTH;
                    // Once the highlight passes the slide width it restarts at the left edge, so
                    // the shine loops across the text.
                    if (mGradientIndex > mSlidableLength) {
                        mGradientIndex = 0;
                    }
                    // The handler reschedules itself every 50 ms, about 20 frames per second, for
                    // as long as the view is attached and mbStop stays false.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Constructor
     * @param context the instance of the context
     */
    public SlideView(Context context) {
        super(context);
        InitViews(); 
    } 
     
    /**
     * Constructor
     * @param context   the instance of the context
     * @param attrs     the attributes of the XML tag that is inflating the view.
     */
    public SlideView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        InitViews();
    }

    /**
     * Constructor
     * @param context the instance of the context
     * @param attrs the attributes of the XML tag that is inflating the view.
     * @param defStyle the default style to apply to this view. If 0, no style will be applied.
     */
    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitViews();
    }


    /**
     * Constructor
     * @param context the instance of the context
     * @param attrs the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr the default style to apply to this view. If 0, no style will be applied.
     * @param defStyleRes the default style to apply to this view. If 0, no style will be applied.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        InitViews();
    }

    /**
     * Implement this to do your drawing
     * @param canvas draw canvas
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setShader(mGradient); 
        canvas.drawText(mText, mTextLeft, mTextTop, mPaint); 
    } 
    
  
    /**
     * Init text, gradient and paint, and start the update loop
     */
    private void InitViews() { 
        mText = this.getResources().getString(R.string.lockscreen_slide_unlock);
        mbStop = false;

        mDensity = getResources().getDisplayMetrics().density;

        // gradient change group
        mGradientColors = new int[] { Color.argb(150, 255, 255, 255),
                Color.argb(150, 255, 255, 255), Color.argb(255, 255, 255, 255) };
        // mGradient
        mGradient = new LinearGradient(0, 0, 90 * mDensity, 0, mGradientColors,
                new float[] { 0, 0.7f, 1 }, Shader.TileMode.MIRROR); 
        
        mGradientIndex = 0; 
          
        mPaint = new Paint(); 
        mMatrix = new Matrix(); 
        
        mTextSize = (int)this.getResources().getDimension(R.dimen.lock_screen_text_size);
        mPaint.setTextSize(mTextSize); 
        mPaint.setAlpha(255); 
        
        mSlidableLength = (int) this.getResources().getDimension(R.dimen.lock_screen_slide_width);
        // The text is centred in the slide width, not in the view width. If the text is wider than
        // that width, mTextLeft goes negative.
        mTextLeft = (int) (mSlidableLength - mPaint.measureText(mText))/2;
        mTextTop = (int) (mDensity * 20);

        // Construction starts the update loop. The no-argument Handler binds to the constructing
        // thread's Looper, so the view must be built on a Looper thread.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL);
    } 

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mbStop && !mHandler.hasMessages(MSG_UPDATE)) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(MSG_UPDATE);
        super.onDetachedFromWindow();
    }

    /**
     * This is permanent; nothing in this class restarts the loop.
     */
    public void Stop(){
        mbStop = true;
    }
}
