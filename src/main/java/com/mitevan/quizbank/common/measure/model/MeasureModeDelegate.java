/*
 * Shared helper for the practice, mock and analysis screens. It renders rich text into views and
 * keeps an answer sheet as a JSON array in the private "yaoguo_measure" preferences store. It
 * flattens a paper response into tab header rows followed by their questions, and runs the
 * settings, text size and feedback popups plus the resume and timeout dialogs. The usual order is:
 * fill the public paper fields, then call one of the order builders. The builder stores paper info
 * and creates or keeps the sheet. saveSubmitAnswer and saveSubmitUncertain update entries by
 * position, and the dialogs read the sheet back, submit it or clear it.
 */
package com.mitevan.quizbank.common.measure.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.StatusBarUtil;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.Globals;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockAnalysisActivity;
import com.mitevan.quizbank.common.measure.adapter.MeasureAdapter;
import com.mitevan.quizbank.common.measure.adapter.MeasureMockAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.bean.MeasureSubmitBean;
import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;
import com.mitevan.quizbank.common.measure.netdata.MaterialNewBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureNewEntireResp;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.measure.scratch.PathInfo;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.model.business.CommonModel;
import com.mitevan.quizbank.model.richtext.ImageParser;
import com.mitevan.quizbank.model.richtext.MatchInfo;
import com.mitevan.quizbank.model.richtext.ParseManager;
import com.mitevan.quizbank.network.ParamBuilder;
import com.mitevan.quizbank.network.QRequest;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers need no instance and reach the store through ContextUtil. Instance methods depend
 * on mContext being one of the measure activities, or MainActivity for the resume dialog. They
 * also depend on the public paper fields being filled in before any write to the answer sheet.
 */
public class MeasureModeDelegate {

    /**
     * Text selections per pager page for material text. The map is created on the first
     * setMaterialSelectedList call, so a lookup before that, or for a page never saved, yields
     * null.
     */
    private Map<Integer, List<CustomSelectableTextView.SelectedBean>> mMaterialSelectedMap;
    /**
     * Per-page selection store like the material map, but for question text; it is also created
     * lazily on first save.
     */
    private Map<Integer, List<CustomSelectableTextView.SelectedBean>> mQuestionSelectedMap;
    /**
     * Measured heights keyed by position. SparseIntArray returns 0 for a key never put, and
     * getFinalHeightById passes that 0 through.
     */
    private SparseIntArray mFinalHeightMap;
    private Context mContext;
    /**
     * Which feedback row was tapped, 1 to 4. showFeedBackPop resets it to 0 each time it builds
     * the popup, so a closed popup with no tap leaves 0.
     */
    private int feedbackTag = 0;

    /**
     * saveSubmitPaperInfo copies these paper fields into the store, and every saveUserAnswerCache
     * writes mMockId. Callers therefore set them before building or saving an answer sheet, or
     * stale or zero values get stored.
     */
    public int mPaperId;
    public int mMockId;
    public String mPaperType;
    public boolean mRedo;
    public String mCareerId;
    public String mMockTime;

    // 设置弹窗（日夜模式、字号、反馈）
    private PopupWindow mMeasureStylePop;
    // 修改字号
    private PopupWindow mMeasureTextSizePop;
    private RadioButton mDaytimeModeRb;
    private RadioButton mNightModeRb;
    private LinearLayout mtextSizeLl;
    private LinearLayout mFeedbackLl;
    private TextView mSmallSizeTv;
    private TextView mMiddleSizeTv;
    private TextView mBigSizeTv;
    private TextView mTextSizeSubmitTv;

    /**
     * The context drives every instanceof dispatch below and hosts the alert dialogs, which need
     * an activity context to show.
     */
    public MeasureModeDelegate(Context context) {
        mContext = context;
    }


