/*
 * Base view holder for outline tree rows built with the AndroidTreeView library. createNodeView
 * inflates the shared row layout, styles it by depth, then lets a subclass add its own widgets
 * through setCustomView. TreeItem carries each row's data and depth. toggle swaps the expand icon
 * between add and minus images using the depth recorded at creation, so it depends on
 * createNodeView having run for this holder.
 */
package com.mitevan.quizbank.common.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.unnamed.b.atv.model.TreeNode;

abstract class TreeBaseHolder extends TreeNode.BaseNodeViewHolder<TreeBaseHolder.TreeItem> {

    /**
     * Both are set in createNodeView and read by toggle.
     */
    private ImageView mIvToggle;
    private int mTreeLevel;

    TreeBaseHolder(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createNodeView(TreeNode node, TreeItem value) {
        // Inflated without a parent, which is why the lint warning is suppressed above.
        View view = LayoutInflater.from(context).inflate(R.layout.treeview_item, null, false);
        TextView tvValue = (TextView) view.findViewById(R.id.treeview_name);
        mIvToggle = (ImageView) view.findViewById(R.id.toggle);
        View line = view.findViewById(R.id.treeview_line);

        mTreeLevel = value.treeLevel;
        // 13 sp applies to level 3 and to any level outside 1 to 3; levels 1 and 2 raise it to 15
        // and 14.
        float textSize = 13;
        switch (mTreeLevel) {
            case 1:
                textSize = 15;
                mIvToggle.setImageResource(R.drawable.treeview_add_level_1);
                // The divider line is hidden for the first top-level row and shown for the other
                // top-level rows; every deeper row hides it.
                if (value.isFirst) {
                    line.setVisibility(View.INVISIBLE);
                }else{
                    line.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                textSize = 14;
                line.setVisibility(View.INVISIBLE);
                mIvToggle.setImageResource(R.drawable.treeview_add_level_2);
                break;
            case 3:
                line.setVisibility(View.INVISIBLE);
                mIvToggle.setImageResource(R.drawable.treeview_add_level_2);
                break;
            // Levels outside 1 to 3, such as the 4 the manager gives every node below level 3,
            // keep the layout's default toggle image.
            default:
                line.setVisibility(View.INVISIBLE);
                break;
        }

        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvValue.setText(value.name);

        // 如果没有子节点，隐藏展开图标
        if (value.childsSize == 0) {
            mIvToggle.setVisibility(View.INVISIBLE);
        }

        // Called last, so the subclass sees the fully styled row and can change any of it.
        setCustomView(node, view, value);

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Levels 2 and 3 share the level-2 images, and any other level leaves the icon as it is.
        // This needs createNodeView to have set mIvToggle first.
        switch (mTreeLevel) {
            case 1:
                mIvToggle.setImageResource(active ? R.drawable.treeview_minus_level_1 : R.drawable.treeview_add_level_1);
                break;
            case 2:
                mIvToggle.setImageResource(active ? R.drawable.treeview_minus_level_2 : R.drawable.treeview_add_level_2);
                break;
            case 3:
                mIvToggle.setImageResource(active ? R.drawable.treeview_minus_level_2 : R.drawable.treeview_add_level_2);
                break;
        }
    }

    /**
     * 设置自定义内容
     *
     * @param node   节点
     * @param result 节点内的view,可获取允许自己修改的位置
     * @param value  节点内容
     */
    protected abstract void setCustomView(TreeNode node, View result, TreeItem value);

    /**
     * Row data built with chained setters that return this; holders in this package read the
     * package-private fields directly.
     */
    static class TreeItem {
        int treeLevel;
        public int id;
        public String name;
        int doneNum;
        int totalNum;
        public String type;
        /**
         * A value of 0 hides the row's expand icon.
         */
        int childsSize;
        /**
         * True only for the first top-level row, and it controls that row's divider line.
         */
        boolean isFirst;
        /**
         * Sets how many stars TreeEvaluateHolder fills.
         */
        int noteLevel;

        TreeItem setTreeLevel(int treeLevel) {
            this.treeLevel = treeLevel;
            return this;
        }

        public TreeItem setId(int id) {
            this.id = id;
            return this;
        }

        public TreeItem setName(String name) {
            this.name = name;
            return this;
        }

        TreeItem setDoneNum(int doneNum) {
            this.doneNum = doneNum;
            return this;
        }

        TreeItem setTotalNum(int totalNum) {
            this.totalNum = totalNum;
            return this;
        }

        public TreeItem setType(String type) {
            this.type = type;
            return this;
        }

        TreeItem setChildsSize(int childsSize) {
            this.childsSize = childsSize;
            return this;
        }

        TreeItem setFirst(boolean first) {
            isFirst = first;
            return this;
        }

        TreeItem setNoteLevel(int noteLevel) {
            this.noteLevel = noteLevel;
            return this;
        }

        /**
         * rightNum and duration are filled only for the vip report tree type.
         */
        int rightNum;
        public int duration;

        TreeItem setRightNum(int rightNum) {
            this.rightNum = rightNum;
            return this;
        }

        public TreeItem setDuration(int duration) {
            this.duration = duration;
            return this;
        }
    }

}
