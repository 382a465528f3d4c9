/*
 * Adds two action buttons to each outline row that open the measure description and measure
 * analysis screens for the row's hierarchy id and paper type.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.unnamed.b.atv.model.TreeNode;

public class TreeFolderHolder extends TreeBaseHolder {

    public TreeFolderHolder(Context context) {
        super(context);
    }

    @Override
    protected void setCustomView(TreeNode node, View result, final TreeItem treeItem) {

        // Expands the row's button stub once for each new row view, before its two buttons can be
        // found.
        ViewStub mViewStub = (ViewStub) result.findViewById(R.id.treeview_item_daw_vs);
        mViewStub.inflate();
        View iv_do = result.findViewById(R.id.treeview_do);
        View iv_watch = result.findViewById(R.id.treeview_watch);

        // Both listeners read the final treeItem captured here, so each click uses this row's type
        // and id.
        iv_do.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeasureDescriptionActivity.class);
                intent.putExtra("paper_type", treeItem.type);
                intent.putExtra("hierarchy_id", treeItem.id);
                context.startActivity(intent);
            }
        });

        // The analysis screen also receives is_from_folder set to true and the row name as
        // paper_name.
        iv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, MeasureAnalysisActivity.class);
                intent2.putExtra("paper_type", treeItem.type);
                intent2.putExtra("hierarchy_id", treeItem.id);
                intent2.putExtra("is_from_folder", true);
                intent2.putExtra("paper_name", treeItem.name);
                context.startActivity(intent2);
            }
        });
    }
}
