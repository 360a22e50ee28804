/*
 * Keeps the adapter's items in its own list and tells the RecyclerView to redraw when the list is
 * replaced or one item changes.
 */
package us.renbenix.common.ui;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items (the RecyclerView sibling of BaseListAdapter).
 */
public abstract class BaseRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();

    public void setData(List<T> data) {
        // Copies the list, so later edits to the caller's list do not reach the adapter without a
        // notify. Null becomes an empty list.
        mData = data != null ? new ArrayList<>(data) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Redraws the item's row; an item not in the list is ignored.
     */
    public void notifyItemChanged(T item) {
        // indexOf compares with equals, so only the first equal item's row is redrawn.
        int index = mData.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
}
