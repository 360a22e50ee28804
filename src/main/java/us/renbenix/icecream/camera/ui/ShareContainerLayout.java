/*
 * A vertical LinearLayout that lays out share targets in rows of three. The static presets each
 * list six ShareType values ending with more. build turns an array into horizontal row layouts,
 * inflates one item per type, fills its icon and optional label from the enum's resources, and
 * routes every click to a single listener. build only appends, so calling it twice adds a second
 * set of rows. The listener may be set before or after build because each click reads the field at
 * click time.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.renbenix.common.Preconditions;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.UIUtils;
import us.renbenix.icecream.R;

public class ShareContainerLayout extends LinearLayout {

    /**
     * Six entries means build produces two full rows of three.
     */
    public static final ShareType[] RCN = { ShareType.wechat, ShareType.weibo, ShareType.qq, ShareType.qzone,
            ShareType.wechat_moments, ShareType.more };

    public static final ShareType[] RBR = { ShareType.whatsapp, ShareType.facebook_messenger, ShareType.facebook,
            ShareType.instagram, ShareType.facebook_lite, ShareType.more };

    public static final ShareType[] DEFAULT = { ShareType.shareit, ShareType.line, ShareType.instagram,
            ShareType.facebook, ShareType.bluetooth, ShareType.more };

    public static final ShareType[] RIN = { ShareType.shareit, ShareType.whatsapp, ShareType.facebook_messenger,
            ShareType.facebook, ShareType.instagram, ShareType.more };
    public static final ShareType[] SOUTHEAST_ASIA = { ShareType.facebook_messenger, ShareType.facebook, ShareType.line,
            ShareType.instagram, ShareType.facebook_lite, ShareType.more };

    /**
     * Each constant pairs an icon drawable with a label string, which build reads when filling an
     * item view.
     */
    public enum ShareType {
        line(R.drawable.ic_line, R.string.share_name_line),
        facebook_messenger(R.drawable.ic_messnger, R.string.share_name_facebook_messenger),
        facebook_lite(R.drawable.ic_facebooklite, R.string.share_name_facebook_lite),
        whatsapp(R.drawable.ic_whatsapp, R.string.share_name_whatsapp),

        shareit(R.drawable.ic_shareit, R.string.share_name_shareit),
        instagram(R.drawable.ic_instgram, R.string.share_name_instagram),
        facebook(R.drawable.ic_facebook, R.string.share_name_facebook),
        bluetooth(R.drawable.ic_bluetooth, R.string.share_name_bluetooth),

        weibo(R.drawable.ic_weibo, R.string.share_name_weibo),
        qq(R.drawable.ic_qq, R.string.share_name_qq),
        qzone(R.drawable.ic_qzone, R.string.share_name_qzone),
        wechat_moments(R.drawable.ic_wechat_moments, R.string.share_name_wechat_moments),
        wechat(R.drawable.ic_wechat, R.string.share_name_wechat),

        more(R.drawable.ic_more, R.string.share_name_more);

        private int drawableResId;
        private int textResId;

        ShareType(int drawableResId, int textResId) {
            this.drawableResId = drawableResId;
            this.textResId = textResId;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShareType type);
    }

    private OnItemClickListener mOnItemClickListener;

    public ShareContainerLayout(Context context) {
        this(context, null);
    }

    public ShareContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain to this one, so every instance is vertical and holds one
     * child per row.
     */
    public ShareContainerLayout(Context context, AttributeSet attrs, int defsyte) {
        super(context, attrs, defsyte);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Requires a non-null, non-empty array, checked through Preconditions.checkArgument. When
     * hasIcon is false the item labels are hidden rather than the icons.
     */
    public void build(final ShareType[] groupTypes, boolean hasIcon) {
        Preconditions.checkArgument(groupTypes != null && groupTypes.length > 0);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        LinearLayout lineLinearLayout = null;
        for (int i = 0; i < groupTypes.length; i++) {
            final ShareType shareType = groupTypes[i];
            // The column index picks row breaks: i = 0..5 gives 0,1,2,0,1,2, so new rows start at
            // i = 0 and i = 3.
            int position = i % 3;

            if (position == 0) {
                lineLinearLayout = new LinearLayout(getContext());
                lineLinearLayout.setOrientation(HORIZONTAL);
                lineLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Every row gets 34dp of horizontal padding, which insets its outer items from the
                // edges.
                int padding = UIUtils.dp2px(34);
                lineLinearLayout.setPadding(padding, 0, padding, 0);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first row has no top margin. Later rows get 15dp when labels are shown;
                // without labels they get 4dp, or 0 on phones flagged by ApiAdapter.isPoorPhone.
                if (i != 0) {
                    if (!hasIcon) {
                        if (ApiAdapter.isPoorPhone()) {
                            layoutParams.topMargin = 0;
                        } else {
                            layoutParams.topMargin = UIUtils.dp2px(4);
                        }
                    } else {
                        layoutParams.topMargin = UIUtils.dp2px(15);
                    }
                }
                addView(lineLinearLayout, layoutParams);
            }
            // The first iteration always has position 0, so a row exists before any item is added
            // to it.
            if (lineLinearLayout != null) {
                // The row is passed as parent only so the inflater can build matching layout
                // params; attachment happens below with explicit params. The casts assume the
                // item's first child is the ImageView and its second is the TextView.
                final ViewGroup actionGroup = (ViewGroup) inflater.inflate(R.layout.vw_share_item, lineLinearLayout, false);
                ((ImageView) actionGroup.getChildAt(0)).setImageResource(shareType.drawableResId);
                if (!hasIcon) {
                    ((TextView) actionGroup.getChildAt(1)).setVisibility(View.GONE);
                } else {
                    ((TextView) actionGroup.getChildAt(1)).setText(shareType.textResId);
                }

                // Each item's listener captures its own final shareType. A null listener makes
                // clicks do nothing.
                actionGroup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(shareType);
                        }
                    }
                });


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Giving the middle item weight 1 and zero width makes it take all leftover width
                // between the outer two. A row with only two items therefore stretches its second
                // one.
                if (position == 1) {
                    layoutParams.weight = 1.0f;
                    layoutParams.width = 0;
                }
                lineLinearLayout.addView(actionGroup, layoutParams);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null disables click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener onGroupClickListener) {
        this.mOnItemClickListener = onGroupClickListener;
    }

}
