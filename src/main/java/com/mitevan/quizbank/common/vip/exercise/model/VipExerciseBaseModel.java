/*
 * Holds the state of one exercise session (type, level, module type and the per-question item
 * list) that the subclasses fill in and read, and offers static view helpers shared by the
 * exercise screens. addRichTextToContainer turns parsed rich text into a wrapping row of text and
 * tappable image views. showDirection fills an inflated direction header and picks night or day
 * colours. The showGestureAlert variants show a hint dialog once per type id and record that in
 * LoginModel's shared preferences. The position-based instance methods read and update done flags,
 * right flags and answers in mItemList, and return false or an empty string when the list or the
 * item is null.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.model.VipBaseModel;
import com.mitevan.quizbank.common.vip.view.IVipBaseView;
import com.mitevan.quizbank.model.richtext.ImageParser;
import com.mitevan.quizbank.model.richtext.MatchInfo;
import com.mitevan.quizbank.model.richtext.ParseManager;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class VipExerciseBaseModel extends VipBaseModel implements VipExerciseConstants{

    /**
     * The session fields are public so that subclasses and callers can set them before a request
     * is made; the subclasses build request arguments and cache keys from them.
     */
    public int mQuestionId;
    public int mTypeId;
    public int mLevel;
    public String mTypeName;
    public String mItemDirection;
    public String mMaterial;
    public int mSelfTestId;
    public int mDuration;
    public int mSuggestTime;
    public int mFastest;
    public int mExerciseId;
    public int mOrigListLength;
    /**
     * Subclasses compare this with MODULE_TYPE_BIG to decide whether the level is part of a cache
     * key.
     */
    public int mModuleType;
    /**
     * One item per question, addressed by position; every position-based method below indexes into
     * this list, and it stays null until setItemList is called.
     */
    public ArrayList<VipExerciseItemBean> mItemList;

    public VipExerciseBaseModel(Context context) {
        super(context);
    }

    /**
     * Package-private; the subclasses use this constructor to bind their view interface.
     */
    VipExerciseBaseModel(Context context, IVipBaseView view) {
        super(context, view);
    }

    /**
     * Parses textStr with ParseManager and ImageParser, builds one FlowLayout from the segments
     * and appends it to container, so each call adds exactly one wrapping block. Plain segments
     * become 16sp TextViews, yellow when isDescYellow is set. Image segments become ImageViews
     * that load in the background and open ScaleImageActivity when tapped. A null or empty textStr
     * adds nothing.
     */
    public static void addRichTextToContainer(final Activity activity, LinearLayout container, String textStr,
                                              boolean isDescYellow) {
        if (textStr == null || textStr.length() <= 0)
            return;

        ImageParser imageParser = new ImageParser(activity);
        ParseManager parseManager = new ParseManager();
        ArrayList<ParseManager.ParsedSegment> segments = parseManager.parse(imageParser, textStr);

        FlowLayout flowLayout = new FlowLayout(activity);
        // Match-parent width lets the FlowLayout wrap its children at the container's width.
        AbsListView.LayoutParams flowLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.setLayoutParams(flowLayoutParams);
        flowLayout.setGravity(Gravity.CENTER_VERTICAL);

        for (final ParseManager.ParsedSegment parsedSegment : segments) {
            // Empty segments are skipped so that they add no zero-size views.
            if (parsedSegment.text == null || parsedSegment.text.length() == 0)
                continue;

            // Only None (plain text) and Image segments produce views; segments of any other match
            // type are dropped.
            if (MatchInfo.MatchType.None == parsedSegment.type) {
                final TextView textView = new TextView(activity);

                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(linParams);

                // Both branches use 16sp; only the text colour differs.
                if (isDescYellow) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.vip_exercise_desc_yellow));
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.common_text));
                }

                textView.setLineSpacing(0, (float) 1.0);
                textView.setText(parsedSegment.text);

                flowLayout.addView(textView);
            } else if (MatchInfo.MatchType.Image == parsedSegment.type) {
                final ImageView imgView = new ImageView(activity);
                LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imgView.setLayoutParams(linParams);
                // The placeholder stays if loading fails or returns no bitmap, because neither
                // case replaces it.
                imgView.setImageResource(R.drawable.loading_img);
                flowLayout.addView(imgView);

                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Worked example: with heightPixels = 1970, screenHeight is 1920 and maxHeight is
                // 96 px.
                int screenHeight = dm.heightPixels - 50;
                // images shorter than this are scaled up
                final float maxHeight = (float) (screenHeight * 0.05);

                ImageManager.displayImage(activity, parsedSegment.text.toString(),
                        new ImageManager.LoadingListener() {

                            @Override
                            public void onLoadingStarted() {

                            }

                            @Override
                            public void onLoadingFailed() {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                                // A null bitmap leaves the placeholder in place.
                                if (null == loadedImage)
                                    return;
                                int width = loadedImage.getWidth();
                                int height = loadedImage.getHeight();

                                // The scale is 2x in both directions, so a 40x30 bitmap becomes
                                // 80x60 with filtering. A bitmap at or above maxHeight is shown at
                                // its own size.
                                if (height < maxHeight) {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale((float) 2.0, (float) 2.0);
                                    loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, width, height, matrix, true);
                                }

                                imgView.setImageBitmap(loadedImage);
                            }
                        }
                );

                // The segment text is the image URL; it is passed under "imgUrl" so the viewer can
                // load the same image.
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ScaleImageActivity.class);
                        intent.putExtra("imgUrl", parsedSegment.text.toString());
                        activity.startActivity(intent);
                    }
                });
            }
        }

        // The FlowLayout is attached only after all its children have been added.
        container.addView(flowLayout);
    }

    /**
     * Checks only whether the key "vip_exercise_<typeId>" exists, not what value it holds. The
     * context is used only for the null check. A null context or null LoginModel preferences
     * counts as no reminder shown yet.
     */
    private static boolean hadGestureReminder(Context context, int typeId) {
        if (context == null)
            return false;

        boolean hasEntry = false;
        SharedPreferences sp = LoginModel.mSharedPreferences;
        String key = "vip_exercise_" + String.valueOf(typeId);

        if (sp != null && sp.contains(key)) {
            hasEntry = true;
        }

        return hasEntry;
    }

    /**
     * Writes true under the same key that hadGestureReminder checks. commit() writes
     * synchronously, so the next check already sees the entry. When the preferences are null
     * nothing is saved, and the hint can appear again.
     */
    @SuppressLint("ApplySharedPref")
    private static void saveGestureReminder(Context context, int typeId) {
        if (context == null)
            return;

        SharedPreferences sp = LoginModel.mSharedPreferences;
        if (sp == null)
            return;

        SharedPreferences.Editor editor = sp.edit();
        String key = "vip_exercise_" + String.valueOf(typeId);
        editor.putBoolean(key, true);

        editor.commit();
    }

    /**
     * Does anything only for the first list position and a non-empty direction. The views are
     * looked up on header and must come from the direction_vs stub or already be present.
     */
    public static void showDirection(Activity context, View header, int position, String direction, boolean onlyShowIn0) {
        if (position != 0)
            return;

        if (direction == null || direction.length() == 0)
            return;

        // Once the stub has been inflated it is no longer found, so later calls skip inflation and
        // reuse the views it created.
        ViewStub viewStub = header.findViewById(R.id.direction_vs);
        if (viewStub != null)
            viewStub.inflate();

        TextView titleTv = header.findViewById(R.id.direction_title);
        // The title is hidden unless onlyShowIn0 is true.
        if (titleTv != null && !onlyShowIn0) {
            titleTv.setVisibility(View.GONE);
        }

        LinearLayout containerLay = header.findViewById(R.id.direction_container);
        View line = header.findViewById(R.id.direction_line);
        TextView directionTv = header.findViewById(R.id.direction_text);

        // All four views must be found; otherwise neither the text nor any colour is set.
        if (titleTv != null && containerLay != null && line != null && directionTv != null) {
            directionTv.setText(direction);

            // Night colours apply only when the activity is a MeasureActivity or a
            // VipExerciseActivity and night mode is on. Any other activity gets day colours even
            // at night.
            if (((context instanceof MeasureActivity) && NightModeManager.isNightMode(context)) ||
                    (context instanceof VipExerciseActivity) && NightModeManager.isNightMode(context)) {
                titleTv.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode_background_color));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.measure_night_mode_text_color));

                containerLay.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode_background_color));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode_measure_line));
                directionTv.setTextColor(ContextCompat.getColor(context, R.color.vip_exercise_night_mode_desc_yellow));

            } else {
                titleTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.themecolor));

                containerLay.setBackgroundColor(ContextCompat.getColor(context, R.color.common_bg));
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.common_line));
                directionTv.setTextColor(ContextCompat.getColor(context, R.color.vip_exercise_desc_yellow));
            }
        }
    }

    /**
     * Defers the hint until editText gains focus. This replaces any focus listener already set on
     * it. Each focus event checks the preference again, so the dialog appears at most once per
     * typeId while the entry is stored.
     */
    public static void showGestureAlert(final Context context, EditText editText, final int typeId, final String content) {
        if (context == null || editText == null || content == null)
            return;

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                boolean hadEntry = hadGestureReminder(context, typeId);

                if (!hasFocus || hadEntry)
                    return;

                // The entry is saved before the dialog opens, so later focus changes find it and
                // do not open a second dialog.
                saveGestureReminder(context, typeId);

                showGestureAlert(context, content);
            }
        });
    }

    /**
     * Immediate variant: shows the hint now unless this typeId already has a stored entry.
     */
    public static void showGestureAlert(Context context, int typeId, String content) {
        if (context == null || content == null)
            return;

        boolean hadEntry = hadGestureReminder(context, typeId);

        if (hadEntry)
            return;

        saveGestureReminder(context, typeId);

        showGestureAlert(context, content);
    }

    /**
     * The dialog is shown first, and then its window content is replaced with the gesture-notice
     * layout. Touches outside the dialog don't cancel it, and the layout's button dismisses it.
     */
    private static void showGestureAlert(Context context, String content) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

        Window window = alert.getWindow();
        if (window == null)
            return;

        window.setContentView(R.layout.measure_option_gesture_notice);
        // A transparent window background leaves only the custom layout visible.
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView textView = window.findViewById(R.id.measure_option_gesture_tv);
        TextView btn = window.findViewById(R.id.measure_option_gesture_alert);

        textView.setText(content);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Returns false for a null list, an out-of-range position or a null item.
     */
    public boolean getIsDoneByPosition(int position) {
        if (mItemList == null || position < 0 || position >= mItemList.size())
            return false;

        VipExerciseItemBean item = mItemList.get(position);
        boolean isDone = item != null && item.isDone();

        return isDone;
    }

    public ArrayList<VipExerciseItemBean> getItemList() {
        return mItemList;
    }

    /**
     * Reads the answer of the question option at answerPosition in the item at position. Any null
     * list, null item, null option or out-of-range index gives an empty string.
     */
    public String getRightAnswerByPosition(int position, int answerPosition) {
        if (mItemList == null || position < 0 || position >= mItemList.size())
            return "";

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return "";

        List<VipExerciseQuestionOptionBean> options = item.getOptions();
        if (options == null || answerPosition < 0 || answerPosition >= options.size())
            return "";

        VipExerciseQuestionOptionBean option = options.get(answerPosition);
        if (option == null)
            return "";

        return option.getAnswer();
    }

    /**
     * Returns the item's stored user answer text as it is; a null list or a null item gives an
     * empty string.
     */
    public String getUserAnswerByPosition(int position) {
        if (mItemList == null)
            return "";

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return "";

        String answer = item.getUserAnswer();
        return answer;
    }

    /**
     * Reads from the item's user answer options rather than from its question options. A null or
     * empty options list gives an empty string.
     */
    public String getUserAnswerByPosition(int position, int answerPosition) {
        if (mItemList == null)
            return "";

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return "";

        List<VipExerciseAnswerOptionBean> options = item.getUserAnswerOptions();
        if (options == null || options.size() <= 0)
            return "";

        VipExerciseAnswerOptionBean option = options.get(answerPosition);
        if (option == null)
            return "";

        return option.getAnswer();
    }

    /**
     * True when no non-null item is done, which includes a null or empty list. The loop stops at
     * the first done item.
     */
    public boolean isAllNullUserAnswer() {
        boolean result = true;

        if (mItemList != null && mItemList.size() > 0) {
            for (VipExerciseItemBean item : mItemList) {
                if (item == null)
                    continue;

                if (item.isDone()) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public void setIsDoneByPosition(int position, boolean isDone) {
        if (mItemList == null || position < 0 || position >= mItemList.size())
            return;

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return;

        item.setDone(isDone);
        mItemList.set(position, item);
    }

    public void setIsRightByPosition(int position, boolean isRight) {
        if (mItemList == null || position < 0 || position >= mItemList.size())
            return;

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return;

        item.setRight(isRight);
        mItemList.set(position, item);
    }

    public void setItemList(ArrayList<VipExerciseItemBean> itemList) {
        mItemList = itemList;
    }

    /**
     * Out-of-range positions are ignored. A null item may be stored, and the getters then treat
     * that position as empty.
     */
    public void setItemListByPosition(int position, VipExerciseItemBean item) {
        if (mItemList != null && position >= 0 && position < mItemList.size())
            mItemList.set(position, item);
    }

    /**
     * Sets both flags on the same item in one call; does nothing for an out-of-range position or a
     * null item.
     */
    public void setItemListByPosition(int position, boolean isRight, boolean isDone) {
        if (mItemList == null || position < 0 || position >= mItemList.size())
            return;

        VipExerciseItemBean item = mItemList.get(position);
        if (item == null)
            return;

        item.setDone(isDone);
        item.setRight(isRight);
        mItemList.set(position, item);
    }

}
