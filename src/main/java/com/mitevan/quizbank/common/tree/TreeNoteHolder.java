/*
 * Concrete row holder for the note tree. It adds a done/total ratio and a "do" action to each row
 * that TreeNoteBaseHolder prepares, and it reports node clicks to statistics. Tapping the action
 * opens MeasureDescriptionActivity for the item's id with note-list extras and records that click
 * too.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.StatsQuizBank;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.unnamed.b.atv.model.TreeNode;

public class TreeNoteHolder extends TreeNoteBaseHolder {

    public TreeNoteHolder(Context context) {
        super(context);
    }

    @Override
    protected void setCustomView(TreeNode treeNode, View view, final TreeItem treeItem) {
        ViewStub stub = (ViewStub) view.findViewById(R.id.treeview_item_ratio_vs);
        // Each row inflates its stubs once; this holds because createNodeView inflates a new
        // layout for every node.
        stub.inflate();
        // When getLevel() is 1 one stub is used, otherwise another. Both must contain treeview_do, which
        // is used without a null check, while treeview_watch may be absent.
        if (treeNode.getLevel() == 1) {
            ViewStub stubDaw = (ViewStub) view.findViewById(R.id.treeview_item_daw_vs);
            stubDaw.inflate();
        } else {
            ViewStub stubChildDaw = (ViewStub) view.findViewById(R.id.treeview_item_child_daw_vs);
            stubChildDaw.inflate();
        }
        TextView ratio = (TextView) view.findViewById(R.id.treeview_ratio_tv);
        View doView = view.findViewById(R.id.treeview_do); // 做
        View watch = view.findViewById(R.id.treeview_watch); // 看

        // Shows the counts as done/total; for example, 3 done out of 10 gives "3/10".
        ratio.setText(treeItem.doneNum + "/" + treeItem.totalNum);
        doView.setVisibility(View.VISIBLE);
        if (watch != null)
            watch.setVisibility(View.GONE);
        // treeItem is final so the listener can read its id and name when tapped.
        doView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeasureDescriptionActivity.class);
                intent.putExtra("paper_type", "note");
                intent.putExtra("hierarchy_id", treeItem.id);
                intent.putExtra("intent_zhu_ge_type", "note_list");
                context.startActivity(intent);
                StatsQuizBank.treeDoClick(context, new StatisticsManager.StatsBean().setType(treeItem.name));
            }
        });
        // Each click on the node records getLevel(), isExpanded() and the item name for statistics.
        treeNode.setClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                StatsQuizBank.treeNodeClick(context, new StatisticsManager.StatsBean().setLevel(node.getLevel())
                        .setExpand(node.isExpanded()).setType(treeItem.name));
            }
        });
    }
}
