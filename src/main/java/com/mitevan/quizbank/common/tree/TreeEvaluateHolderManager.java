/*
 * Builds outline trees from TreeRespBean lists into a LinearLayout. A caller constructs it with a
 * type, may pick the holder class, sets the list and then calls show. show clears the container
 * and adds one AndroidTreeView for each non-null top-level bean. Each bean becomes a TreeNode
 * holding a TreeItem with its depth, counts, child count and the manager's type. Levels 1 to 3
 * each have their own builder, and everything deeper is built recursively at level 4.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.widget.LinearLayout;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录树Holder管理器
 */
public class TreeEvaluateHolderManager {
    /**
     * The type is copied into every TreeItem; of these, only TYPE_VIP_XC_REPORT changes how nodes
     * are built here.
     */
    public static final String TYPE_EVALUATION = "evaluation";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_NOTE = "note";
    // 设置答对数和用时
    public static final String TYPE_VIP_XC_REPORT = "vip_xc_report";
    public static final String TYPE_ERROR = "error";

    private Context mContext;
    private String mType;
    private List<TreeRespBean> mList;
    /**
     * Used when setHolder is never called.
     */
    private Class<? extends TreeNode.BaseNodeViewHolder> mHolder = TreeNoteBaseHolder.class;

    private LinearLayout mContainer;

    /**
     * 构造方法
     *
     * @param context   上下文
     * @param container 容器
     */
    public TreeEvaluateHolderManager(Context context, LinearLayout container, String type) {
        mContext = context;
        mContainer = container;
        mType = type;
    }

    /**
     * 设置Holder
     *
     * @param holder Holder
     */
    public TreeEvaluateHolderManager setHolder(Class<? extends TreeNode.BaseNodeViewHolder> holder) {
        // Must be set before show, because each tree view takes the holder class when it is
        // created.
        mHolder = holder;
        return this;
    }

    /**
     * 设置目录树数据源
     *
     * @param list 数据源
     */
    public TreeEvaluateHolderManager setTreeList(List<TreeRespBean> list) {
        // The list is kept by reference and read only when show runs.
        mList = list;
        return this;
    }

    /**
     * 展示目录树,使用数据时，务必先填充数据：setTreeList
     */
    public void show() {

        // A missing context, container or list makes show do nothing and leaves the container's
        // old views in place.
        if (mContext == null)
            return;

        if (mContainer == null)
            return;

        if (mList == null)
            return;

        // Cleared first, so calling show again replaces the trees instead of adding more.
        mContainer.removeAllViews();

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            TreeRespBean bean = mList.get(i);
            if (bean == null)
                continue;
            // Only index 0 is marked first; if that entry is null it is skipped and no row gets
            // the first flag.
            if (i == 0)
                addFirstFloor(bean, true);
            else
                addFirstFloor(bean, false);
        }

    }

    /**
     * 添加第一层
     *
     * @param treeRespBean .
     */
    private void addFirstFloor(TreeRespBean treeRespBean, boolean isFirst) {

        if (mContainer == null)
            return;

        // Each top-level bean gets its own root node and its own tree view.
        TreeNode root = TreeNode.root();
        TreeNode firstFloorNode = getTreeNode(treeRespBean, 1 , isFirst);
        root.addChild(firstFloorNode);
        addSecondFloor(firstFloorNode, treeRespBean.getChilds());

        AndroidTreeView tView = new AndroidTreeView(mContext, root);
        // The library creates node views from this holder class.
        tView.setDefaultViewHolder(mHolder);
        mContainer.addView(tView.getView());
    }

    /**
     * 添加第二层
     *
     * @param node              上层节点
     * @param secondFloorLevel .
     */
    private void addSecondFloor(TreeNode node, ArrayList<TreeRespBean> secondFloorLevel) {

        // Null child lists and null entries are skipped at every depth.
        if (secondFloorLevel == null)
            return;

        int listSize = secondFloorLevel.size();
        for (int j = 0; j < listSize; j++) {

            TreeRespBean secondFloor = secondFloorLevel.get(j);

            if (secondFloor == null)
                continue;

            TreeNode secondFloorNode = getTreeNode(secondFloor, 2);
            node.addChild(secondFloorNode);
            addThirdFloor(secondFloorNode, secondFloor.getChilds());
        }
    }

    /**
     * 添加第三层
     *
     * @param node             上层节点
     * @param thirdFloorLevel .
     */
    private void addThirdFloor(TreeNode node, ArrayList<TreeRespBean> thirdFloorLevel) {

        if (thirdFloorLevel == null)
            return;

        int listSize = thirdFloorLevel.size();
        for (int k = 0; k < listSize; k++) {

            TreeRespBean thirdFloor = thirdFloorLevel.get(k);

            if (thirdFloor == null)
                continue;

            TreeNode thirdFloorNode = getTreeNode(thirdFloor, 3);
            node.addChild(thirdFloorNode);
            addFourthFloor(thirdFloorNode, thirdFloor.getChilds());

        }
    }

    /**
     * 添加第四层
     *
     * @param node              上层节点
     * @param fourthFloorLevel .
     */
    private void addFourthFloor(TreeNode node, ArrayList<TreeRespBean> fourthFloorLevel) {

        if (fourthFloorLevel == null)
            return;

        int listSize = fourthFloorLevel.size();
        for (int l = 0; l < listSize; l++) {

            TreeRespBean fourthFloor = fourthFloorLevel.get(l);

            if (fourthFloor == null)
                continue;

            TreeNode fourthFloorNode = getTreeNode(fourthFloor, 4);
            node.addChild(fourthFloorNode);
            // Because this method recurses into itself, every node below level 3 gets level 4,
            // e.g. depths 4, 5 and 6 all render as level 4.
            addFourthFloor(fourthFloorNode, fourthFloor.getChilds());
        }
    }

    private TreeNode getTreeNode(TreeRespBean bean, int treeLevel) {
        return getTreeNode(bean, treeLevel, false);
    }

    //获取TreeNode
    private TreeNode getTreeNode(TreeRespBean bean, int treeLevel, boolean isFirst) {
        // A null bean becomes an empty TreeRespBean so the getters below can still be called.
        if (bean == null) {
            bean = new TreeRespBean();
        }

        // childsSize is 0 for a null or empty child list, which hides the row's expand icon.
        TreeNoteBaseHolder.TreeItem treeItem = new TreeNoteBaseHolder.TreeItem()
                .setTreeLevel(treeLevel)
                .setId(bean.getId())
                .setName(bean.getName())
                .setDoneNum(bean.getDone())
                .setTotalNum(bean.getTotal())
                .setType(mType)
                .setChildsSize(bean.getChilds() == null ? 0 : bean.getChilds().size())
                .setNoteLevel(bean.getLevel())
                .setFirst(isFirst);

        if (TYPE_VIP_XC_REPORT.equals(mType)) {
            // Right count and duration are set only for the vip report type, and the cast narrows
            // duration to int.
            treeItem.setRightNum(bean.getRight())
                    .setDuration((int) bean.getDuration());
        }

        return new TreeNode(treeItem);
    }

}
