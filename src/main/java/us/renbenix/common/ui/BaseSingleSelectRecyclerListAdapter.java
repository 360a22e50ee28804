/*
 * Adds a single current item to a recycler list adapter, found in mData by equals. setData picks
 * the first item when none is given. setCurItem and setCurItemSilently refresh the old and new
 * rows, and only setCurItem tells the listener. The prev/next family steps the current item: the
 * plain getters return null at the ends, the Circle getters wrap around, and prev and next clamp
 * at the ends and reselect.
 */
package us.renbenix.common.ui;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseSingleSelectRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends
        BaseRecyclerListAdapter<T, VH> {

    /**
     * Held by value, so when several items are equal, indexOf treats the first match as current.
     */
    private T mCurItem;
    private OnCurItemSelectedListener mCurItemClickListener;


    public void setData(List<T> data, T curItem) {
        super.setData(data);
        mCurItem = curItem;
        // A null curItem defaults to the first item; with empty data it stays null. A given
        // curItem is not checked against the data.
        if (mCurItem == null && !mData.isEmpty()) {
            mCurItem = mData.get(0);
        }
    }

    public int getCurItemIndex() {
        if (mCurItem == null) {
            return -1;
        }
        return mData.indexOf(mCurItem);
    }


    public T getCurItem() {
        return mCurItem;
    }

    public void setCurItemClickListener(OnCurItemSelectedListener listener) {
        mCurItemClickListener = listener;
    }

    public void setCurItemSilently(T item) {
        if (item == null || mData.indexOf(item) < 0) {
            return;
        }

        T preItem = mCurItem;
        mCurItem = item;
        // Rows refresh only when the item changes; preItem may be null and is passed on as is.
        if (!mCurItem.equals(preItem)) {
            notifyItemChanged(preItem);
            notifyItemChanged(mCurItem);
        }
    }

    public void setCurItem(T item) {
        if (item != null) {
            int index = mData.indexOf(item);
            if (index < 0) return;

            T preItem = mCurItem;
            mCurItem = item;
            // The listener gets true with the new index on a change, and false with the same index
            // when the current item is chosen again.
            if (!mCurItem.equals(preItem)) {
                notifyItemChanged(preItem);
                notifyItemChanged(mCurItem);
                if (mCurItemClickListener != null) {
                    mCurItemClickListener.onCurItemSelected(true, index);
                }
            } else {
                if (mCurItemClickListener != null) {
                    mCurItemClickListener.onCurItemSelected(false, index);
                }
            }
        }
    }

    public T getPrev() {
        T t = null;
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            index--;
            if (index >= 0) {
                t = mData.get(index);
            }
        }
        return t;
    }

    public T getPrevCircle() {
        T t = null;
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                index--;
                if (index >= 0) {
                    t = mData.get(index);
                } else {
                    // Wraps from the first item to the last: index -1 becomes -1 + size.
                    t = mData.get(index + mData.size());
                }
            }
        }
        return t;
    }

    public void prev() {
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                index--;
                // Clamps at 0, so prev on the first item reselects it and the listener gets false;
                // the modulo below leaves an in-range index unchanged.
                if (index < 0) {
                    index = 0;
                }
                setCurItem(mData.get(index % mData.size()));
            }
        }
    }

    public T getNext() {
        T t = null;
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            index++;
            if (index <= mData.size() - 1) {
                t = mData.get(index);
            }
        }
        return t;
    }

    public T getNextCircle() {
        T t = null;
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                index++;
                // Wraps from the last item to the first, e.g. index 4 in five items becomes 5 % 5
                // = 0.
                index = index % mData.size();
                t = mData.get(index);
            }
        }
        return t;
    }

    public void next() {
        if (mCurItem != null) {
            int index = mData.indexOf(mCurItem);
            if (index >= 0) {
                index++;
                // Clamps at the last item, so next there reselects it and the listener gets false.
                if (index > mData.size() - 1) {
                    index = mData.size() - 1;
                }
                setCurItem(mData.get(index % mData.size()));

            }
        }
    }


    public interface OnCurItemSelectedListener {
        /**
         * changeItem is false when the current item was picked again; pos is its index in mData.
         */
        void onCurItemSelected(boolean changeItem, int pos);
    }

}