    /**
     * 添加富文本到容器
     *
     * @param context 上下文对象
     * @param layout 容器布局
     * @param richText 富文本内容
     * @param canCopy 是否可以长按复制
     */
    public static void addRichTextToContainer(final Context context,
                                              LinearLayout layout,
                                              String richText,
                                              final boolean canCopy) {

        // Null or empty input adds nothing to the layout, not even an empty FlowLayout.
        if (richText == null || richText.length() <= 0) {
            return;
        }

        ImageParser imageParser = new ImageParser(context);
        ParseManager parseManager = new ParseManager();
        // The parser splits the text into plain-text and image segments, and each segment becomes
        // its own child view. Text and images then wrap together in one flow in their original
        // order.
        List<ParseManager.ParsedSegment> segmentList = parseManager.parse(imageParser, richText);

        FlowLayout flowLayout = new FlowLayout(context);
        // AbsListView params are given here; the caller's LinearLayout is the parent that receives
        // this view when it is added at the end.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        flowLayout.setLayoutParams(params);
        flowLayout.setGravity(Gravity.CENTER_VERTICAL);

        for (final ParseManager.ParsedSegment segment : segmentList) {
            // Empty segments are skipped before any view is made, so they leave no gaps in the
            // flow.
            if (segment.text == null || segment.text.length() == 0) {
                continue;
            }

            if (MatchInfo.MatchType.None == segment.type) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Plain text is fixed at 17sp with 1.4 line spacing. The image scaling below uses
                // the same 17sp figure, so small images can match the text height.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                textView.setTextColor(context.getResources().getColor(R.color.common_text));
                textView.setLineSpacing(0, 1.4f);

                // Text before the first marker is shown in the theme color and the marker is
                // removed. For "A.yg!@#text" the index is 2, the shown text becomes "A.text" and
                // the span from 0 to 2 colors "A.". Removing the marker leaves the prefix
                // unchanged, so the index still fits the new string.
                if (segment.text.toString().contains("yg!@#")) {
                    int tagLength = segment.text.toString().
                            indexOf("yg!@#");

                    String originalText = segment.text.toString().replaceFirst("yg!@#", "");
                    Spannable span = new SpannableString(originalText);
                    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.themecolor)),
                            0, tagLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span, TextView.BufferType.SPANNABLE);

                } else {
                    textView.setText(segment.text);
                }

                flowLayout.addView(textView);
                // Long-press copy is attached only to text segments; images never get it.
                if (canCopy) {
                    CommonModel.setTextLongClickCopy(textView);
                }

            } else if (MatchInfo.MatchType.Image == segment.type) {

                final ImageView imgView = new ImageView(context);
                imgView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A placeholder shows until the bitmap arrives. The view is added before loading
                // starts, so segment order is kept however the loads finish.
                imgView.setImageResource(R.drawable.loading_img);
                flowLayout.addView(imgView);

                String originUrl = segment.text.toString();
                String compressedUrl = originUrl;
                // A URL containing "formula" gets the scale suffix appended for loading and no
                // click handler. Any other image opens ScaleImageActivity on tap, passing the
                // original URL without a suffix.
                if (compressedUrl.contains("formula")) {
                    compressedUrl += "!/scale/70";

                } else {
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, ScaleImageActivity.class);
                            intent.putExtra("imgUrl", segment.text.toString());
                            context.startActivity(intent);
                        }
                    });

                }

                // Loading is asynchronous; the callbacks update imgView later, after this method
                // has returned and the layout is attached.
                ImageManager.displayImage(context, compressedUrl, new ImageManager.LoadingListener() {
                    @Override
                    public void onLoadingStarted() {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, Bitmap bitmap) {
                        // A null bitmap leaves the placeholder in place. The failure callback also
                        // does nothing, so a failed image keeps showing the loading image.
                        if (bitmap == null) {
                            return;
                        }

                        imgView.setImageBitmap(bitmap);

                        // 处理文字一样大小
                        if (imageUri == null || imageUri.contains("formula"))
                            return;

                        // Formula images returned before this point keep their loaded size. Other
                        // images shorter than twice 17sp in pixels are enlarged 2.5 times. If 17sp
                        // is 51px, the limit is 102px, so a 40x30 image becomes 100x75 while a
                        // 200x120 image is left as loaded.
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();
                        // 如果小于两倍17sp
                        if (imgHeight < Utils.sp2px(context, 17) * 2) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(2.5f, 2.5f);//长和宽放大缩小的比例
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);
                        }

                        imgView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingFailed() {
                    }
                });
            }
        }

        // All segments go into one FlowLayout that is appended after any existing children of the
        // caller's layout.
        layout.addView(flowLayout);
    }

    /**
     * 清空用户缓存答案
     *
     * @param context
     */
    @SuppressLint("ApplySharedPref")
    public static void clearUserAnswerCache(Context context) {
        // Keys are overwritten with zero, empty or false rather than removed, so readers using
        // those same defaults see no difference. apply writes to disk in the background, but reads
        // through the same SharedPreferences see the new values at once.
        SharedPreferences.Editor editor = getMeasureCache().edit();
        editor.putInt("cache_paper_id", 0);
        editor.putInt("cache_mock_id", 0);
        editor.putString("cache_paper_type", "");
        editor.putString("cache_user_answer", "");
        editor.putBoolean("cache_redo", false);
        editor.putString("cache_career_id", "");
        editor.putString("cache_mock_time", "");
        editor.putString("cache_paper_name", "");
        editor.putInt("pastTime", 0);
        editor.apply();
    }

    /**
     * One private store holds the whole answer sheet and the paper info. It is opened from
     * ContextUtil's context, so callers need no context of their own.
     */
    public static SharedPreferences getMeasureCache() {
        return ContextUtil.getContext().
                getSharedPreferences("yaoguo_measure", Context.MODE_PRIVATE);
    }

    /**
     * Maps the last character after trimming to a weekday number: Monday is 1, Saturday is 6 and
     * "日" is 7. For example "星期三" gives 3. Null, blank or any other final character gives 0.
     */
    public static int getNumInWeek(String str) {
        if (str == null || str.length() == 0) {
            return  0;
        }
        String trimmedStr = str.trim();
        if (trimmedStr.length() == 0) {
            return 0;
        }
        String lastStr = trimmedStr.substring(trimmedStr.length() - 1);
        switch (lastStr) {
            case "一":
                return 1;
            case "二":
                return 2;
            case "三":
                return 3;
            case "四":
                return 4;
            case "五":
                return 5;
            case "六":
                return 6;
            case "日":
                return 7;
        }
        return 0;
    }

    /**
     * 获取用户答案缓存
     *
     * @return Object
     */
    public static List<MeasureSubmitBean> getUserAnswerCache() {
        SharedPreferences preferences = getMeasureCache();
        // Each path out returns a new list, so callers can change the result without touching the
        // stored JSON until they save it.
        if (preferences == null) return new ArrayList<>();

        List<MeasureSubmitBean> result = new ArrayList<>();
        String cacheStr = preferences.getString("cache_user_answer", "");
        // An empty string means no sheet has been stored, or it has been cleared.
        if (cacheStr.length() == 0) return new ArrayList<>();
        try {
            // Every key is read with a throwing getter, so an entry missing any field raises
            // JSONException. The catch then returns the beans parsed before that entry. With three
            // entries and the third lacking "note_ids", two beans come back.
            JSONArray jsonArray = new JSONArray(cacheStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {

                MeasureSubmitBean bean = new MeasureSubmitBean();
                JSONObject object = jsonArray.getJSONObject(i);
                bean.setId(object.getInt("id"));
                bean.setAnswer(object.getString("answer"));
                bean.setCategory(object.getInt("category"));
                bean.setDuration(object.getInt("duration"));
                bean.setIs_right(object.getInt("is_right"));
                bean.setSubjective(object.getBoolean("isSubjective"));
                bean.setUncertain(object.getBoolean("uncertain"));
                bean.setSurplusDuration(object.getInt("surplusDuration"));

                // The list is rebuilt from the stored array. saveUserAnswerCache writes an array
                // here even when a bean has no notes, so this read does not fail for beans it
                // stored.
                List<Integer> noteIdsList = new ArrayList<>();
                JSONArray jsonArray1 = object.getJSONArray("note_ids");
                int len1 = jsonArray1.length();
                for (int j = 0; j < len1; j++) {
                    noteIdsList.add(jsonArray1.getInt(j));
                }
                bean.setNote_ids(noteIdsList);

                result.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断是否第一次提交练习
     *
     * @param context 上下文对象
     * @return 是否第一次的 boolean 值
     */
    public static boolean isFirstCommitExercise(Context context) {
        // Reads the app-wide Globals preferences rather than the measure store, so
        // clearUserAnswerCache leaves this flag alone. A missing store or key gives false.
        SharedPreferences preferences = Globals.sharedPreferences;
        return preferences != null &&
                preferences.getBoolean("is_first_commit_exercise", false);
    }

    /**
     * 保存 mockId 缓存
     *
     * @param context 上下文对象
     * @param mockId
     */
    @SuppressLint("ApplySharedPref")
    public static void saveCacheMockId(Context context, int mockId) {
        // A null context returns early, even though the store itself is opened through
        // ContextUtil.
        if (context == null) return ;
        SharedPreferences preferences = getMeasureCache();
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("cache_mock_id", mockId);
        editor.apply();
    }

    /**
     * 设置是否第一次提交
     *
     * @param context 上下文对象
     * @param flag true/false
     */
    @SuppressLint("ApplySharedPref")
    public static void setFirstCommitExercise(Context context, boolean flag) {
        SharedPreferences preferences = Globals.sharedPreferences;
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_first_commit_exercise", flag);
        // commit writes synchronously, so the flag is on disk when this returns. The other writers
        // in this class use the asynchronous apply.
        editor.commit();
    }

    public static void showRichText(Activity activity, YaoguoRichTextView view, String richText){
        // Available width is the window width less 16dp of padding on each side and another 24px.
        // At 1080px wide and density 3 that is 1080 - 96 - 24 = 960px.
        view.setRichText(richText,
                Utils.getWindowWidth(activity) - Utils.dip2px(activity, 16f) * 2 - 24);
    }

    public static void showRichText(Activity activity, YaoguoRichTextView view, String richText,String utm){
        // Uses the same width rule as the other overload and passes utm through to the view.
        view.setRichText(richText, utm,
                Utils.getWindowWidth(activity) - Utils.dip2px(activity, 16f) * 2 - 24);
    }

    public static SharedPreferences getMeasureCache(Context context){
        // Opens the same store as the no-argument overload, through ContextUtil's context.
        return ContextUtil.getContext().getSharedPreferences("yaoguo_measure", Context.MODE_PRIVATE);
    }

    private void updateAdapter(Activity activity) {
        // Nothing happens for a finishing activity. A null activity passes this check but matches
        // none of the branches below.
        if (activity != null && activity.isFinishing()) return;

        // Notifying the pager adapter makes the open screen rebuild its pages. This is how a new
        // text size level reaches questions already on screen.
        if (activity instanceof MeasureActivity) {
            PagerAdapter pagerAdapter = ((MeasureActivity) activity).mAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

        } else if (activity instanceof MeasureAnalysisActivity) {
            PagerAdapter pagerAdapter = ((MeasureAnalysisActivity) activity).mAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

        } else if (activity instanceof MeasureMockAnalysisActivity) {
            PagerAdapter pagerAdapter = ((MeasureMockAnalysisActivity) activity).mAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

        } else if (activity instanceof MeasureMockActivity) {
            PagerAdapter pagerAdapter = ((MeasureMockActivity) activity).mAdapter;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 记录机构模考剩余时间
     */
    public void cacheInstitutionLastTime() {
        // Only institution mocks store remaining time. The loop walks back from the end and stops
        // at the latest entry with positive remaining time. If no entry has any, it ends on entry
        // 0. That entry then takes the current remaining time, and the whole sheet is saved again.
        if (isInstitutionMock(mPaperType)) {
            List<MeasureSubmitBean> cacheList = getUserAnswerCache();
            if (cacheList != null && cacheList.size() > 0) {
                MeasureSubmitBean cacheBean = null;
                int cacheSize = cacheList.size();
                for (int i = cacheSize - 1; i >= 0; i--) {
                    cacheBean = cacheList.get(i);
                    if (cacheBean.getSurplusDuration() > 0) {
                        break;
                    }
                }
                if (cacheBean == null) {
                    cacheBean = cacheList.get(cacheSize - 1);
                }

                // mContext is cast without a check, so it must be a MeasureMockActivity when the
                // paper type is institution; any other context throws ClassCastException here.
                cacheBean.setSurplusDuration(((MeasureMockActivity) mContext).getSurplusTime());

                saveUserAnswerCache(cacheList);
            }
        }
    }

    /**
     * 累加每题耗时
     *
     * @param cacheAnswer 缓存的答案
     * @return 时长
     */
    protected int countDuration(String cacheAnswer) {
        // Sums each entry's "duration". Malformed JSON, or an entry without the key, stops the sum
        // and returns the total so far. Entries with 30 and 45 give 75; if the second lacks the
        // key the result is 30.
        int duration = 0;
        try {
            JSONArray cacheJa = new JSONArray(cacheAnswer);
            int len = cacheJa.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = cacheJa.getJSONObject(i);
                duration += jsonObject.getInt("duration");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return duration;
    }

    public List<MeasureQuestionBean> getAdapterQuestions() {
        // Returns the adapter's own list when mContext is a MeasureActivity with an adapter.
        // Otherwise it returns a new empty list, never null.
        List<MeasureQuestionBean> questions = new ArrayList<>();
        if (mContext instanceof MeasureActivity) {
            MeasureAdapter adapter = ((MeasureActivity) mContext).mAdapter;
            if (adapter != null) {
                questions = adapter.getQuestions();
            }
        }

        return questions;
    }

    /**
     * Flattens the response into pager order: for each tab, a header row and then that tab's
     * questions. It returns null when tabs, questions or materials are missing, and records each
     * tab's header index with setPosition.
     */
    protected List<QuestionNewBean> getAllQuestion(MeasureNewEntireResp entireResp) {
        List<QuestionNewBean> answerBeans = new ArrayList<>();

        List<MeasureTabBean> tabs = entireResp.getCategorys();
        final List<QuestionNewBean> questions = entireResp.getQuestions();
        List<MaterialNewBean> materials = entireResp.getMaterials();
        if (tabs == null || questions == null || materials == null) {
            return null;
        }

        // Sorts the response's own list in place, largest category first. Categories 3,1,2,1
        // become 3,2,1,1. The sort is stable, so questions keep their order within a category, and
        // equal categories end up next to each other for the grouping below.
        Collections.sort(questions, new Comparator<QuestionNewBean>() {
            @Override
            public int compare(QuestionNewBean questionNewBean, QuestionNewBean t1) {
                return t1.getCategory() - questionNewBean.getCategory();
            }
        });

        // Groups runs of equal category. A change from the previous question closes the current
        // group, and the last question closes the final one. Sorted 3,2,2 gives groups [3] and
        // [2,2].
        List<List<QuestionNewBean>> questionListSort = new ArrayList<>();
        List<QuestionNewBean> temp = null;

        for (int i = 0; i < questions.size(); i++) {
            QuestionNewBean questionBean = questions.get(i);

            // The first question only opens a group, since there is no earlier question to compare
            // with.
            if (i == 0) {// 第一个避免-1越界
                temp = new ArrayList<>();
                temp.add(questionBean);
            } else {
                QuestionNewBean questionBeanPrevious = questions.get(i - 1);
                if (questionBean.getCategory() != questionBeanPrevious.getCategory()) {
                    // 两两比较，只要不相同则往questionListSort丢入数据，并临时列表清空
                    questionListSort.add(temp);
                    temp = new ArrayList<>();
                }

                temp.add(questionBean);
            }

            if (i == questions.size() - 1) {// 最后一个单独加入
                questionListSort.add(temp);
            }

            // 题目所属材料获取并设置
            if (questionBean.getMaterial() > 0) {
                for (MaterialNewBean bean : materials) {
                    if (questionBean.getMaterial() == bean.getId()) {
                        questionBean.setMaterial_content(bean.getMaterial());
                    }
                }
            }
            // 主观题
            if (!TextUtils.isEmpty(questionBean.getSubjective_material())) {
                questionBean.setMaterial_content(questionBean.getSubjective_material());
            }
        }

        int tabSize = tabs.size();
        // Tabs decide the output order, not the sort. With tabs [id 1, id 2] and groups [category
        // 2: 3 questions] and [category 1: 2 questions], tab 1 gets position 0 (header then 2
        // questions) and tab 2 gets position 3 (header then 3 questions). That makes seven rows. A
        // group whose category has no tab is left out.
        for (int i = 0; i < tabSize; i++) {
            MeasureTabBean tabBean = tabs.get(i);
            if (tabBean == null) {
                continue;
            }

            for (int j = 0; j < questionListSort.size(); j++) {
                List<QuestionNewBean> questionBeans = questionListSort.get(j);
                if (questionBeans == null || questionBeans.size() < 0) {
                    continue;
                }

                // 循环里面tabs和题目设置category_name，属于特例，针对第一个
                QuestionNewBean questionBean = questionBeans.get(0);
                // Only the first question of a group gets the tab name. The header row carries the
                // name too, with the tab index as its desc position.
                if (tabBean.getId() == questionBean.getCategory()) {
                    questionBean.setCategory_name(tabBean.getName());
                    tabBean.setPosition(answerBeans.size());
                    // 缓存含科目大分类标题转化过后的数组
                    QuestionNewBean desc = new QuestionNewBean();
                    desc.setDesc(true);
                    desc.setCategory_name(tabBean.getName());
                    desc.setDescPosition(i);
                    answerBeans.add(desc);

                    // 再把题目数据加入返回集合里面去
                    answerBeans.addAll(questionBeans);
                }
            }
        }

        return answerBeans;
    }

    /**
     * 获取mockId缓存
     *
     * @return mockId
     */
    protected int getCacheMockId() {
        // Returns 0 when the store is missing or no mock id was saved.
        SharedPreferences preferences = getMeasureCache();
        if (preferences == null) return 0;
        return preferences.getInt("cache_mock_id", 0);
    }

    /**
     * 获取 paperId 缓存
     *
     * @return paperId
     */
    protected int getCachePaperId() {
        // 0 also means "no cached paper", which the mock order builders test before they reuse a
        // stored sheet.
        SharedPreferences preferences = getMeasureCache();
        if (preferences == null) return 0;
        return preferences.getInt("cache_paper_id", 0);
    }

    /**
     * 获取是否 redo
     *
     * @return boolean
     */
    protected boolean getCacheRedo(SharedPreferences cachePreferences) {
        // Any failure falls back to false, for example the key holding a non-boolean value, which
        // SharedPreferences reports with ClassCastException.
        try {
            if (cachePreferences == null) return false;
            return cachePreferences.getBoolean("cache_redo", false);

        } catch (Exception e) {
            return false;
        }
    }

    public int getFinalHeightById(int id) {
        // Returns 0 for a position never measured, either because the map does not exist yet or
        // because it has no entry.
        if (mFinalHeightMap == null) return 0;
        return mFinalHeightMap.get(id);
    }

    public List<CustomSelectableTextView.SelectedBean> getMaterialSelectedList(int pager) {
        // Returns null until a list is saved for this page.
        if (mMaterialSelectedMap == null) return null;
        return mMaterialSelectedMap.get(pager);
    }

    public List<QuestionNewBean> getMockAdapterQuestions() {
        // Mock counterpart of getAdapterQuestions that reads mMockAdapter from
        // MeasureMockActivity. Any other context gives a new empty list.
        List<QuestionNewBean> questions = new ArrayList<>();

        if (mContext instanceof MeasureMockActivity) {
            MeasureMockAdapter adapter = ((MeasureMockActivity) mContext).mMockAdapter;
            if (adapter != null) {
                questions = adapter.getQuestions();
            }
        }

        return questions;
    }

    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's own bool and dimen resources by name. If the bool is missing or
        // false, the height is 0 and bottom popups sit at the screen edge.
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        //获取NavigationBar是否显示
        if (resourceId > 0 && resources.getBoolean(resourceId)) {
            //获取NavigationBar的高度
            return resources.getDimensionPixelSize(
                    resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }

        return 0;
    }
    /**
     * 获取当前tab位置对应的题目数组位置
     *
     * @param tabs tab列表
     * @param tabPosition tab在列表中的位置
     * @return 题目下标
     */
    public int getPositionByTab(List<MeasureTabBean> tabs, int tabPosition) {

        // A null list, an index past the end or a null tab gives 0, the first page. Otherwise the
        // value is the header index set in getAllQuestion.
        if (tabs == null || tabPosition >= tabs.size()) return 0;

        MeasureTabBean tabBean = tabs.get(tabPosition);
        if (tabBean == null) return 0;

        return tabBean.getPosition();
    }

    /**
     * 获取题目总数
     * @param questions 问题
     * @return 数目
     */
    public int getQuestionAllNum(List<MeasureQuestionBean> questions) {
        if (questions == null || questions.size() == 0) {
            return 0;
        }

        // Description rows are skipped, and the first real question's stored amount is returned.
        // setQuestionOrder writes the same amount on every question. A list holding only headers
        // gives 0.
        for (MeasureQuestionBean bean : questions) {
            if (bean == null) {
                continue;
            }

            if (!bean.isYgDesc()) {
                return bean.getYgQuestionAmount();
            }
        }

        return 0;
    }

    public List<CustomSelectableTextView.SelectedBean> getQuestionSelectedList(int pager) {
        // Keyed by page like the material selections; returns null until a list is saved.
        if (mQuestionSelectedMap == null) return null;
        return mQuestionSelectedMap.get(pager);
    }

    /**
     * 获取 tab 传递的对应题目的position
     *
     * @param tabs Tab列表
     * @param scrollPosition 划滑后对应的position
     * @return 滑动到的tab
     */
    public int getTabPositionScrollTo(List<MeasureTabBean> tabs, int scrollPosition) {

        // Picks the last tab whose header position is at or before scrollPosition, assuming
        // positions rise with the tab index as getAllQuestion builds them. With positions 0, 3 and
        // 8, scroll 5 gives tab 1, scroll 8 gives tab 2 and scroll 2 gives tab 0. A null list
        // gives 0.
        if (tabs == null) return 0;
        int currentTabPosition = 0;
        int len = tabs.size();
        for (int i = 0; i < len; i++) {
            MeasureTabBean bean = tabs.get(i);
            if (bean == null) continue;

            if (scrollPosition >= bean.getPosition()) {
                currentTabPosition = i;
            }
        }

        return currentTabPosition;
    }

    /**
     * 是否有缓存记录
     *
     * @return boolean
     */
    protected boolean hasRecord() {
        // Returns true as soon as any stored entry has a non-empty answer. An unstarted or empty
        // sheet gives false.
        List<MeasureSubmitBean> cacheBeans = getUserAnswerCache();
        if (cacheBeans == null) return false;
        for (MeasureSubmitBean bean : cacheBeans) {
            if (bean == null) continue;
            if (bean.getAnswer().length() > 0) return true;
        }

        return false;
    }

    protected void initMeasureStylePop(final AppCompatActivity activity, View parentView) {
        // Built once and then reused by showOtherIconPop. The listeners capture this activity, so
        // the popup stays tied to the first activity passed in.
        mMeasureStylePop = new PopupWindow(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.measure_other_pop, null);
        mMeasureStylePop.setContentView(contentView);
        mMeasureStylePop.setOutsideTouchable(true);
        mMeasureStylePop.setTouchable(true);
        // A background drawable is set, even with no bitmap, so that together with
        // setOutsideTouchable a touch outside the popup closes it.
        mMeasureStylePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        mDaytimeModeRb = (RadioButton)  contentView.findViewById(R.id.daytime);
        mNightModeRb = (RadioButton) contentView.findViewById(R.id.night);
        View textSizeLine = contentView.findViewById(R.id.text_size_line);
        mtextSizeLl = (LinearLayout) contentView.findViewById(R.id.text_size_ll);
        mFeedbackLl = (LinearLayout) contentView.findViewById(R.id.feedback_ll);

        // The feedback row and the line view beside it are shown only on the two analysis screens;
        // the answering screens hide both.
        if (activity instanceof MeasureActivity) {
            mFeedbackLl.setVisibility(View.GONE);
            textSizeLine.setVisibility(View.GONE);

        } else if (activity instanceof MeasureAnalysisActivity) {
            mFeedbackLl.setVisibility(View.VISIBLE);
            textSizeLine.setVisibility(View.VISIBLE);

        } else if (activity instanceof MeasureMockAnalysisActivity) {
            mFeedbackLl.setVisibility(View.VISIBLE);
            textSizeLine.setVisibility(View.VISIBLE);

        } else if (activity instanceof MeasureMockActivity) {
            mFeedbackLl.setVisibility(View.GONE);
            textSizeLine.setVisibility(View.GONE);
        }

        // Only the daytime button has a listener, and its checked state decides the mode.
        // Unchecked means night: a dark status bar and night mode on. Checked means day. The
        // setChecked calls in showOtherIconPop also fire this listener whenever they change the
        // state.
        mDaytimeModeRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChanged) {
                mMeasureStylePop.dismiss();
                if (!isChanged) {
                    StatusBarUtil.setColor(activity, Color.parseColor("#1E1E29"), 0);
                } else {
                    StatusBarUtil.setColor(activity, Color.parseColor("#3AAD7f"), 0);
                }

                // Night mode is stored first, then the screen redraws its own views for the new
                // mode.
                NightModeManager.changeNightModeStatus(activity, !isChanged);
                if (activity instanceof MeasureActivity) {
                    ((MeasureActivity) activity).dealNightModeView();

                } else if (activity instanceof MeasureAnalysisActivity) {
                    ((MeasureAnalysisActivity) activity).dealNightModeView();

                } else if (activity instanceof MeasureMockAnalysisActivity) {
                    ((MeasureMockAnalysisActivity) activity).dealNightModeView();

                } else if (activity instanceof MeasureMockActivity) {
                    ((MeasureMockActivity) activity).dealNightModeView();
                }
            }
        });

        // Each row closes this popup and opens the next one anchored to the activity's
        // mParentView, not to the view this popup was shown from.
        mtextSizeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMeasureStylePop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    showTextSizePop(activity, ((MeasureAnalysisActivity) activity).mParentView);

                } else if (activity instanceof MeasureActivity) {
                    showTextSizePop(activity, ((MeasureActivity) activity).mParentView);

                } else if (activity instanceof MeasureMockActivity) {
                    showTextSizePop(activity, ((MeasureMockActivity) activity).mParentView);

                } else if (activity instanceof MeasureMockAnalysisActivity) {
                    showTextSizePop(activity, ((MeasureMockAnalysisActivity) activity).mParentView);
                }
            }
        });

        mFeedbackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMeasureStylePop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    showFeedBackPop(activity, ((MeasureAnalysisActivity) activity).mParentView);

                } else if (activity instanceof MeasureActivity) {
                    showFeedBackPop(activity, ((MeasureActivity) activity).mParentView);

                } else if (activity instanceof MeasureMockActivity){
                    showFeedBackPop(activity, ((MeasureMockActivity) activity).mParentView);

                } else if (activity instanceof MeasureMockAnalysisActivity) {
                    showFeedBackPop(activity, ((MeasureMockAnalysisActivity) activity).mParentView);
                }

            }
        });
    }

    /**
     * 是否做完所有题目
     *
     * @return boolean
     */
    protected boolean isAllDone() {
        // Objective questions with an answer must equal all entries minus the subjective ones.
        // With 10 entries, 2 subjective and 8 answered objective, the result is true; with 7
        // answered it is false. An empty sheet gives 0 == 0, which is true.
        List<MeasureSubmitBean> cacheBeans = getUserAnswerCache();
        if (cacheBeans == null) return false;

        int qLen = cacheBeans.size();
        int doneCount = 0;
        int subjectiveCount = 0;
        for (MeasureSubmitBean bean : cacheBeans) {
            if (bean == null) continue;
            if (bean.getAnswer().length() > 0 && !bean.isSubjective()) {
                doneCount ++;
            }

            if (bean.isSubjective()) {
                subjectiveCount ++;
            }
        }

        return doneCount == qLen - subjectiveCount;
    }

    public boolean isEvaluateType(String type) {
        return "evaluate".equals(type);
    }

    public boolean isInstitutionMock(String tag) {
        return "institution".equals(tag);
    }

    /**
     * Institution papers count as mocks here as well as in isInstitutionMock.
     */
    protected boolean isMockType(String type) {
        return "mock".equals(type) ||
                "institution".equals(type);
    }

    /**
     * The map is created on the first save; a position saved again overwrites its earlier height.
     */
    public void saveFinalHeight(int position, int finalHeight) {
        if (mFinalHeightMap == null) {
            mFinalHeightMap = new SparseIntArray();
        }

        mFinalHeightMap.put(position, finalHeight);
    }

    /**
     * 保存提交答案
     *
     * @param position 位置
     * @param answer 答案
     * @param isRight 是否正确
     * @param cacheBeans 提交的数组
     * @param isWrong 是否记为状态 2
     */
    public void saveSubmitAnswer(int position, String answer, boolean isRight,
                                 List<MeasureSubmitBean> cacheBeans, boolean isWrong) {
        // isWrong overrides the result: isRight true with isWrong true stores 2, otherwise the
        // value is 1 or 0.
        int isRightInt = isRight ? 1 : 0;

        // When no list is passed, the stored sheet is reloaded and updated. A position outside the
        // list returns with no write.
        if (cacheBeans == null) {
            cacheBeans = getUserAnswerCache();
        }

        if (cacheBeans == null || position >= cacheBeans.size() || position < 0) return;

        MeasureSubmitBean bean = cacheBeans.get(position);
        if (bean == null) return;

        bean.setAnswer(answer);

        // Institution mocks also stamp the remaining time on each entry answered in
        // MeasureMockActivity, and cacheInstitutionLastTime later finds that value.
        if (isInstitutionMock(mPaperType) && mContext != null &&
                mContext instanceof MeasureMockActivity) {
            int surplusTime = ((MeasureMockActivity) mContext).getSurplusTime();
            bean.setSurplusDuration(surplusTime);
        }

        int rightStatus = isWrong ? 2 : isRightInt;
        bean.setIs_right(rightStatus);

        cacheBeans.set(position, bean);
        // The whole list is written again, not only this entry, and the write also stores mMockId.
        saveUserAnswerCache(cacheBeans);
    }

    /**
     * 保存点击提交后的状态
     */
    @SuppressLint("ApplySharedPref")
    protected void saveSubmitPaperInfo() {
        // String.valueOf turns a null type into the text "null". A null career id or mock time
        // passed to putString removes that key, so later reads get their defaults.
        SharedPreferences.Editor editor = getMeasureCache().edit();
        editor.putInt("cache_paper_id", mPaperId);
        editor.putString("cache_paper_type", String.valueOf(mPaperType));
        editor.putBoolean("cache_redo", mRedo);
        editor.putString("cache_career_id", mCareerId);
        editor.putString("cache_mock_time", mMockTime);
        editor.apply();
    }

    /**
     * 保存提交不定项
     *
     * @param position 位置
     * @param uncertain 是否不定项
     * @param submitList 提交的数组
     */
    public void saveSubmitUncertain(int position, boolean uncertain,
                                    List<MeasureSubmitBean> submitList) {
        if (submitList == null) {
            submitList = getUserAnswerCache();
        }

        // Handles null and out-of-range positions the same way as saveSubmitAnswer; only the
        // uncertain flag changes.
        if (submitList == null || position >= submitList.size() || position < 0) return;

        MeasureSubmitBean bean = submitList.get(position);
        if (bean == null) return;

        bean.setUncertain(uncertain);
        submitList.set(position, bean);
        saveUserAnswerCache(submitList);
    }

    /**
     * 保存用户答案缓存
     *
     * @param submitList 提交的Bean
     * @return submit过后的Bean
     */
    protected List<MeasureSubmitBean> saveUserAnswerCache(List<MeasureSubmitBean> submitList) {
        // Writes each bean with exactly the keys getUserAnswerCache reads, so a saved sheet can be
        // read back field for field.
        if (submitList == null) return null;

        JSONArray realJa = new JSONArray();

        for (MeasureSubmitBean bean : submitList) {
            // Null beans are dropped, so the stored array can be shorter than the list, and later
            // entries move to lower indexes when it is read back.
            if (bean == null) continue;

            JSONObject object = new JSONObject();
            try {
                object.put("id", bean.getId());
                object.put("category", bean.getCategory());
                object.put("answer", bean.getAnswer());
                object.put("is_right", bean.getIs_right());
                object.put("isSubjective", bean.isSubjective());
                object.put("uncertain", bean.isUncertain());
                object.put("surplusDuration", bean.getSurplusDuration());

                // note_ids is written as an array in every case, empty when the bean has no list,
                // so the reader's getJSONArray finds it.
                List<Integer> noteIds = bean.getNote_ids();
                JSONArray noteIdsJa = new JSONArray();
                if (noteIds != null) {
                    for (Integer val : noteIds) {
                        noteIdsJa.put(val);
                    }
                }

                object.put("note_ids", noteIdsJa);

                object.put("duration", bean.getDuration());


            } catch (JSONException e) {
                // A failed put still adds the partly filled object to the array.
                e.printStackTrace();
            }

            realJa.put(object);
        }

        SharedPreferences.Editor editor = getMeasureCache().edit();
        editor.putString("cache_user_answer", realJa.toString());
        // Every save also writes this delegate's mMockId, replacing any id stored earlier by
        // saveCacheMockId.
        editor.putInt("cache_mock_id", mMockId);
        editor.apply();

        return submitList;
    }

    public void setMaterialSelectedList(int pager, List<CustomSelectableTextView.SelectedBean> list) {
        if (mMaterialSelectedMap == null) {
            mMaterialSelectedMap = new HashMap<>();
        }

        mMaterialSelectedMap.put(pager, list);
    }

    /**
     * 设置模拟 Order，用于小分类序号
     *
     * @param list 题目数组
     * @param descCount 小标题数量
     * @return 包含 order 的 Bean
     */
    protected List<MeasureQuestionBean> setMockQuestionOrder(List<MeasureQuestionBean> list,
                                                             int descCount) {
        // Indexes cover every row, but order and amount go only to real questions. For [desc, q,
        // q, desc, q] with descCount 2, indexes run 0 to 4, the questions get orders 1, 2 and 3,
        // and the amount is 3.
        if (list == null) return new ArrayList<>();
        int listLen = list.size();
        int totalCount = listLen - descCount;
        int currentOrder = 0;
        boolean isNewPaper = true;
        List<MeasureSubmitBean> submitBeans = new ArrayList<>();

        // A stored sheet for the same paper is kept, so a resumed mock shows its earlier answers.
        // Otherwise, including when the stored sheet belongs to another paper, a fresh sheet with
        // one entry per question replaces it.
        int cachePaperId = getCachePaperId();
        if (cachePaperId != 0 && cachePaperId == mPaperId) {
            submitBeans = getUserAnswerCache();
            if (submitBeans == null || submitBeans.size() == 0) {
                isNewPaper = true;
                submitBeans = new ArrayList<>();

            } else {
                isNewPaper = false;
            }
        }

        for (int i = 0; i < listLen; i++) {
            MeasureQuestionBean bean = list.get(i);
            if (bean == null) continue;

            // The index is set before the header check, so header rows also know their position in
            // the pager list.
            bean.setYgQuestionIndex(i);

            if (bean.isYgDesc()) continue;

            currentOrder ++;
            bean.setYgQuestionOrder(currentOrder);
            bean.setYgQuestionAmount(totalCount);

            list.set(i, bean);

            // 构造提交使用数据
            if (!isNewPaper) continue;
            MeasureSubmitBean submitBean = new MeasureSubmitBean();
            submitBean.setId(bean.getYgQuestionId());
            submitBean.setCategory(bean.getCategory_id());
            submitBean.setNote_ids(bean.getNote_ids());
            submitBeans.add(submitBean);
        }

        // Paper info and the sheet are written even when the stored sheet was kept, which
        // refreshes the stored paper fields and mock id from this delegate.
        saveSubmitPaperInfo();
        saveUserAnswerCache(submitBeans);

        return list;
    }

    /**
     * Works like setMockQuestionOrder for QuestionNewBean lists. The cache match uses paperId,
     * while saveSubmitPaperInfo stores the mPaperId field, so both are expected to name the same
     * paper.
     */
    public List<QuestionNewBean> setMockQuestionOrderNew(List<QuestionNewBean> list,
                                                         int descCount, int paperId, String paperTyoe) {
        if (list == null) return new ArrayList<>();
        int listLen = list.size();
        int totalCount = listLen - descCount;
        int currentOrder = 0;
        boolean isNewPaper = true;
        List<MeasureSubmitBean> submitBeans = new ArrayList<>();

        int cachePaperId = getCachePaperId();
        if (cachePaperId != 0 && cachePaperId == paperId) {
            submitBeans = getUserAnswerCache();
            if (submitBeans == null || submitBeans.size() == 0) {
                isNewPaper = true;
                submitBeans = new ArrayList<>();

            } else {
                isNewPaper = false;
            }
        }

        for (int i = 0; i < listLen; i++) {
            QuestionNewBean bean = list.get(i);
            if (bean == null) continue;

            // Order numbers skip header rows, so question 1 can sit at pager index 1 after its
            // header.
            bean.setQuestionIndex(i);

            if (bean.isDesc()) continue;

            currentOrder ++;
            bean.setQuestionOrder(currentOrder);
            bean.setQuestionAmount(totalCount);

            list.set(i, bean);

            // 构造提交使用数据
            if (!isNewPaper) continue;
            MeasureSubmitBean submitBean = new MeasureSubmitBean();
            submitBean.setId(bean.getId());
            submitBean.setCategory(bean.getCategory());
            submitBean.setNote_ids(bean.getNotes());

            // ---------- 主观题 --------------
            if ("institution".equals(paperTyoe) && bean.getCategory() == 6) {
                submitBean.setSubjective(true);
            }

            submitBeans.add(submitBean);
        }

        saveSubmitPaperInfo();
        saveUserAnswerCache(submitBeans);

        return list;
    }

    /**
     * 计算每个答案 order
     *
     * @param questions 问题
     * @param descAmount 小标题数量
     * @return 问题列表
     */
    protected List<MeasureQuestionBean> setQuestionOrder(List<MeasureQuestionBean> questions,
                                                         int descAmount) {
        // Unlike the mock builders, this always builds a fresh sheet, replacing whatever was
        // stored. Each entry copies the question's subjective flag.
        if (questions == null) return new ArrayList<>();

        int totalAmount = questions.size();
        int qAmount = totalAmount - descAmount;
        int currentOrder = 0;
        List<MeasureSubmitBean> submitBeans = new ArrayList<>();

        for (int i = 0; i < totalAmount; i++) {
            MeasureQuestionBean bean = questions.get(i);
            if (bean == null) continue;

            bean.setYgQuestionIndex(i);

            // 小分类跳过不进行处理
            if (bean.isYgDesc()) continue;
            // Headers get an index but no order or amount, so getQuestionAllNum has to skip them.
            currentOrder ++;
            bean.setYgQuestionOrder(currentOrder);
            bean.setYgQuestionAmount(qAmount);
            questions.set(i, bean);

            MeasureSubmitBean submitBean = new MeasureSubmitBean();
            submitBean.setSubjective(bean.isSubjective());
            submitBean.setId(bean.getYgQuestionId());
            submitBean.setCategory(bean.getCategory_id());
            submitBean.setNote_ids(bean.getNote_ids());
            submitBeans.add(submitBean);
        }

        saveSubmitPaperInfo();
        saveUserAnswerCache(submitBeans);
        return questions;
    }

    public void setQuestionSelectedList(int pager, List<CustomSelectableTextView.SelectedBean> list) {
        if (mQuestionSelectedMap == null) {
            mQuestionSelectedMap = new HashMap<>();
        }

        mQuestionSelectedMap.put(pager, list);
    }

    /**
     * The positive button switches MainActivity to its TAB_MY page. On any other context it only
     * closes the dialog, and a finishing MainActivity returns before the dismiss.
     */
    protected void showCacheSubmitAlert() {
        new AlertDialog.Builder(mContext)
                .setMessage("你有一次未完成的练习")
                .setPositiveButton("去看记录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mContext instanceof MainActivity) {

                            if (((AppCompatActivity) mContext).isFinishing()) return;
                            ((MainActivity) mContext).
                                    setCurrentTextView(((MainActivity) mContext).mTvVipTab);
                            ((MainActivity) mContext).changeFragment(MainActivity.TAB_MY);
                        }
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    public void showFeedBackPop(final AppCompatActivity activity, View parentView) {
        // A new popup is made on each call. feedbackTag belongs to the delegate and is reset here,
        // so only the latest tap counts.
        final PopupWindow mFeedBackPop = new PopupWindow(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.measure_feedback_wrong_question_pop, null);
        mFeedBackPop.setContentView(contentView);
        mFeedBackPop.setTouchable(true);
        mFeedBackPop.setOutsideTouchable(true);
        mFeedBackPop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        RelativeLayout imgTxtWrongRl = (RelativeLayout) contentView.findViewById(R.id.feedback_image_text);
        RelativeLayout answerWrongRl = (RelativeLayout) contentView.findViewById(R.id.feedback_answer_wrong);
        RelativeLayout analysisWrongRl = (RelativeLayout) contentView.findViewById(R.id.feedback_analysis_wrong);
        RelativeLayout otherRl = (RelativeLayout) contentView.findViewById(R.id.feedback_other);

        // Backgrounds follow the day or night mode that is current when the popup is built.
        if (NightModeManager.isNightMode(activity)) {
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.measure_night_toolbar_bg));
            imgTxtWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            answerWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            analysisWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            otherRl.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
        } else {
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            imgTxtWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            answerWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            analysisWrongRl.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            otherRl.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
        }

        TextView submitTv = (TextView) contentView.findViewById(R.id.text_size_submit);
        feedbackTag = 0;//默认无选择
        imgTxtWrongRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets its tag, 1 to 4, and passes it to feedbackSkip on the two analysis
                // screens; on other screens the tap only closes the popup.
                feedbackTag = 1;
                mFeedBackPop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    ((MeasureAnalysisActivity) activity).feedbackSkip(feedbackTag);

                } else if (activity instanceof MeasureMockAnalysisActivity){
                    ((MeasureMockAnalysisActivity) activity).feedbackSkip(feedbackTag);
                }
            }
        });

        answerWrongRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackTag = 2;
                mFeedBackPop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    ((MeasureAnalysisActivity) activity).feedbackSkip(feedbackTag);

                } else if (activity instanceof MeasureMockAnalysisActivity){
                    ((MeasureMockAnalysisActivity) activity).feedbackSkip(feedbackTag);
                }
            }
        });

        analysisWrongRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackTag = 3;
                mFeedBackPop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    ((MeasureAnalysisActivity) activity).feedbackSkip(feedbackTag);

                } else if (activity instanceof MeasureMockAnalysisActivity){
                    ((MeasureMockAnalysisActivity) activity).feedbackSkip(feedbackTag);
                }
            }
        });

        otherRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackTag = 4;
                mFeedBackPop.dismiss();
                if (activity instanceof MeasureAnalysisActivity) {
                    ((MeasureAnalysisActivity) activity).feedbackSkip(feedbackTag);

                } else if (activity instanceof MeasureMockAnalysisActivity){
                    ((MeasureMockAnalysisActivity) activity).feedbackSkip(feedbackTag);
                }
            }
        });


        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedBackPop.dismiss();
            }
        });
        // The popup is raised by the navigation bar height so the bar does not cover it.
        mFeedBackPop.showAtLocation(parentView, Gravity.BOTTOM, 0, getNavigationBarHeight(activity));
    }

    protected void showMockCacheSubmitAlert() {
        // The dialog cannot be cancelled, so the user must give up or continue. Giving up clears
        // the stored sheet and also calls PathInfo.onlyDeleteFile().
        new AlertDialog.Builder(mContext)
                .setMessage("你的模考正在进行中")
                .setCancelable(false)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearUserAnswerCache(mContext);
                        PathInfo.onlyDeleteFile();
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Continuing relaunches the mock with the stored paper id, type, time and
                        // mock id. MOCK_FIRST set to false tells MeasureMockActivity it is not a
                        // first start.
                        SharedPreferences preferences = getMeasureCache();

                        int pid = preferences.getInt("cache_paper_id", 0);
                        String type = preferences.getString("cache_paper_type", "");
                        String time = preferences.getString("cache_mock_time", "");
                        int mockId = preferences.getInt("cache_mock_id", 0);

                        Intent activityIntent = new Intent(mContext, MeasureMockActivity.class);
                        activityIntent.putExtra("paper_id", pid);
                        activityIntent.putExtra("paper_type", type);
                        activityIntent.putExtra("mock_time", time);
                        activityIntent.putExtra("mock_id", mockId);
                        activityIntent.putExtra("MOCK_FIRST", false);
                        mContext.startActivity(activityIntent);

                        dialogInterface.dismiss();
                    }
                }).show();
    }

    protected void showMockCacheSubmitTimeOutAlert() {
        // The dialog cannot be cancelled. Giving up clears the stored sheet, and submitting sends
        // it with status "done".
        new AlertDialog.Builder(mContext)
                .setMessage("你的模考时间已到")
                .setCancelable(false)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearUserAnswerCache(mContext);
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SharedPreferences cachePreferences = getMeasureCache();

                        int paperId = cachePreferences.getInt("cache_paper_id", 0);
                        String parperType = cachePreferences.getString("cache_paper_type", "");
                        String userAnswers = cachePreferences.getString("cache_user_answer", "");

                        // Counts answered entries whose is_right is 1, but only for mock and
                        // institution types; any other type submits 0. The stored JSON is parsed
                        // again with Gson here, not through getUserAnswerCache.
                        int rightCount = 0;
                        if (parperType.equals("mock") ||
                                "institution".equals(parperType)) {

                            List<MeasureSubmitBean> cacheSubmits = GsonManager.getModel(userAnswers, new TypeToken<List<MeasureSubmitBean>>(){}.getType());

                            if (cacheSubmits != null) {
                                for (MeasureSubmitBean bean : cacheSubmits) {
                                    if (bean == null) continue;

                                    String answer = bean.getAnswer();
                                    if (answer == null || answer.length() <= 0) continue;

                                    if (bean.getIs_right() == 1) {
                                        rightCount ++;
                                    }
                                }
                            }
                        }

                        int mockId = cachePreferences.getInt("cache_mock_id", 0);
                        // Redo travels as the text "true" or "false". The duration sent is
                        // countDuration's sum of the per-entry durations.
                        boolean isRedo = getCacheRedo(cachePreferences);
                        String redo = "false";
                        if (isRedo) redo = "true";

                        // 提交答案
                        String duration = String.valueOf(countDuration(userAnswers));
                        // The cache is cleared only once the server has taken the paper, so a
                        // failed submission keeps the answers for the next start.
                        QRequest request = new QRequest(mContext, new RequestCallback() {
                            @Override
                            public void requestCompleted(JSONObject response, String requestName) {
                                if (response.optInt("response_code") == 1) {
                                    clearUserAnswerCache(mContext);
                                }
                            }

                            @Override
                            public void requestCompleted(JSONArray response, String requestName) {
                            }

                            @Override
                            public void requestEndedWithError(VolleyError error, String requestName) {
                            }
                        });
                        // The paper type selects the request, and the mock id is passed alongside
                        // the built parameters.
                        request.submitPaper(parperType, ParamBuilder.submitPaper(
                                String.valueOf(paperId),
                                parperType,
                                redo,
                                duration,
                                userAnswers,
                                "done",
                                String.valueOf(rightCount)), mockId);
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * The style popup is built only on first use. Radio states are synced to the current mode on
     * every show.
     */
    protected void showOtherIconPop(AppCompatActivity activity, View parentView) {
        if (mMeasureStylePop == null) {
            initMeasureStylePop(activity, parentView);
        }

        if(NightModeManager.isNightMode(activity)){
            mDaytimeModeRb.setChecked(false);
            mNightModeRb.setChecked(true);
        } else {
            mDaytimeModeRb.setChecked(true);
            mNightModeRb.setChecked(false);
        }
        // The popup drops below parentView, shifted 120px right and 12px down.
        mMeasureStylePop.showAsDropDown(parentView, 120, 12);
    }

    protected void showTextSizePop(final AppCompatActivity activity, View parentView) {
        // A new popup is made on each call and replaces the field. The three sizes store levels
        // 1.0, 1.125 and 1.25, then refresh the pager so pages redraw at that level.
        mMeasureTextSizePop = new PopupWindow(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.measure_change_textsize_pop, null);
        mMeasureTextSizePop.setContentView(contentView);
        mMeasureTextSizePop.setOutsideTouchable(true);
        mMeasureTextSizePop.setTouchable(true);
        mMeasureTextSizePop.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        mSmallSizeTv = (TextView) contentView.findViewById(R.id.small);
        mMiddleSizeTv = (TextView) contentView.findViewById(R.id.middle);
        mBigSizeTv = (TextView) contentView.findViewById(R.id.big);
        mTextSizeSubmitTv = (TextView) contentView.findViewById(R.id.text_size_submit);

        // Backgrounds follow the day or night mode that is current when the popup is built.
        boolean isNightMode = NightModeManager.isNightMode(activity);
        if (isNightMode) {
            mSmallSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            mMiddleSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            mBigSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_night_mode_selector);
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.measure_night_toolbar_bg));
        } else {
            mSmallSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            mMiddleSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            mBigSizeTv.setBackgroundResource(R.drawable.measure_text_size_pop_daytime_mode_selector);
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        mSmallSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightModeManager.setTextSizeLevel(
                        activity,
                        1.0f);
                updateAdapter(activity);

                mMeasureTextSizePop.dismiss();
            }
        });

        mMiddleSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightModeManager.setTextSizeLevel(
                        activity,
                        1.125f);
                updateAdapter(activity);

                mMeasureTextSizePop.dismiss();
            }
        });

        mBigSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NightModeManager.setTextSizeLevel(
                        activity,
                        1.25f);
                updateAdapter(activity);

                mMeasureTextSizePop.dismiss();
            }
        });

        // The confirm button only closes the popup; the level is already saved when a size is
        // tapped.
        mTextSizeSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMeasureTextSizePop.dismiss();
            }
        });
        mMeasureTextSizePop.showAtLocation(parentView, Gravity.BOTTOM, 0, getNavigationBarHeight(activity));
    }
}
