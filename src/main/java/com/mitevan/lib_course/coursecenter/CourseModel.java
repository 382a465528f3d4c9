/*
 * Runs the course center screen: the filter popups, the course list and what happens when a row is
 * tapped. The shared click listener opens the category or price popup, creating each on first use.
 * Confirm sends a new list request and cancel resets a filter. The shared item listener stores
 * each grid pick in mCurCategory or startPrice/endPrice and restyles the tiles. getCourseList
 * sends those values through the fragment's request object, and dealCourseListResp fills the
 * shared mCourses list with courses followed by products and refreshes the adapter. Popups and
 * getCourseList read views from mCourseFragment, which is set only once dealCourseListResp gets a
 * non-null response.
 */
package com.mitevan.lib_course.coursecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitevan.lib_basic.ProgressBarManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.CourseFilterAreaAdapter;
import com.mitevan.lib_course.coursecenter.adapter.CourseFilterTagAdapter;
import com.mitevan.lib_course.coursecenter.netdata.CourseListResp;
import com.mitevan.lib_course.coursecenter.netdata.CourseM;
import com.mitevan.lib_course.coursecenter.netdata.ProductM;
import com.mitevan.lib_login.activity.LoginActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseModel {

    /**
     * Used for theme color lookup, resources, statistics calls and starting the login screen.
     */
    private Context mContext;
    /**
     * Fragment given to the constructor; here it is only used to show loading when a filter is
     * confirmed.
     */
    private CourseFragment mFragment;
    /**
     * Assigned only in dealCourseListResp; it stays null until the first non-null response, and
     * everything that reads its views depends on that.
     */
    public CourseFragment mCourseFragment;
    /**
     * Created on first open and then reused, so tile highlights persist between openings.
     */
    private PopupWindow mPwCategory, mPwPrice;
    /**
     * The adapter holds this same list instance, so later responses clear and refill it rather
     * than replace it; row positions index straight into it.
     */
    public ArrayList<CourseM> mCourses;
    public CourseListAdapter mCourseListAdapter;

    private final int CATEGORY = 1, PRICE = 2;
    /**
     * Holds whichever popup was opened last; confirm uses it to pick the statistics label and
     * cancel uses it to pick which filter to reset.
     */
    private int mCurFilter;
    /**
     * An empty string means no category filter, and the all entry is stored as empty too.
     */
    public String mCurCategory = "";
    /**
     * Stays null until the first confirm derives it.
     */
    private String mUMFilter;
    /**
     * -1 on both ends means no price bound; other pairs come from the price tile position.
     */
    public int startPrice = -1, endPrice = -1;
    /**
     * Sent unchanged as the last argument of the list request; nothing in this class changes it.
     */
    public int mPurchasedId = 2;
    /**
     * Index 0 is the all entry, followed by the exam types of the latest response; the category
     * grid adapter is given this same list.
     */
    private ArrayList<String> mCategoryFilter = new ArrayList<>();
    /**
     * Price labels keyed by tile position 0 to 5, matching the cases in recordCurPirce; built when
     * the price popup is first made.
     */
    private Map<Integer, String> mFilterPrice;
    //上次选中的项，用于清除其选中样式
    public TextView mTvLastCategory;
    /**
     * Keeping the view lets a new pick remove the old highlight and lets cancel clear it.
     */
    public TextView mTvLastPrice;

    public CourseModel(Context context, CourseFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    //所有PW的OCL在这里处理
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String strUmeng = "";
            int id = v.getId();
            //用户点击考试类别后显示 PW
            if (id == R.id.course_category_rl) {
                // Shown 2 pixels below the header bar that was tapped.
                if (mPwCategory == null) initPwCategory();
                mPwCategory.showAsDropDown(mCourseFragment.mRlCategory, 0, 2);
                mCurFilter = CATEGORY;
            //用户点击课程价格后显示 PW
            } else if (id == R.id.course_price_rl) {
                if (mPwPrice == null) initPwPrice();
                mPwPrice.showAsDropDown(mCourseFragment.mRlPrice, 0, 2);
                mCurFilter = PRICE;
            //用户点击确定后进行查询并提交数据
            } else if (id == R.id.course_filter_confirm) {
                // The request goes out before the tracking below, so an early return there never
                // stops the query.
                mFragment.showLoading();
                getCourseList(mCourseFragment);
                dismissAllPw();

                // Example: category "X" with price 0 to 10 gives "All"; no category and -1/-1
                // gives "None". The four branches cover every combination.
                if (mCurCategory == null) mCurCategory = "";
                if (mCurCategory.length() == 0 && startPrice == -1 && endPrice == -1) {
                    mUMFilter = "None";
                } else if (mCurCategory.length() != 0 && (startPrice != -1 || endPrice != -1)) {
                    mUMFilter = "All";
                } else if (mCurCategory.length() != 0 && startPrice == -1 && endPrice == -1) {
                    mUMFilter = "CourseType";
                } else if (mCurCategory.length() == 0 && (startPrice != -1 || endPrice != -1)) {
                    mUMFilter = "Price";
                }

                JSONObject object = new JSONObject();
                String text = "";
                // Only the popup opened last decides what is tracked, and nothing is tracked while
                // its header label still shows the default heading.
                if (mCurFilter == CATEGORY) {
                    text = String.valueOf(mCourseFragment.mTvFilterCategory.getText());
                    if ("考试类别".equals(text)) return;
                    strUmeng = "2.5-课程-考试类别筛选点击确认";
                } else if (mCurFilter == PRICE) {
                    text = String.valueOf(mCourseFragment.mTvFilterPrice.getText());
                    if ("价格区间".equals(text)) return;
                    strUmeng = "2.5-课程-价格筛选点击确认";
                }
                try {
                    // Tracks the visible label as the chosen filter result.
                    object.put("筛选结果", text);
                    StatisticsManager.track(mContext, strUmeng, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            //用户点击取消后恢复默认值
            } else if (id == R.id.course_filter_cancel) {
                // Cancel sends no request, so the list keeps its current rows until the next
                // confirm.
                resetFilter();
                dismissAllPw();
            }
        }
    };

    /**
     * One listener serves both filter grids and the course list, told apart by the adapter view's
     * id.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            int id = adapterView.getId();
            //用户选择 PW - 类别
            if (id == R.id.filter_course_ehgv) {
                TextView tvCategory = (TextView) view.findViewById(R.id.course_filter_gv_item);
                // The new tile is highlighted before the old one is cleared; tapping the same tile
                // again leaves it highlighted.
                setPopupTextViewSelect(tvCategory);
                if (mTvLastCategory != null && mTvLastCategory != tvCategory)
                    cancelPopupTextViewSelect(mTvLastCategory);
                mTvLastCategory = tvCategory;
                recordCurCategory(i);
            //用户选择 PW - 价格
            } else if (id == R.id.course_filter_area_ehgv) {
                TextView tvPrice = (TextView) view.findViewById(R.id.course_filter_gv_item);
                setPopupTextViewSelect(tvPrice);
                if (mTvLastPrice != null && mTvLastPrice != tvPrice)
                    cancelPopupTextViewSelect(mTvLastPrice);
                mTvLastPrice = tvPrice;
                recordCurPirce(i);
            //用户点击产品/课程列表
            } else if (id == R.id.course_listview) {
                // Users who are not logged in go to the login screen and no statistics are sent.
                if (LoginModel.isLogin()) {
                    // Navigation happens first, so a failure in the tracking code below cannot
                    // block it.
                    skipToCoursePage(i);

                    // 记录课程进入
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Filter", mUMFilter);
                    UmengManager.onEvent(mContext, "CourseCenter", params);

                    JSONObject job = new JSONObject();
                    CourseM courseM = mCourses.get(i);
                    if (courseM==null) return;
                    // Items of type "product" are reported as goods; every other type is reported
                    // as a course.
                    String productType = "product".equals(courseM.getType())?"商品":"课程";
                    try {
                        job.put("课程名称", courseM.getName());
                        // A null or non-numeric price is caught below, which skips only this
                        // tracking event.
                        job.put("订单金额", Double.parseDouble(courseM.getPrice()));
                        job.put("触发来源", "课程");
                        job.put("商品类型", productType);
                        StatisticsManager.track(mContext, "2.5-课程-点击课程进入详情", job);
                    } catch (JSONException | NumberFormatException | NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        }
    };

    /**
     * 初始化课程类别选择 PW
     */
    private void initPwCategory() {

        // Inflated with no parent because the popup window supplies the container.
        @SuppressLint("InflateParams")
        View v = LayoutInflater
                .from(mCourseFragment.mActivity)
                .inflate(R.layout.course_popup_tag, null);

        // Focusable, and with a background set, a touch outside the popup dismisses it.
        mPwCategory = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPwCategory.setOutsideTouchable(true);
        mPwCategory.setBackgroundDrawable(mCourseFragment.mActivity.getResources()
                .getDrawable(R.color.transparency));

        GridView gv = (GridView) v.findViewById(R.id.filter_course_ehgv);
        TextView confirm = (TextView) v.findViewById(R.id.course_filter_confirm);
        TextView cancel = (TextView) v.findViewById(R.id.course_filter_cancel);

        gv.setNumColumns(2);
        // The adapter gets mCategoryFilter itself, which dealCourseListResp refills in place.
        CourseFilterTagAdapter adapter = new CourseFilterTagAdapter(mCourseFragment.mActivity, mCategoryFilter);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(onItemClickListener);
        // Both popups use the same button ids, so one branch of onClickListener handles either
        // popup's buttons.
        confirm.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * 初始化课程价格 PW
     */
    private void initPwPrice() {

        @SuppressLint("InflateParams") View v = LayoutInflater
                .from(mCourseFragment.mActivity)
                .inflate(R.layout.course_popup_area, null);

        mPwPrice = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPwPrice.setOutsideTouchable(true);
        mPwPrice.setBackgroundDrawable(mCourseFragment.mActivity.getResources().
                getDrawable(R.color.transparency));

        GridView gv = (GridView) v.findViewById(R.id.course_filter_area_ehgv);
        TextView confirm = (TextView) v.findViewById(R.id.course_filter_confirm);
        TextView cancel = (TextView) v.findViewById(R.id.course_filter_cancel);

        gv.setNumColumns(2);
        mFilterPrice = new HashMap<>();
        mFilterPrice.put(0, "全部");
        mFilterPrice.put(1, "免费");
        mFilterPrice.put(2, "0元-10元");
        mFilterPrice.put(3, "10元-100元");
        mFilterPrice.put(4, "100元-1000元");
        mFilterPrice.put(5, "1000元以上");
        CourseFilterAreaAdapter adapter = new CourseFilterAreaAdapter(mCourseFragment.mActivity, mFilterPrice);
        gv.setAdapter(adapter);

        gv.setOnItemClickListener(onItemClickListener);
        confirm.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * 保存用户选择的课程类别 Item
     *
     * @param position GridView item 位置
     */
    private void recordCurCategory(int position) {
        // Ignores positions past the end of the category list.
        if (mCategoryFilter == null || position >= mCategoryFilter.size())
            return;
        mCurCategory = mCategoryFilter.get(position);
        // The all entry becomes an empty filter, but the header label below still shows the tile's
        // own text.
        if ("全部".equals(mCurCategory)) mCurCategory = "";
        changeFilterText(mCourseFragment.mTvFilterCategory, mCategoryFilter.get(position));
    }

    /**
     * 保存用户选择的课程价格 Item
     *
     * @param position GridView item 位置
     */
    private void recordCurPirce(int position) {
        if (mFilterPrice == null || position >= mFilterPrice.size())
            return;
        // Example: position 3 sets 10 to 100, position 1 (free) sets 0 to 0, and position 5 uses
        // 99999 as its upper bound.
        switch (position) {
            case 0:
                startPrice = -1;
                endPrice = -1;
                break;
            case 1:
                startPrice = 0;
                endPrice = 0;
                break;
            case 2:
                startPrice = 0;
                endPrice = 10;
                break;
            case 3:
                startPrice = 10;
                endPrice = 100;
                break;
            case 4:
                startPrice = 100;
                endPrice = 1000;
                break;
            case 5:
                startPrice = 1000;
                endPrice = 99999;
                break;
            default:
                startPrice = -1;
                endPrice = -1;
        }
        // The header label shows the label stored for that position in mFilterPrice.
        changeFilterText(mCourseFragment.mTvFilterPrice, mFilterPrice.get(position));
    }

    /**
     * 恢复默认筛选值
     */
    private void resetFilter() {
        // Only the label, tile style and filter value of the current popup are restored here.
        switch (mCurFilter) {
            case CATEGORY:
                mCurCategory = "";
                mCourseFragment.mTvFilterCategory.setText(R.string.course_filter_category);
                mCourseFragment.mTvFilterCategory
                        .setTextColor(mCourseFragment.getResources().getColor(R.color.common_text));
                // Safe before any pick because cancelPopupTextViewSelect returns early on null.
                cancelPopupTextViewSelect(mTvLastCategory);
                break;
            case PRICE:
                startPrice = -1;
                endPrice = -1;
                mCourseFragment.mTvFilterPrice.setText(R.string.course_filter_price);
                mCourseFragment.mTvFilterPrice
                        .setTextColor(mCourseFragment.getResources().getColor(R.color.common_text));
                cancelPopupTextViewSelect(mTvLastPrice);
                break;
        }
    }

    /**
     * 消去 PW
     */
    private void dismissAllPw() {
        // Each check is needed because either popup may not exist yet.
        if (mPwCategory != null && mPwCategory.isShowing()) {
            mPwCategory.dismiss();
        }
        if (mPwPrice != null && mPwPrice.isShowing()) {
            mPwPrice.dismiss();
        }
    }

    /**
     * 更改TextView显示文字
     *
     * @param tv   更改的 TextView
     * @param text 即将显示的文字
     */
    public void changeFilterText(TextView tv, String text) {
        // Labels of five or more characters use 14sp and shorter ones 18sp; for example "0元-10元"
        // has six characters, so 14sp, and "免费" has two, so 18sp.
        if (text != null && text.length() >= 5) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        tv.setText(text);
        // Chosen labels take the theme's primary color; resetFilter puts back the common text
        // color.
        tv.setTextColor(getThemeColor());
    }

    /**
     * 处理课程列表 Response
     *
     * @param jsonObject 课程列表 Response
     */
    public void dealCourseListResp(JSONObject jsonObject, CourseFragment fragment) {
        // A null response shows only the empty view and returns before mCourseFragment is
        // assigned.
        if (jsonObject == null) {
            showCourseNone(fragment);
            return;
        }
        fragment.netBadView.setVisibility(View.INVISIBLE);
        this.mCourseFragment = fragment;
        // Gson maps the raw JSON into CourseListResp.
        CourseListResp resp = GsonManager.getModel(jsonObject.toString(), CourseListResp.class);
        // Counted as empty when the code is not 1, when the course list is null (even if products
        // exist), or when courses and products are both empty.
        if (resp == null || resp.getResponse_code() != 1
                || resp.getCourses() == null
                || (resp.getCourses().size() == 0
                        && (resp.getProduct() == null || resp.getProduct().size() == 0))) {
            showCourseNone(fragment);
            return;
        }

        // The category choices are replaced only when the response lists exam types; otherwise the
        // previous choices stay.
        if (resp.getExam_type() != null && resp.getExam_type().size() > 0) {
            mCategoryFilter.clear();
            mCategoryFilter.add(0, "全部");
            mCategoryFilter.addAll(resp.getExam_type());
        }
        // The first response adopts its course list as mCourses and builds the adapter on it;
        // later ones clear and refill that same list so the adapter sees the change.
        if (mCourseListAdapter == null) {
            mCourses = resp.getCourses();
            addProducts(resp.getProduct());
            mCourseListAdapter = new CourseListAdapter(fragment.mActivity, mCourses);
            fragment.mLvCourse.setAdapter(mCourseListAdapter);
        } else {
            mCourses.clear();
            mCourses.addAll(resp.getCourses());
            addProducts(resp.getProduct());
            mCourseListAdapter.notifyDataSetChanged();
        }
        fragment.mCourseNull.setVisibility(View.GONE);
        fragment.mLvCourse.setVisibility(View.VISIBLE);
        // Rows are clickable only after a successful response sets this listener.
        fragment.mLvCourse.setOnItemClickListener(onItemClickListener);
        ProgressBarManager.hideProgressBar();
    }

    /**
     * 把商品添加到 CourseList
     *
     * @param productMs 商品列表
     */
    public void addProducts(List<ProductM> productMs) {
        // Requires mCourses to be set already; both callers assign or refill it first.
        if (productMs == null)
            return;

        // Each product becomes a CourseM with type "product", product_type 2 and price taken from
        // the total fee, appended after the courses.
        for (ProductM productM : productMs) {
            CourseM courseM = new CourseM();
            courseM.setId(productM.getId());
            courseM.setName(productM.getName());
            courseM.setPersons_num(productM.getPersons_num());
            courseM.setIs_purchased(productM.isIs_purchased());
            courseM.setProduct_type(2);
            courseM.setDetail_page(productM.getDetail_page());
            courseM.setPrice(productM.getTotal_fee());
            courseM.setType("product");
            mCourses.add(courseM);
        }
    }

    /**
     * 课程列表请求失败，调用此方法
     *
     * @param method   调用的请求名
     * @param fragment Fragment 的引用
     */
    public void dealRespError(String method, CourseFragment fragment) {
        // The progress bar is hidden for any failed method, but the list is cleared and the
        // network error view shown only for "course_list".
        ProgressBarManager.hideProgressBar();
        if ("course_list".equals(method)) {
            if (mCourses != null)
                mCourses.clear();
            if (mCourseListAdapter != null)
                mCourseListAdapter.notifyDataSetChanged();
            fragment.netBadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无课程视图，隐藏课程列表
     *
     * @param fragment Fragment 的引用
     */
    private void showCourseNone(CourseFragment fragment) {
        // Leaves netBadView as it is.
        fragment.mCourseNull.setVisibility(View.VISIBLE);
        fragment.mLvCourse.setVisibility(View.GONE);
    }

    /**
     * 点击列表跳转至课程详情页
     *
     * @param position 列表项
     */
    private void skipToCoursePage(int position) {
        // Ignores positions past the end of the list.
        if (this.mCourses == null || position >= mCourses.size())
            return;
        String url = "";
        CourseM courseM = mCourses.get(position);
        if (courseM==null) return;

        /**
         * live 直播课程
         * vod 点播课程
         * product 商品
         */
        String type = courseM.getType();
        String courseName = courseM.getName();
        int courseId = courseM.getId();


        String detailPage = courseM.getDetail_page();
        if (detailPage != null) detailPage.compareTo("heheh");

        // Live and product rows use their detail page passed through LoginParamBuilder.finalUrl,
        // plus the course id. Vod rows pick a purchased or unpurchased page with the user id, and
        // other types keep an empty url.
        if("live".equals(type) || "product".equals(type)) {
            url = LoginParamBuilder.finalUrl(detailPage) + "&course_id=" + String.valueOf(courseId);
        }else if ("vod".equals(type)){
            if (courseM.is_purchased()){
                url = "http://course-host.example/buy/detail.php?courseid="
                        + String.valueOf(courseId) + "&uid=" + LoginModel.getUserId();
            }else{
                url = "http://course-host.example/buy/info.php?courseid="
                        + String.valueOf(courseId) + "&uid=" + LoginModel.getUserId();
            }
        }


        // "from" is set only for live and product rows; every row gets the id, entry tag and
        // purchase status "1" or "0".
        Intent intent = new Intent(mCourseFragment.mActivity, CourseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bar_title", courseName == null ? "" : courseName);
        if ("live".equals(type)) {
            intent.putExtra("from", "course");
        } else if ("product".equals(type)){
            intent.putExtra("from", "product");
        }
        intent.putExtra("course_id", courseId);
        intent.putExtra("umeng_entry", "Cell");
        intent.putExtra("um_status", courseM.is_purchased() ? "1" : "0");

        // Request code 1005 sends the result back to the fragment's onActivityResult.
        mCourseFragment.startActivityForResult(intent, 1005);

    }

    /**
     * 设置选中的 TextView 样式
     *
     * @param tv TextView 的引用
     */
    private void setPopupTextViewSelect(TextView tv) {
        if (tv == null) {
            return;
        }
        tv.setTextColor(Color.WHITE);
        Drawable background = tv.getBackground();
        // Only a GradientDrawable background is recolored; for any other background only the text
        // turns white.
        if ((background instanceof GradientDrawable)) {
            GradientDrawable drawable = (GradientDrawable) background;
            drawable.setColor(getThemeColor());
        }
    }

    /**
     * 设置没有选中的 TextView 样式
     *
     * @param tv TextView 的引用
     */
    private void cancelPopupTextViewSelect(TextView tv) {
        if (tv == null) {
            return;
        }
        tv.setTextColor(mContext.getResources().getColor(R.color.common_text));
        Drawable background = tv.getBackground();
        if ((background instanceof GradientDrawable)) {
            GradientDrawable drawable = (GradientDrawable) background;
            // Restores the grid's normal tile fill color.
            drawable.setColor(mContext.getResources().getColor(R.color.course_filter_item_bg));
        }
    }

    public int getThemeColor() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();
        // Resolves colorPrimary from the context theme, following references; typedValue.data then
        // holds the color value.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }


    /**
     * 获取请求的域名
     *
     * @return 域名
     */
    public static String getDomain() {
        // Returns a fixed host name; no request is made.
        return "m.course-site.example";
    }

    /**
     * 获取课程列表
     */
    public void getCourseList(CourseFragment fragment) {

        // Re-attaches the header listeners on every request; mCourseFragment must already be set
        // or this throws.
        mCourseFragment.mRlCategory.setOnClickListener(onClickListener);
        mCourseFragment.mRlPrice.setOnClickListener(onClickListener);

        // Sends the current filter: -1 for an unbounded price, an empty string for all categories,
        // and mPurchasedId.
        fragment.mRequest.getCourseList(startPrice, endPrice, mCurCategory, mPurchasedId);


    }

}
