/*
 * Drives a RecyclerView list in which a single placeholder item stands in for an empty list or a
 * load error, using the MultiItemTypeAdapter delegate mechanism. Every item is a BaseBean
 * subclass. The three delegates choose the content, empty or error layout from its isEmpty and
 * isError flags, then hand binding to the abstract convert or to the optional convertForEmpty and
 * convertForError hooks. The constructors, addDatas and replaceAllDatas add an isEmpty placeholder
 * whenever the list would otherwise be empty, creating it by reflection from the subclass's type
 * argument. notifyError swaps the whole list for one isError item.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A subclass must extend this class directly with a concrete bean type, as in extends
 * YGBaseAdapterDataWithEmpty<MyBean>, and MyBean needs an accessible no-argument constructor;
 * otherwise the reflective creation of placeholder and error items fails, the exception is
 * printed, and no such item is added.
 */
public abstract class YGBaseAdapterDataWithEmpty<T extends YGBaseAdapterDataWithEmpty.BaseBean> extends
        MultiItemTypeAdapter<T> {

    public interface OnRetryListener {
        void retry(View view);
    }

    /**
     * Read only when the error item is clicked, so a listener set after binding still receives the
     * click; while it is null, clicks on the error item do nothing.
     */
    private OnRetryListener mOnRetryListener;

    public YGBaseAdapterDataWithEmpty(Context context, @LayoutRes int contentRes, @LayoutRes int emptyRes,
                                      List<T> list) {

        super(context, list);

        // An empty initial list gets its isEmpty placeholder at once, so the empty layout shows
        // before any data arrives.
        addEmptyData();

        addItemViewDelegate(new ContentDelegate<>(this, contentRes));
        addItemViewDelegate(new EmptyDelegate<>(this, emptyRes));
    }

    public YGBaseAdapterDataWithEmpty(Context context, @LayoutRes int contentRes, @LayoutRes int emptyRes,
                                      @LayoutRes int errorRes, List<T> list) {

        super(context, list);

        addEmptyData();

        addItemViewDelegate(new ContentDelegate<>(this, contentRes));
        addItemViewDelegate(new EmptyDelegate<>(this, emptyRes));
        // Only this constructor registers a delegate for isError items, so an adapter that uses
        // notifyError needs an error layout passed here.
        addItemViewDelegate(new ErrorDelegate<>(this, errorRes));
    }

    /**
     * Matches real data items, those with neither flag set, and forwards their binding to the
     * adapter's abstract convert.
     */
    public static class ContentDelegate<T extends BaseBean> implements ItemViewDelegate<T> {

        @LayoutRes
        private int mContentRes;
        private YGBaseAdapterDataWithEmpty mDataWithEmpty;

        public ContentDelegate(YGBaseAdapterDataWithEmpty dataWithEmpty, int contentRes) {

            this.mDataWithEmpty = dataWithEmpty;
            this.mContentRes = contentRes;
        }

        @Override
        public int getItemViewLayoutId() {
            return mContentRes;
        }

        @Override
        public boolean isForViewType(T item, int position) {
            return !item.isEmpty && !item.isError;
        }

        @Override
        public void convert(ViewHolder holder, T item, int position) {
            mDataWithEmpty.convert(holder, item, position);
        }
    }

    /**
     * Matches the isEmpty placeholder and binds it through convertForEmpty, which does nothing
     * unless overridden.
     */
    public static class EmptyDelegate<T extends BaseBean> implements ItemViewDelegate<T> {

        @LayoutRes
        private int mEmptyRes;
        private YGBaseAdapterDataWithEmpty mDataWithEmpty;

        public EmptyDelegate(YGBaseAdapterDataWithEmpty dataWithEmpty, int emptyRes) {

            this.mDataWithEmpty = dataWithEmpty;
            this.mEmptyRes = emptyRes;
        }

        @Override
        public int getItemViewLayoutId() {
            return mEmptyRes;
        }

        @Override
        public boolean isForViewType(T item, int position) {
            return item.isEmpty;
        }

        @Override
        public void convert(ViewHolder holder, T item, int position) {
            mDataWithEmpty.convertForEmpty(holder, item, position);
        }
    }

    /**
     * Matches the isError item produced by notifyError and makes its whole view a retry button
     * before calling convertForError.
     */
    public static class ErrorDelegate<T extends BaseBean> implements ItemViewDelegate<T> {

        @LayoutRes
        private int mErrorRes;
        private YGBaseAdapterDataWithEmpty mDataWithEmpty;

        public ErrorDelegate(YGBaseAdapterDataWithEmpty dataWithEmpty, int errorRes) {

            this.mDataWithEmpty = dataWithEmpty;
            this.mErrorRes = errorRes;
        }

        @Override
        public int getItemViewLayoutId() {
            return mErrorRes;
        }

        @Override
        public boolean isForViewType(T item, int position) {
            return item.isError;
        }

        @Override
        public void convert(ViewHolder holder, T item, int position) {
            // Attached to the item's root view on every bind, replacing any earlier click
            // listener; the retry listener is looked up only at click time.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDataWithEmpty.mOnRetryListener != null)
                        mDataWithEmpty.mOnRetryListener.retry(v);
                }
            });
            // Runs after the click listener is set, so an override that sets its own click
            // listener on the same root view replaces the retry handling.
            mDataWithEmpty.convertForError(holder, item, position);
        }
    }

    /**
     * Appends a page. If the list holds only the empty placeholder and the page is non-empty,
     * everything is replaced, so [placeholder] plus [a, b] becomes [a, b]. Otherwise the page is
     * appended, so [x] plus [y] becomes [x, y]. An empty page leaves [placeholder] as it is.
     */
    public void addDatas(List<T> list) {

        List<T> datas = getDatas();

        if (datas.size() == 1 && list.size() > 0) {

            T t = datas.get(0);
            if (t.isEmpty) {
                replaceAllDatas(list);
                return;
            }
        }
        datas.addAll(list);

        // Adds a placeholder only when the combined list is still empty, that is when the adapter
        // had no item at all, not even a placeholder, and the page was empty.
        addEmptyData();
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list returned by getDatas rather than swapping references; an empty
     * argument leaves only the placeholder.
     */
    public void replaceAllDatas(List<T> list) {

        List<T> datas = getDatas();
        datas.clear();
        datas.addAll(list);

        addEmptyData();
        notifyDataSetChanged();
    }

    /**
     * 靠T类型来确定内容类型
     */
    private void addEmptyData() {

        List<T> datas = getDatas();

        // Does nothing when any item exists, so calling it after every change never stacks
        // placeholders.
        if (datas.size() == 0) {

            try {

                // Resolves T from the runtime class's direct superclass. For class A extends
                // YGBaseAdapterDataWithEmpty<MyBean> this yields MyBean; for a generic subclass or
                // one further down the hierarchy, one of the casts throws, and the exception is
                // caught below.
                Type type = this.getClass().getGenericSuperclass();
                Class<BaseBean> clazz = (Class<BaseBean>) ((ParameterizedType) type).getActualTypeArguments()[0];

                //noinspection unchecked
                T emptyT = (T) clazz.newInstance();
                emptyT.isEmpty = true;

                datas.add(emptyT);

            } catch (Exception e) {
                // On failure the stack trace is only printed; the list stays empty and no delegate
                // gets an item to show.
                e.printStackTrace();
            }
        }
    }

    /**
     * Hook for the error layout; empty by default, so the layout shows as inflated.
     */
    protected void convertForError(ViewHolder holder, T item, int position) {

    }

    protected void convertForEmpty(ViewHolder holder, T item, int position) {

    }

    /**
     * Binds one real data item; called through ContentDelegate for each item with neither flag
     * set.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Replaces every item with a single isError bean, built by the same reflection as the
     * placeholder, then refreshes. Unlike the other updates it adds no isEmpty placeholder, so the
     * list stays empty if reflection fails.
     */
    public void notifyError() {

        List<T> datas = getDatas();
        if (datas == null)
            datas = new ArrayList<>();
        else
        if (datas.size() > 0)
            datas.clear();
        try {

            Type type = this.getClass().getGenericSuperclass();
            Class<BaseBean> clazz = (Class<BaseBean>) ((ParameterizedType) type).getActualTypeArguments()[0];

            //noinspection unchecked
            T errT = (T) clazz.newInstance();
            errT.isError = true;

            datas.add(errT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Example: calling with type 1 and ten items shows those ten; a later call with type 2
     * appends. An empty list returns true in either mode, and with type 1 it leaves only the
     * placeholder.
     */
    public boolean notifyYGRefreshList(List<T> list, int type) {
        // type为1时刷新数据，否则加载更多
        if (type == 1) {
            replaceAllDatas(list);
        } else {
            addDatas(list);
        }

        // 返回本次是否没有新数据
        return list.size() == 0;
    }

    /**
     * Base of every item type. Both flags start false, so beans built by callers count as content;
     * the adapter sets a flag only on the beans it creates itself.
     */
    public static class BaseBean {

        public boolean isEmpty;
        public boolean isError;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
    }
}
