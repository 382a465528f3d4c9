/*
 * Adds a five-star rating strip to each outline row and fills the first stars according to the
 * row's noteLevel.
 */
package com.mitevan.quizbank.common.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mitevan.quizbank.R;
import com.unnamed.b.atv.model.TreeNode;

public class TreeEvaluateHolder extends TreeNoteBaseHolder {

    public TreeEvaluateHolder(Context context) {
        super(context);
    }

    @Override
    protected void setCustomView(TreeNode node, View result, final TreeItem value) {
        // 添加设置星星图标
        ViewStub mViewStub = (ViewStub) result.findViewById(R.id.treeview_item_note_level_vs);
        // The stub in the freshly inflated row is expanded once here, and the five level
        // ImageViews exist only after that. A second inflate of the same stub throws, because the
        // stub is removed from its parent.
        mViewStub.inflate();
        ImageView level1 = (ImageView) result.findViewById(R.id.level_1);
        ImageView level2 = (ImageView) result.findViewById(R.id.level_2);
        ImageView level3 = (ImageView) result.findViewById(R.id.level_3);
        ImageView level4 = (ImageView) result.findViewById(R.id.level_4);
        ImageView level5 = (ImageView) result.findViewById(R.id.level_5);
        int noteLevel = value.noteLevel;
        // noteLevel n sets images on the first n stars. For example, 3 sets level_1 to level_3 and
        // leaves level_4 and level_5 with the layout's images. A value of 0, a negative value or
        // one above 5 changes no star.
        switch (noteLevel) {
            case 1:
                level1.setImageResource(R.drawable.level_5);
                break;
            case 2:
                level1.setImageResource(R.drawable.level_5);
                level2.setImageResource(R.drawable.level_6);
                break;
            case 3:
                level1.setImageResource(R.drawable.level_5);
                level2.setImageResource(R.drawable.level_6);
                level3.setImageResource(R.drawable.level_7);
                break;
            case 4:
                level1.setImageResource(R.drawable.level_5);
                level2.setImageResource(R.drawable.level_6);
                level3.setImageResource(R.drawable.level_7);
                level4.setImageResource(R.drawable.level_8);
                break;
            case 5:
                level1.setImageResource(R.drawable.level_5);
                level2.setImageResource(R.drawable.level_6);
                level3.setImageResource(R.drawable.level_7);
                level4.setImageResource(R.drawable.level_8);
                level5.setImageResource(R.drawable.level_9);
                break;
        }
    }

}
