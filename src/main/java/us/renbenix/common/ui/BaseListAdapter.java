/*
 * Base for ListView adapters that keeps items in a list created lazily by createList, which
 * subclasses may override. setList, addList, addItem and removeItem change that list and then call
 * notifyDataSetChanged. getCount and getDataSize report 0 while no list exists.
 */
package us.renbenix.common.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有ListAdapter的通用基类吧
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> mData;
    protected Context mContext;

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> cameraBean) {
        // Passing the list already held does nothing; any other list has its items copied into
        // mData, so later changes to the argument are not seen.
        if (mData == cameraBean) {
            // 如果是同一个对象 那肯定是要忽略这次设置的
            return;
        }

        if (mData == null) {
            mData = createList();
        }

        // A null argument still leaves an empty list behind but keeps current items and sends no
        // notification.
        if (cameraBean == null) {
            return;
        }

        if (mData.size() > 0) {
            mData.clear();
        }
        mData.addAll(cameraBean);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mData;
    }


    public void addList(List<T> list) {
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = createList();
        }

        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        // Unlike addList, this does nothing until some list exists.
        if (item == null || mData == null) {
            return;
        }
        mData.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item){
        if(item == null || mData == null){
            return;
        }
        mData.remove(item);
        notifyDataSetChanged();
    }
    public int getDataSize(){
        return  mData != null ? mData.size() : 0;
    }

    public void clear() {
        if (mData != null) {
            // Does not notify the view, so a refresh must be triggered separately.
            mData.clear();
        }
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    protected List<T> createList() {
        return new ArrayList<T>();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
