/*
 * Builds expandable tree views from a list of TreeRespBean records and puts them into a
 * LinearLayout container. After the constructor runs, setHolder and setTreeList configure the
 * manager. show then clears the container and builds a separate AndroidTreeView for each non-null
 * top-level bean. Each bean becomes a TreeNode holding a TreeBaseHolder.TreeItem with its level,
 * counts and the manager's type string. Children are added depth-first through addSecondFloor and
 * addThirdFloor, so siblings keep their list order.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.widget.LinearLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树型结构 管理类
 */
public class TreeManager {

    public static final String TYPE_EVALUATION = "evaluation";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_NOTE = "note";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_VIP_XC_REPORT = "vip_xc_report";

    /**
     * Row holder class that every tree built by show passes to setDefaultViewHolder; call
     * setHolder before show for a change to take effect.
     */
    private Class<? extends TreeNode.BaseNodeViewHolder> mHolder = TreeBaseHolder.class; // 树节点填充的Holder
    private Context mContext;
    private LinearLayout mContainer;
    private List<TreeRespBean> mList;
    /**
     * Copied into every TreeItem; when it equals TYPE_VIP_XC_REPORT, items also get the right
     * count and duration.
     */
    private String mType;

    public TreeManager(Context context, LinearLayout container, String type) {
        mContext = context;
        mContainer = container;
        mType = type;
    }

    /**
     * 添加第一级树节点
     */
    private void addFirstFloor(TreeRespBean root, boolean isFirst) {
        if (mContainer == null)
            return;

        // Each top-level bean gets its own invisible root, so the container ends up with one tree
        // view per bean, stacked in list order.
        TreeNode parent = TreeNode.root();
        TreeNode rootNode = getTreeNode(root, 1, isFirst);
        parent.addChild(rootNode);

        addSecondFloor(rootNode, root.getChilds());

        AndroidTreeView tView = new AndroidTreeView(mContext, parent);
        tView.setDefaultViewHolder(mHolder);
        mContainer.addView(tView.getView());
    }

    /**
     * 添加第二级树节点
     */
    private void addSecondFloor(TreeNode parent, ArrayList<TreeRespBean> beans) {
        if (beans == null)
            return;

        for (TreeRespBean bean : beans) {
            if (bean == null)
                continue;

            TreeNode treeNode = getTreeNode(bean, 2);
            parent.addChild(treeNode);
            addThirdFloor(treeNode, bean.getChilds());
        }
    }

    /**
     * 添加第三级树节点
     */
    private void addThirdFloor(TreeNode parent, ArrayList<TreeRespBean> beans) {
        if (beans == null)
            return;

        for (TreeRespBean bean : beans) {
            if (bean == null)
                continue;

            TreeNode treeNode = getTreeNode(bean, 3);
            parent.addChild(treeNode);

            // Recurses into itself, so every node below the second level is labelled 3; a chain
            // five levels deep yields items with levels 1, 2, 3, 3, 3.
            addThirdFloor(treeNode, bean.getChilds());
        }
    }

    /**
     * 获得树节点
     *
     * @param bean      树节点数据
     * @param treeLevel 树节点的等级
     * @param isFirst   是否是集合的根节点
     * @return 树节点
     */
    private TreeNode getTreeNode(TreeRespBean bean, int treeLevel, boolean isFirst) {
        // A null bean is swapped for a fresh TreeRespBean so the chained getters below cannot
        // fail; the item then takes that bean's default values.
        if (bean == null)
            bean = new TreeRespBean();

        TreeBaseHolder.TreeItem item = new TreeBaseHolder.TreeItem()
                .setTreeLevel(treeLevel)
                .setId(bean.getId())
                .setName(bean.getName())
                .setDoneNum(bean.getDone())
                .setTotalNum(bean.getTotal())
                .setType(mType) // 类型
                .setChildsSize(bean.getChilds() == null ? 0 : bean.getChilds().size())
                .setNoteLevel(bean.getLevel()) // 题库类型
                .setFirst(isFirst); // 是否是根节点

        // vip 添加的属性
        if (TYPE_VIP_XC_REPORT.equals(mType)) {
            item.setRightNum(bean.getRight()) // 正确率
                    .setDuration((int) bean.getDuration()); // 做题时间
        }

        return new TreeNode(item);
    }

    private TreeNode getTreeNode(TreeRespBean bean, int treeLevel) {
        return getTreeNode(bean, treeLevel, false);
    }

    /**
     * 设置 Holder (用于生成树的 ViewHolder)
     */
    public TreeManager setHolder(Class<? extends TreeNode.BaseNodeViewHolder> holder) {
        mHolder = holder;
        return this;
    }

    /**
     * 设置整个节点的集合
     */
    public TreeManager setTreeList(List<TreeRespBean> list) {
        mList = list;
        return this;
    }

    /**
     * 显示树
     */
    public void show() {
        if (mContext == null || mContainer == null || mList == null)
            return;

        // Clearing first means a repeated show replaces the trees instead of adding a second copy.
        mContainer.removeAllViews();

        int treeSize = mList.size();
        for (int i = 0; i < treeSize; i++) {
            TreeRespBean bean = mList.get(i);
            // If entry 0 is null it is skipped and no tree gets the first flag, because the flag
            // follows the index and not the first non-null bean.
            if (bean == null)
                continue;

            // 第一个集合的根节点需要特殊处理
            if (i == 0)
                addFirstFloor(bean, true);
            else
                addFirstFloor(bean, false);
        }
    }
}
