/*
 * Displays one course report. The report id and class name come from the launching intent. A
 * ReportDetailModel fetches the report and hands each section back through the IReportDetailView
 * callbacks: voice length, class note, image grid adapter, extended material and course plan
 * image. The model also receives clicks on the voice row and the plan image, and is stopped in
 * onDestroy. The share menu item builds a link from a configured base URL plus report_id and
 * attaches a screenshot of ll_share.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YaoguoReportRichTextView;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.IReportDetailView;
import com.mitevan.lib_course.coursecenter.model.ReportDetailModel;
import com.mitevan.lib_course.customview.CustomGridLayoutManager;
import com.mitevan.lib_course.customview.GridSpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 课程报告详情页
 */
public class CourseReportDetailActivity extends BaseActivity implements IReportDetailView {

    private int report_id = 0;
    private String class_name = "";
    private ScrollView sl_report_detail;
    private TextView play_time;
    private YaoguoReportRichTextView class_note;
    private RecyclerView rl_expression;
    private SubsamplingScaleImageView class_plan;
    private YaoguoReportRichTextView other_study;
    private ReportDetailModel mModel;
    private LinearLayout ll_share;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when context is not an Activity, because Android requires a
     * new task to start an activity from an application or service context.
     */
    public static void open(Context context, int reportId, String className) {
        Intent intent = new Intent(context, CourseReportDetailActivity.class);
        intent.putExtra("report_id", reportId);
        intent.putExtra("class_name", className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_report_detail);

        Intent intent = getIntent();
        // A missing extra yields 0, which is then passed unchanged to the model's request.
        report_id = intent.getIntExtra("report_id", 0);
        // This overwrites the "" initializer, so class_name is null when the caller omitted the
        // extra.
        class_name = intent.getStringExtra("class_name");
        setTitle(class_name);

        // The model must exist before initView, because initView registers it as the click
        // listener for the voice row and the plan image.
        mModel = new ReportDetailModel(this, this);

        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first leaves the share entry as the only item in the menu.
        menu.clear();
        // The title doubles as the item's identifier in onOptionsItemSelected, so both strings
        // must change together.
        MenuItem menuItem = menu.add("分享");
        menuItem.setIcon(R.drawable.course_share);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the model so it does not keep working or calling back into this destroyed view.
        mModel.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if ("分享".equals(item.getTitle())) {
            String domainUrl = GlobalSettingManager.getReportShareUrl(this);
            // Text is appended directly with no separator, so the configured base must already end
            // in '?' or '&'; a base ending in '?' with report 42 gives '...?report_id=42'.
            domainUrl = new StringBuilder(domainUrl).append("report_id=").append(report_id).toString();
            UmengManager.UMShareEntity shareEntity = new UmengManager.UMShareEntity()
                    .setText("每节课都有名师点评的申论智学课，提升哗哗的！")
                    .setTargetUrl(domainUrl)
                    .setUmImage(new UMImage(CourseReportDetailActivity.this, Utils.shotLinearLayout(ll_share, false)))
                    .setFrom("CourseReportDetail");

            // The "dailylearn" substring test runs before the two exact package checks. For any
            // other package, no share action is started.
            if (getPackageName().contains("dailylearn")) {
                shareEntity.setTitle("我的每日一题");
                UmengManager.shareAction(this, shareEntity, "dailylearn");
            } else if (getPackageName().equals("com.mitevan.quizbank")) {
                shareEntity.setTitle("我的示例公考");
                UmengManager.shareAction(this, shareEntity, "quizbank");
            } else if (getPackageName().equals("com.mitevan.dailyplan")) {
                shareEntity.setTitle("我的上岸计划");
                UmengManager.shareAction(this, shareEntity, "dailyplan");
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the work until the queued runnable runs on the UI thread after the view
        // is attached. Here the views already exist and the RecyclerView can safely be made
        // unfocusable.
        sl_report_detail.post(new Runnable() {
            @Override
            public void run() {
                sl_report_detail.smoothScrollBy(0, 0);
                // 实现 recyclerview 不获得焦点
                rl_expression.setFocusable(false);
                rl_expression.setFocusableInTouchMode(false);
            }
        });
    }

    private void initData() {

        mModel.getReportDetail(report_id);
    }

    private void initView() {
        sl_report_detail = (ScrollView) findViewByid(R.id.sl_report_detail);

        LinearLayout ll_play_voice = (LinearLayout) findViewByid(R.id.ll_play_voice);
        play_time = (TextView) findViewByid(R.id.play_time);
        ll_play_voice.setOnClickListener(mModel);

        class_note = (YaoguoReportRichTextView) findViewByid(R.id.class_note);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);

        rl_expression = (RecyclerView) findViewByid(R.id.rl_expression);
        // The grid has two columns with its own scrolling turned off, so the enclosing ScrollView
        // does all the scrolling.
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(this, 2);
        layoutManager.setScrollEnabled(false);
        // The column count of 2 here must match the layout manager's span count.
        rl_expression.addItemDecoration(new GridSpacingItemDecoration(2, 35, false));
        rl_expression.setLayoutManager(layoutManager);

        other_study = (YaoguoReportRichTextView) findViewByid(R.id.other_study);

        class_plan = (SubsamplingScaleImageView) findViewByid(R.id.class_plan);
        class_plan.setOnClickListener(mModel);
    }

    @Override
    public void showVoiceTime(String voiceTime) {
        play_time.setText(voiceTime);
    }

    @Override
    public void showClassNote(String classnote) {
        Utils.showRichText(this, class_note, classnote);
        // The indent is applied after the rich text is set, so it acts on the content just shown.
        class_note.setTextIndent();
    }

    @Override
    public void showClassImagesAdapter(ReportDetailModel.ClassImagesAdapter imagesAdapter) {
        rl_expression.setAdapter(imagesAdapter);
    }

    @Override
    public void showExtendPackage(String extendPackage) {
        Utils.showRichText(this, other_study, extendPackage);
        // Uses the same render-then-indent sequence as the class note.
        other_study.setTextIndent();
    }

    @Override
    public void showCoursePlan(String coursePlanUrl) {

        // These settings are applied before setImage, so the plan is shown centered inside and
        // fixed at that scale, with zoom and pan disabled.
        class_plan.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        class_plan.setMinScale(1f);
        class_plan.setMaxScale(10f);
        class_plan.setZoomEnabled(false);
        class_plan.setPanEnabled(false);
        class_plan.setParallelLoadingEnabled(true);
        // Glide only downloads the file. SubsamplingScaleImageView then decodes it from the local
        // file URI, and with(this) ties the download to this activity's lifecycle.
        Glide.with(this).load(coursePlanUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File imageFile, GlideAnimation<? super File> glideAnimation) {

                class_plan.setImage(ImageSource.uri(Uri.fromFile(imageFile)));
            }
        });
    }
}
