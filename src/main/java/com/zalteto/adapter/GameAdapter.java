/*
 * Feeds a RecyclerView whose first position is an optional header view and whose other positions
 * each hold one row of tiles. Every setter replaces its data and calls notifyDataSetChanged, so
 * any change rebinds all rows. Each bind rebuilds a row's tiles from scratch and applies the
 * excluded and reserved id lists as they are at that moment. Taps on playable tiles go to the
 * single OnItemClickListener.
 */
package com.zalteto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalteto.R;
import com.zalteto.bean.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The game list: the header view (history, user) first, then one row of game tiles per inner list.
 * Excluded games are left out; reserved games are shown dimmed and cannot be started.
 */
public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(GameItem item);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    private final List<List<GameItem>> mRows = new ArrayList<>();
    /**
     * Either id list can be replaced with null through its setter; onBindViewHolder then treats
     * null as an empty list.
     */
    private List<String> mExcludedGames = new ArrayList<>();
    private List<String> mReservedGames = new ArrayList<>();
    private View mHeaderView;
    /**
     * Starts true, so rows fade in on every bind until setAnimate(false) is called.
     */
    private boolean mAnimate = true;
    private OnItemClickListener mListener;

    public GameAdapter(Context context) {
        mContext = context;
    }

    public void setAnimate(boolean animate) {
        mAnimate = animate;
    }

    public void refreshData(List<List<GameItem>> rows) {
        mRows.clear();
        mRows.addAll(rows);
        notifyDataSetChanged();
    }

    public void setExcludedGames(List<String> ids) {
        mExcludedGames = ids;
        notifyDataSetChanged();
    }

    public void setReservedGames(List<String> ids) {
        mReservedGames = ids;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    /** True when the header's history list has games. */
    public boolean hasHistory() {
        // Looks inside the header for the history RecyclerView and asks its adapter for a count.
        // No header, no such view or no adapter all count as no history.
        if (mHeaderView == null) {
            return false;
        }
        RecyclerView history = mHeaderView.findViewById(R.id.rv_game_history);
        return history != null && history.getAdapter() != null && history.getAdapter().getItemCount() > 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Is 0 or 1, and every row position is shifted by it. With a header and 3 rows, getItemCount
     * is 4 and position 2 binds mRows.get(1).
     */
    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mRows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // The one header instance becomes the holder's view. RecyclerView layout params make
            // it span the full width and keep its own height.
            view = mHeaderView;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_row, parent, false);
        }
        // Holders cache no child views, so each bind looks the children up again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        LinearLayout row = (LinearLayout) holder.itemView;
        // A recycled row still holds the tiles of its previous position, so those are removed
        // before the new tiles are added.
        row.removeAllViews();
        for (GameItem item : mRows.get(position - headerCount())) {
            if (mExcludedGames != null && mExcludedGames.contains(item.gameId)) {
                continue;
            }
            View tile = LayoutInflater.from(mContext).inflate(R.layout.item_game, row, false);
            ((TextView) tile.findViewById(R.id.tv_game_name)).setText(item.name);
            Glide.with(mContext).load(item.icon).into((ImageView) tile.findViewById(R.id.iv_game_icon));
            // Reserved tiles stay visible at half opacity and get no click listener. Each tile is
            // freshly inflated, so no tile carries a listener from an earlier bind.
            if (mReservedGames != null && mReservedGames.contains(item.gameId)) {
                tile.setAlpha(0.5f);
            } else {
                tile.setOnClickListener(v -> {
                    // The listener is read at tap time, so a listener set after binding still
                    // receives clicks.
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                });
            }
            row.addView(tile);
        }
        if (mAnimate) {
            row.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
        }
    }
}
