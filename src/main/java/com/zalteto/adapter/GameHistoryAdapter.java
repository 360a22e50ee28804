/*
 * Shows the play history from HistoryGameDao as icon-and-name tiles. reload is the only way data
 * arrives. It reads every stored game on the calling thread, replaces the list, redraws, and then
 * reports the new count to the item listener.
 */
package com.zalteto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalteto.R;
import com.zalteto.bean.HistoryGame;
import com.zalteto.db.HistoryGameDao;

import java.util.ArrayList;
import java.util.List;

/** The played games from HistoryGameDao, newest first; a tap hands the game and its position on. */
public class GameHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnGameClickListener {
        void onGameClick(HistoryGame game, String from);
    }

    /** Told how many games the history holds after each reload. */
    public interface OnItemListener {
        void onItemsLoaded(int count);
    }

    private final Context mContext;
    private final List<HistoryGame> mGames = new ArrayList<>();
    private OnGameClickListener mGameClickListener;
    private OnItemListener mItemListener;

    public GameHistoryAdapter(Context context) {
        mContext = context;
    }

    public void reload() {
        mGames.clear();
        // findAll returns games sorted by play_time descending, so the game with the highest
        // stored play_time comes first.
        mGames.addAll(new HistoryGameDao(mContext).findAll());
        notifyDataSetChanged();
        // This runs after notifyDataSetChanged, so the listener sees the list already replaced. It
        // runs even when the count is 0, which lets the empty header appear.
        if (mItemListener != null) {
            mItemListener.onItemsLoaded(mGames.size());
        }
    }

    public void setOnGameClickListener(OnGameClickListener listener) {
        mGameClickListener = listener;
    }

    public void setOnItemListener(OnItemListener listener) {
        mItemListener = listener;
    }

    @Override
    public int getItemCount() {
        return mGames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryGame game = mGames.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_game_name)).setText(game.name);
        Glide.with(mContext).load(game.icon).into((ImageView) view.findViewById(R.id.iv_game_icon));
        // One listener per bind, which captures this game. The click listener is read when the
        // tile is tapped.
        view.setOnClickListener(v -> {
            if (mGameClickListener != null) {
                // The position is read at the moment of the tap, not at bind time, and is passed
                // as a string; the first tile gives "0".
                mGameClickListener.onGameClick(game, String.valueOf(holder.getAdapterPosition()));
            }
        });
    }
}
