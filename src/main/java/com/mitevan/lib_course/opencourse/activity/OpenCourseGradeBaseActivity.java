/*
 * Builds and runs the rating dialog. The dialog has a star bar, tag chips that change with the
 * star count, a comment box with a character counter, and a submit button. The tags come from a
 * JSON list of per-star items, which is parsed again each time the stars change. mTags holds the
 * selection state of the tags currently shown and is read on submit. Submit joins the selected tag
 * comments with the typed text into entity.comment, passes the entity to the subclass through
 * rateClass and logs statistics; closing the dialog is left to closeRateDialog.
 */
package com.mitevan.lib_course.opencourse.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.opencourse.adapter.GridOpencourseGradeAdapter;
import com.mitevan.lib_course.opencourse.model.OpenCourseBaseModel;
import com.mitevan.lib_course.opencourse.model.OpenCourseRateEntity;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseRateTagItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class OpenCourseGradeBaseActivity extends BaseActivity {

    // const
    private static final int MAX_TEXT_LENGTH = 140;
    /**
     * Values for showGradeAlert's from argument; on submit they choose the statistics label.
     */
    public static final String OPEN_COURSE_MY_EVALUATE = "open_course_my_evaluate";
    public static final String OPEN_COURSE_PRE = "open_course_pre";

    // models
    private ArrayList<HashMap<String, Object>> mTags;
    /**
     * The dialog from the latest showGradeAlert call; closeRateDialog dismisses only this one.
     */
    private Dialog mRateDialog;

    /**
     * Receives the filled entity each time the submit button is tapped.
     */
    public abstract void rateClass(OpenCourseRateEntity entity);

    public void showGradeAlert(final Context ctx,
                               final OpenCourseRateEntity entity,
                               final String from,
                               final String tagsJson,
                               final String isOpen) {
        if (entity == null) {
            return;
        }

        final Context context = ctx;

        mRateDialog = new Dialog(ctx);
        mRateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRateDialog.show();
        Window window = mRateDialog.getWindow();
        if (window == null) {
            return;
        }

        window.setContentView(R.layout.alert_opencourse_grade);
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView tvClassDesc = (TextView) window.findViewById(R.id.alert_opencourse_grade_desc);
        tvClassDesc.setText(entity.desc);

        // 评分tags
        final GridView gridView = (GridView) window.findViewById(R.id.alert_opencourse_grade_gv);
        // The first set of tags matches the starting rating of 5, which is set below.
        showTagsByRating(5, gridView, context, tagsJson);

        // 对rateBar进行代码染色
        final RatingBar ratingBar = (RatingBar) window.findViewById(R.id.alert_opencourse_grade_rb);
        // When the drawable is a LayerDrawable, layer 2 (filled stars) is tinted yellow and layer
        // 0 (empty stars) grey.
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable) {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            DrawableCompat.setTint(stars.getDrawable(2), Color.parseColor("#FFD000"));
            DrawableCompat.setTint(stars.getDrawable(0), Color.parseColor("#BDBDBD"));
        }

        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below 1, such as 0 from sliding off, is raised to 1 so the score never
                // drops below 1. Fractional ratings are truncated, so 3.5 shows the 3-star tags.
                if (rating < 1) {
                    ratingBar.setRating(1);
                    showTagsByRating(1, gridView,context, tagsJson);
                } else {
                    showTagsByRating((int) rating, gridView,context, tagsJson);
                }
            }
        });

        // 计数文字view
        final TextView tvCurNum = (TextView) window.findViewById(R.id.alert_opencourse_grade_num);
        // The counter only counts characters; nothing here stops input beyond 140.
        tvCurNum.setText("0/140");

        // 评价内容edittext监听
        final EditText editText = (EditText) window.findViewById(R.id.alert_opencourse_grade_edt);
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The current text is kept so that afterTextChanged can show its length; 12
                // characters show as "12/140".
                temp = s;
            }
            @Override
            public void afterTextChanged(Editable s) {
                String res = String.valueOf(temp.length()) + "/140";
                tvCurNum.setText(res);
            }
        });

        // 提交按钮
        Button button = (Button) window.findViewById(R.id.alert_opencourse_grade_submit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The score is the rating truncated to an int.
                entity.score = (int) ratingBar.getRating();
                String rateContent = editText.getText().toString();

                String tagRateContent = "";

                // Each selected tag that has a non-empty comment is added, followed by a
                // full-width comma.
                if (mTags != null) {
                    for (HashMap<String, Object> tag : mTags) {
                        Boolean isSelected = (Boolean) tag.get("is_selected");
                        if (isSelected != true) {
                            continue;
                        }

                        String comment = (String) tag.get("comment");
                        if (comment == null || comment.length() == 0) {
                            continue;
                        }

                        tagRateContent += comment + "，";
                    }
                }

                // The trailing comma is removed only when no typed text follows; otherwise it
                // separates the tags from the text. For example, tags A and B plus the text "nice"
                // give "A，B，nice", and the same tags alone give "A，B".
                if (tagRateContent.length() != 0 && rateContent.length() == 0) {
                    tagRateContent = tagRateContent.substring(0, tagRateContent.length() - 1);
                }

                entity.comment = tagRateContent + rateContent;
                rateClass(entity);

                HashMap<String, String> umeng = new HashMap<>();
                umeng.put("Action", "Submit");

                // Umeng submit events are sent only when the dialog belongs to
                // OpenCourseMyGradeActivity: "OpenScore" when isOpen is "true", otherwise "Score".
                if (context instanceof OpenCourseMyGradeActivity) {
                    if ("true".equals(isOpen)) {
                        UmengManager.onEvent(context, "OpenScore", umeng);
                    } else {
                        UmengManager.onEvent(context, "Score", umeng);
                    }
                }

                // Any other from value is tracked with an empty label.
                String typeStaticTag = "";
                if (OPEN_COURSE_PRE.equals(from)) {
                    typeStaticTag = "2.5-公开课-回放课评分页-点击提交评分";
                } else if (OPEN_COURSE_MY_EVALUATE.equals(from)) {  // 我的评分列表页面
                    typeStaticTag = "2.5-公开课-评分列表-提交评分";
                }

                StatisticsManager.track(context, typeStaticTag);
            }
        });
    }

    public void closeRateDialog() {
        if (mRateDialog != null) {
            mRateDialog.dismiss();
        }
    }

    /**
     * 给选中的grid标签染色
     *
     * @param tv Item的View
     */
    private void setSelected(View tv) {
        if (tv == null) {
            return;
        }

        tv.setBackgroundResource(R.drawable.alert_grade_press);
        ((TextView) tv.findViewById(R.id.item_alert_tv)).setTextColor(Color.WHITE);
    }

    /**
     * 给未选中的grid标签染色
     *
     * @param tv Item的View
     */
    private void setUnSelected(Context context, View tv) {
        if (tv == null) {
            return;
        }

        tv.setBackgroundResource(R.drawable.alert_grade_unpress);
        ((TextView) tv.findViewById(R.id.item_alert_tv)).setTextColor(ContextCompat.getColor(context, R.color.grade_tag));
    }

    /**
     * 根据star展示Tags
     *
     * @param star 选取的星星数量
     */
    private void showTagsByRating(final int star,
                                  final GridView gridView,
                                  final Context context,
                                  final String gradleJson) {

        // Parses the JSON on every call; a null result returns early and leaves the current chips
        // and mTags unchanged.
        Gson gson = new Gson();
        ArrayList<OpenCourseRateTagItem> rateItems =
                gson.fromJson(gradleJson, new TypeToken<ArrayList<OpenCourseRateTagItem>>(){}.getType());
        if (rateItems == null) {
            return;
        }

        // The first item whose star count matches supplies the tags; if none matches, the list is
        // empty and no chips appear.
        ArrayList<String> tags = new ArrayList<>();
        for (OpenCourseRateTagItem item: rateItems) {
            if (item != null && star == item.getStar()) {
                tags = item.getTags();
                break;
            }
        }

        GridOpencourseGradeAdapter adapter = new GridOpencourseGradeAdapter(context, tags);
        gridView.setAdapter(adapter);
        // Builds fresh selection state, so changing the star count drops any tags already chosen.
        mTags = OpenCourseBaseModel.initTags(tags);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks at positions that have no entry in the selection state.
                if (position >= mTags.size()) {
                    return;
                }

                HashMap<String, Object> item = mTags.get(position);
                Boolean isSelected = (Boolean) item.get("is_selected");
                // Toggles both the chip's look and its flag; only the flag is read at submit.
                if (isSelected == true) {
                    setUnSelected(context, view);
                    item.put("is_selected", false);
                } else {
                    setSelected(view);
                    item.put("is_selected", true);
                }

                mTags.set(position, item);
            }
        });
    }
}
