/*
 * Shows the current item of a camera setting group as a tinted icon and moves the group to its
 * next item on each click. setCameraSettingGroup binds the group and makes the view its own click
 * handler only when the group is present and enabled. onClick, setCurrent and
 * setCameraSettingGroup each load the current item's image and then reapply the stored color
 * index, so the tint always matches the item on screen. An optional listener is offered the next
 * item first, and its answer decides whether this view advances the group itself.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import us.renbenix.camera.settings.business.CameraSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.icecream.ui.widget.RedPointImageView;

public class CameraSettingGroupView extends RedPointImageView implements View.OnClickListener{
    private CameraSettingGroup mCameraSettingGroup;
    /**
     * Slot in the current item's tintColorRes array. It is kept so the same slot can be reapplied
     * whenever the shown item changes.
     */
    private int mColorIndex;

    public CameraSettingGroupView(Context context){
        this(context, null);
    }
    public CameraSettingGroupView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public CameraSettingGroupView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public void setOnCameraSettingItemChangedListener(OnCameraSettingItemChangedListener listener){
        mOnCameraSettingItemChangedListener = listener;
    }
    public void setCameraSettingGroup(CameraSettingGroup cameraSettingGroup){
        mCameraSettingGroup = cameraSettingGroup;
        if(mCameraSettingGroup != null && mCameraSettingGroup.isEnabled()){
            setImageResource(mCameraSettingGroup.getCurItem().imgResId);
            setColorIndex(mColorIndex);
            // Calls super directly because this class's own setOnClickListener ignores its
            // argument.
            super.setOnClickListener(this);
        }else{
            // A missing or disabled group also removes the click handler, so clicks stop changing
            // anything.
            super.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if(mCameraSettingGroup != null && mCameraSettingGroup.isEnabled()){
            if(mOnCameraSettingItemChangedListener != null){
                // Offers the item that setCurToNext would move to. A false result makes this view
                // advance the group and refresh the icon; true leaves the group untouched here.
                boolean result = mOnCameraSettingItemChangedListener.onCameraSettingItemChanged(mCameraSettingGroup.getNextItem());
                if(!result){
                    mCameraSettingGroup.setCurToNext();
                    setImageResource(mCameraSettingGroup.getCurItem().imgResId);
                    setColorIndex(mColorIndex);
                }
            }else{
                // With no listener set, every click on an enabled group advances it.
                mCameraSettingGroup.setCurToNext();
                setImageResource(mCameraSettingGroup.getCurItem().imgResId);
                setColorIndex(mColorIndex);
            }

        }
    }

    /**
     * Tints the current drawable with SRC_ATOP, so the color keeps only the icon's alpha shape.
     * The index is stored even when there is no group or tint array, so it takes effect on later
     * item changes. Example: with tintColorRes {a, b} and colorIndex 1, color resource b is
     * resolved and applied.
     */
    public void setColorIndex(int colorIndex){
        mColorIndex = colorIndex;
        if(mCameraSettingGroup != null){
            CameraSettingItem cameraSettingItem = mCameraSettingGroup.getCurItem();
            if(cameraSettingItem != null && cameraSettingItem.tintColorRes != null && cameraSettingItem.tintColorRes.length != 0){
                int colorResId = cameraSettingItem.tintColorRes[colorIndex];
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(this.getResources().getColor(colorResId), PorterDuff.Mode.SRC_ATOP);
                Drawable drawable = this.getDrawable();
                drawable.setColorFilter(porterDuffColorFilter);
            }
        }
    }
    /**
     * Jumps the group straight to an index and refreshes the icon and tint. A group must have been
     * set before this is called.
     */
    public void setCurrent(int index){
        mCameraSettingGroup.setCurToIndex(index);
        setImageResource(mCameraSettingGroup.getCurItem().imgResId);
        setColorIndex(mColorIndex);
    }
    /**
     * Left empty so outside code cannot replace the click handling; the view wires itself up
     * through super in setCameraSettingGroup.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {

    }

    /**
     * The single listener asked before each click-driven change. Null means the view always
     * advances on its own.
     */
    private OnCameraSettingItemChangedListener mOnCameraSettingItemChangedListener;
    public interface OnCameraSettingItemChangedListener{
        /**
         * @return： true的话setCurToNext任然在外部调用，false的话setCurToNext自己调用。
         */
        public boolean onCameraSettingItemChanged(CameraSettingItem destItem);
    }
}
