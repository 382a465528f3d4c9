/*
 * Draws one row of the note tree for each TreeNode and keeps its plus/minus icon, left indent and
 * connecting vertical lines in step with the node's place among its siblings and its expanded
 * state. createNodeView inflates the row and stores the node and views in fields. It then sets
 * text size, indent and icon by the item's tree level, works out the vertical lines and hands the
 * view to the subclass through setCustomView. toggle reuses those stored fields, so it depends on
 * createNodeView having run first on the same instance. setVerticalLineVisibility reads sibling
 * nodes and may change the top line in the next sibling's holder, so rows affect one another.
 * TreeItem is the data each node carries.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.Utils;
import com.mitevan.quizbank.R;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

abstract class TreeNoteBaseHolder extends TreeNode.BaseNodeViewHolder<TreeNoteBaseHolder.TreeItem> {

    private Context mContext;
    private ImageView mIvToggle;
    private TreeNode mNode;
    private LinearLayout mLLToggle;
    private View mVerticalLineTop;
    private View mVerticalLineBottom;
    /**
     * Next and previous sibling of the node, filled in setVerticalLineVisibility only when that
     * index lies inside the parent's children list.
     */
    private TreeNode mNextTreeNode = null;
    private TreeNode mPreviousTreeNode = null;
    /**
     * Copied from TreeItem.treeLevel in createNodeView; toggle uses it to pick the icon set and
     * the indent.
     */
    private int mTreeLevel;

    /**
     * 子类实现
     *
     * @param treeNode     树节点
     * @param view         视图
     * @param treeViewItem 树节点数据
     */
    protected abstract void setCustomView(TreeNode treeNode, View view, TreeItem treeViewItem);

    /**
     * 按树节点层级设置左侧缩进
     *
     * @param dp 切换的dp像素值
     */
    private void setLevelLayoutParams(int dp) {
        // Only the left padding changes; the layout params are read and set back unchanged. The dp
        // value is converted to pixels with Utils.dip2px, so level 3 passes 31 and the toggle and
        // its lines shift right by 31 dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLLToggle.getLayoutParams();
        mLLToggle.setPadding(Utils.dip2px(mContext, dp), 0, 0, 0); // 用来控制竖线的左右平移
        mLLToggle.setLayoutParams(layoutParams);
    }

    /**
     * 根据树的逻辑位置，动态显示竖线
     *
     * @param node 被点击的结点
     */
    private void setVerticalLineVisibility(TreeNode node) {
        // 只有在有Child的时候才显示左侧竖线
        List<TreeNode> lstChilds = node.getParent().getChildren();
        // Neighbours are looked up at getId()+1 and getId()-1 in the list from node.getParent().getChildren(), and only when
        // that index is inside the list.
        if (node.getId() + 1 < lstChilds.size())
            mNextTreeNode = lstChilds.get(node.getId() + 1);

        if (node.getId() - 1 > -1)
            mPreviousTreeNode = lstChilds.get(node.getId() - 1);

        // Rules, in order: level 1 never shows vertical lines; a node without children, or an only
        // child, hides both; otherwise each line joins toward a neighbour that has children, and
        // expansion breaks the line where the child rows open.
        if (node.getLevel() == 1) {
            // 第一级 竖线隐藏
            mVerticalLineTop.setVisibility(View.INVISIBLE);
            mVerticalLineBottom.setVisibility(View.INVISIBLE);
        } else if (node.size() == 0 || (node.isFirstChild() && node.isLastChild())) {
            mVerticalLineTop.setVisibility(View.INVISIBLE);
            mVerticalLineBottom.setVisibility(View.INVISIBLE);
        } else {
            // Top line shows when the previous sibling has children, and the bottom line when the
            // next one has; a missing neighbour hides that line.
            if (mPreviousTreeNode != null) { // 可能不存在
                if (mPreviousTreeNode.getChildren().size() == 0)
                    mVerticalLineTop.setVisibility(View.INVISIBLE);
                else mVerticalLineTop.setVisibility(View.VISIBLE);
            } else
                mVerticalLineTop.setVisibility(View.INVISIBLE);

            if (mNextTreeNode != null) { // 可能不存在
                if (mNextTreeNode.getChildren().size() == 0)
                    mVerticalLineBottom.setVisibility(View.INVISIBLE);
                else mVerticalLineBottom.setVisibility(View.VISIBLE);
            } else
                mVerticalLineBottom.setVisibility(View.INVISIBLE);

            // Example: siblings A, B and C all have children and B is expanded. B hides its own
            // bottom line and C's top line, because B's child rows now lie between them. B also
            // hides its top line if A is expanded.
            if (node.isExpanded()) {
                if (mNextTreeNode != null) {
                    TreeNoteBaseHolder nextHolder = (TreeNoteBaseHolder) mNextTreeNode.getViewHolder();
                    nextHolder.mVerticalLineTop.setVisibility(View.INVISIBLE);
                }
                mVerticalLineBottom.setVisibility(View.INVISIBLE);
                if (mPreviousTreeNode != null && mPreviousTreeNode.isExpanded()) {
                    mVerticalLineTop.setVisibility(View.INVISIBLE);
                }
            } else {
                // When collapsed, the link to the next sibling is drawn again on that sibling's
                // holder; this step is skipped when getViewHolder returns null.
                if (mNextTreeNode != null) { // 可能不存在
                    if (mNextTreeNode.getChildren().size() != 0) { // 下一个节点有子节点时显示其上方竖线
                        TreeNoteBaseHolder nextHolder = (TreeNoteBaseHolder) mNextTreeNode.getViewHolder();
                        if (nextHolder != null) {
                            nextHolder.mVerticalLineTop.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (mPreviousTreeNode != null) {
                    if (mPreviousTreeNode.getChildren().size() != 0) { // 上一个节点有子节点时显示上方竖线
                        mVerticalLineTop.setVisibility(View.VISIBLE);
                    }
                    // An expanded previous sibling overrides the rule above, so the top line stays
                    // hidden.
                    if (mPreviousTreeNode.isExpanded()) {
                        mVerticalLineTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    TreeNoteBaseHolder(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 切换节点的加减号图标及竖线
     *
     * @param isClose true 显示减号 false 显示加号
     */
    @Override
    public void toggle(boolean isClose) {
        // Returns early while mNode.getChildren() is empty, so such a node keeps the icon and lines chosen
        // in createNodeView. mNode is only set in createNodeView, so toggle must not run before
        // it.
        if (mNode.getChildren().size() == 0) {
            return;
        }
        // Lines are worked out again from the node's isExpanded() state at the time of the call,
        // before the icon changes.
        setVerticalLineVisibility(mNode);
        // Indents match createNodeView: 0, 7, 31 and 55 dp. Levels above 4 fall to default, which
        // leaves the icon and indent as createNodeView set them.
        switch (mTreeLevel) {
            case 1:
                setLevelLayoutParams(0);
                mIvToggle.setImageResource(isClose ?
                        R.drawable.tree_note_view_minus_level_1 : R.drawable.tree_note_view_add_level_1);
                break;
            case 2:
                setLevelLayoutParams(7);
                mIvToggle.setImageResource(isClose ?
                        R.drawable.tree_note_view_minus_level_2 : R.drawable.tree_note_view_add_level_2);
                break;
            case 3:
                setLevelLayoutParams(31);
                mIvToggle.setImageResource(isClose ?
                        R.drawable.tree_note_view_minus_level_3 : R.drawable.tree_note_view_add_level_3);
                break;
            case 4:
                setLevelLayoutParams(55);
                mIvToggle.setImageResource(isClose ?
                        R.drawable.tree_note_view_minus_level_4 : R.drawable.tree_note_view_add_level_4);
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同层级加载节点视图
     * 没有子节点显示减号，否则显示加号
     *
     * @return View
     */
    @Override
    public View createNodeView(TreeNode treeNode, TreeItem treeViewItem) {
        // Inflated without a parent, because the tree view takes the returned view. mNode is
        // stored before the switch, since setVerticalLineVisibility is called on it there.
        View view = LayoutInflater.from(context).inflate(R.layout.tree_note_view_item, null, false);
        mNode = treeNode;

        TextView tvValue = (TextView) view.findViewById(R.id.treeview_name);
        mIvToggle = (ImageView) view.findViewById(R.id.toggle); // 加号或者减号显示
        mLLToggle = (LinearLayout) view.findViewById(R.id.ll_toggle);
        mVerticalLineTop = view.findViewById(R.id.view_line_top);
        mVerticalLineBottom = view.findViewById(R.id.view_line_bottom);
        View horizontalLine = view.findViewById(R.id.treeview_line);

        // An item with no children starts with the minus icon and, since toggle returns early for
        // nodes without entries in getChildren(), keeps it.
        boolean isEmpty = treeViewItem.childsSize == 0;

        mTreeLevel = treeViewItem.treeLevel;
        // Text size drops with depth: 15, 14, then 13 sp. Level 1 hides every line. Deeper levels
        // show the horizontal connector and work out the vertical lines.
        switch (mTreeLevel) {
            case 1:
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                setLevelLayoutParams(0);
                mIvToggle.setImageResource(isEmpty ?
                        R.drawable.tree_note_view_minus_level_1 : R.drawable.tree_note_view_add_level_1);
                // 第一步 规定竖线隐藏
                mVerticalLineTop.setVisibility(View.INVISIBLE);
                mVerticalLineBottom.setVisibility(View.INVISIBLE);
                horizontalLine.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                setLevelLayoutParams(7);
                mIvToggle.setImageResource(isEmpty ?
                        R.drawable.tree_note_view_minus_level_2 : R.drawable.tree_note_view_add_level_2);
                setVerticalLineVisibility(mNode);
                horizontalLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                setLevelLayoutParams(31);
                mIvToggle.setImageResource(isEmpty ?
                        R.drawable.tree_note_view_minus_level_3 : R.drawable.tree_note_view_add_level_3);
                setVerticalLineVisibility(mNode);
                horizontalLine.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                setLevelLayoutParams(55);
                mIvToggle.setImageResource(isEmpty ?
                        R.drawable.tree_note_view_minus_level_4 : R.drawable.tree_note_view_add_level_4);
                setVerticalLineVisibility(mNode);
                horizontalLine.setVisibility(View.VISIBLE);
                break;
            // Levels above 4 reuse the level-4 size, indent and icons.
            default: // 预留
                tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                setLevelLayoutParams(55);
                mIvToggle.setImageResource(isEmpty ?
                        R.drawable.tree_note_view_minus_level_4 : R.drawable.tree_note_view_add_level_4);
                setVerticalLineVisibility(mNode);
                horizontalLine.setVisibility(View.VISIBLE);
                break;
        }

        tvValue.setText(treeViewItem.name);

        // Called last, after name, icon and lines are set, so the subclass adds its parts to a
        // fully prepared row.
        setCustomView(treeNode, view, treeViewItem);

        return view;
    }

    /**
     * Data each node carries, built by the managers through chained setters that each return this.
     * rightNum and duration are set only for the VIP report type and otherwise stay 0.
     */
    static class TreeItem {
        public String name;
        public int id;
        public String type; //string 类型 evaluation collect vip error note

        /**
         * Count of child entries in the source bean, null entries included; createNodeView shows
         * the minus icon when it is 0.
         */
        int childsSize;
        int noteLevel; // 题库类型
        boolean isFirst;
        int doneNum; // 已做数量
        int totalNum; // 总量
        int rightNum; // 正确率 VIP用的
        public int duration; // 做题时间
        int treeLevel; // 树目录等级

        TreeItem setChildsSize(int childsSize) {
            this.childsSize = childsSize;
            return this;
        }

        TreeItem setDoneNum(int doneNum) {
            this.doneNum = doneNum;
            return this;
        }

        public TreeItem setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        TreeItem setFirst(boolean first) {
            isFirst = first;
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

        TreeItem setNoteLevel(int noteLevel) {
            this.noteLevel = noteLevel;
            return this;
        }

        TreeItem setRightNum(int rightNum) {
            this.rightNum = rightNum;
            return this;
        }

        TreeItem setTotalNum(int totalNum) {
            this.totalNum = totalNum;
            return this;
        }

        TreeItem setTreeLevel(int treeLevel) {
            this.treeLevel = treeLevel;
            return this;
        }

        public TreeItem setType(String type) {
            this.type = type;
            return this;
        }
    }
}
