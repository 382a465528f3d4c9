/*
 * Binds ProductM entries to the product_item row of a multi-type list. The row shows the name with
 * an optional tag image and highlighted keywords, live or recorded and handout badges, the date,
 * lecturer tags with avatars, sale-window text, buyer or seat counts, the lesson count, the price
 * and a group-buying countdown. convert drives the work and calls the private helpers in turn, and
 * setOnClick routes a tap to a detail screen chosen by product type. The setters supply keywords,
 * the tracking Bundle and lecturer avatars, and each later bind reads them. Positions with a
 * running countdown go into mCountDownArray, which getCountDownArray hands to
 * YGCutDownMultiItemTypeAdapter so it can tick and prune them.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_basic.customui.YGCustomDrawableTextView;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.coursecenter.ui.CenterImageSpan;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品课程列表项
 */
public class ProductCourseItemDelegate implements ItemViewDelegate<Object> {

    private Context mContext;
    /**
     * Read only when a collection item is tapped, to add the 课程分类 value to the tracking event; it
     * may stay null.
     */
    private Bundle mBundle;

    // 标签高亮的关键词
    private List<String> mHighLightKeyword;
    /**
     * Lecturer entries with names and avatars from setTeachersAvatars; null until that is called.
     */
    private List<TeacherM.TeacheItem> lectors;
    /**
     * Fallback avatar for lecturers not found in lectors; when it is empty, no image is loaded for
     * them.
     */
    private String default_avatar = "";
    /**
     * Maps adapter position to the ProductM whose group-buying countdown was running when bound.
     * Entries are added in convert and removed by YGCutDownMultiItemTypeAdapter.tickData, which
     * holds this same instance.
     */
    private SparseArrayCompat<Object> mCountDownArray;

    public ProductCourseItemDelegate(Context context) {
        mContext = context;
        mCountDownArray = new SparseArrayCompat<>();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Claims every ProductM regardless of position; ProductOpenCourseItemDelegate returns true
        // for the items that are not ProductM.
        return item instanceof ProductM;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        TextView order_text = (TextView) holder.getView(R.id.product_name);
        TextView mShowTimeTv = (TextView) holder.getView(R.id.product_time);
        FlowLayout mLectorFl = (FlowLayout) holder.getView(R.id.lector_container);
        TextView course_length_text = (TextView) holder.getView(R.id.product_class_num);
        TextView final_price = (TextView) holder.getView(R.id.product_status);
        TextView mShowTimeStatusTv = (TextView) holder.getView(R.id.product_sale_time);
        TextView product_persons_num = (TextView) holder.getView(R.id.product_perchased_num);
        ImageView course_time_icon = (ImageView) holder.getView(R.id.time_icon);
        LinearLayout mTimeCellLayout = (LinearLayout) holder.getView(R.id.ll_time_cell);
        YGCustomDrawableTextView mLiveOrRecordedTv = (YGCustomDrawableTextView) holder.getView(R.id.tv_live_or_recorded);
        RelativeLayout groupBuyingLayout = (RelativeLayout) holder.getView(R.id.rl_group_buying);
        TextView groupBuyingCutTime = (TextView) holder.getView(R.id.product_group_buying_cut_time);
        TextView groupBuyingPrice = (TextView) holder.getView(R.id.product_group_buying_price);
        TextView groupBuyingStatus = (TextView) holder.getView(R.id.product_group_buying_status);
        YGCustomDrawableTextView pdfIcon = (YGCustomDrawableTextView) holder.getView(R.id.pdf_icon);

        ProductM mModel = (ProductM) o;
        // Stays 0 unless a group-buying activity is running, and later decides both whether the
        // countdown block shows and which price final_price shows.
        long countDownLong = 0L;
        if (mModel != null) {
            ProductM.Act act = mModel.getAct();
            // Purchased products never show the group-buying block, even when an activity is
            // attached.
            if (act != null && !mModel.isIs_purchased()) {
                // A positive start value selects 距开始： and counts down from it; otherwise a
                // non-negative end value selects 距结束：. Example: start -10 and end 3600 give 距结束：
                // with 3600 seconds formatted by Utils.secToTime.
                long startTime = Utils.getSecondsByDateMinusNow(act.getActivity_start_time());
                long endTime = Utils.getSecondsByDateMinusNow(act.getActivityEndTime());

                String status = "";
                if (startTime > 0) {
                    status = "距开始：";
                    countDownLong = startTime;
                } else if (endTime >= 0) {
                    status = "距结束：";
                    countDownLong = endTime;
                }

                // A countdown of 0, which includes an end value of exactly 0 or neither case
                // matching, hides the block.
                if (countDownLong <= 0) {
                    setGroupBuyingViewGone(groupBuyingLayout, groupBuyingPrice);
                } else {
                    // The first ProductM recorded for a position is kept; later binds at the same
                    // position do not replace it.
                    if (mCountDownArray.get(position) == null) {
                        mCountDownArray.put(position, mModel);
                    }
                    // The group size comes from the activity, e.g. a limit of 3 gives 拼团中 共3人.
                    holder.setText(R.id.tv_group_buying_limit, "拼团中 共" + act.getGroup_limit() + "人");
                    groupBuyingStatus.setText(status);
                    groupBuyingLayout.setVisibility(View.VISIBLE);
                    groupBuyingPrice.setVisibility(View.VISIBLE);
                    groupBuyingPrice.setText("￥" + mModel.getPrice());
                    // The list price is struck through so it contrasts with the activity price
                    // that final_price shows below.
                    groupBuyingPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    groupBuyingCutTime.setText(Utils.secToTime((int) countDownLong));
                }
            } else {
                setGroupBuyingViewGone(groupBuyingLayout, groupBuyingPrice);
            }
            // The listener is reattached on every bind so that a recycled row opens the product it
            // currently shows.
            setOnClick(holder, mModel);

            // promote_status 1, 2 and 3 each pick a tag image for the front of the name; any other
            // value shows the name without a tag.
            if (mModel.getPromote_status() == 1) {
                setProductNameSpan(order_text, mModel.getName(), R.drawable.product_hot_tag);
            } else if (mModel.getPromote_status() == 2) {
                setProductNameSpan(order_text, mModel.getName(), R.drawable.product_new_tag);
            } else if (mModel.getPromote_status() == 3) {
                setProductNameSpan(order_text, mModel.getName(), R.drawable.ic_course_preview);
            } else {
                setProductNameSpan(order_text, mModel.getName(), -1);
            }

            String time_desc = mModel.getTime_desc();

            // 直播&录播
            String vod = mModel.getVod();
            String course_category = mModel.getCourse_category();
            // The badge needs both vod and course_category. vod "1" picks the recorded icon and
            // any other non-empty value picks the live icon; the leading spaces pad the text after
            // the left drawable.
            if (!TextUtils.isEmpty(vod)) {
                if (!TextUtils.isEmpty(course_category)) {
                    mLiveOrRecordedTv.setText("  " + course_category);
                    mLiveOrRecordedTv.setYGDrawableLeft("1".equals(vod)
                            ? R.drawable.ic_course_recorded : R.drawable.ic_course_live);
                    mLiveOrRecordedTv.setVisibility(View.VISIBLE);
                } else {
                    mLiveOrRecordedTv.setVisibility(View.GONE);
                }
            } else {
                mLiveOrRecordedTv.setVisibility(View.GONE);
            }

            // 有无PDF
            if (mModel.isHasPdf()) {
                // The handout badge is set on its own and does not count toward hiding the info
                // row below.
                pdfIcon.setVisibility(View.VISIBLE);
                pdfIcon.setText("  讲义");
                pdfIcon.setYGDrawableLeft(R.drawable.ic_download_yellow_tag);
            } else {
                pdfIcon.setVisibility(View.GONE);
            }

            // 设置日期
            if (!TextUtils.isEmpty(time_desc)) {
                // The date and its icon share visibility, and the icon's visibility later feeds
                // the check that hides the whole info row.
                mShowTimeTv.setText(time_desc);
                mShowTimeTv.setVisibility(View.VISIBLE);
                course_time_icon.setImageResource(R.drawable.time);
                course_time_icon.setVisibility(View.VISIBLE);
            } else {
                mShowTimeTv.setVisibility(View.GONE);
                course_time_icon.setVisibility(View.GONE);
            }

            // 设置讲师名称
            showLectorsTags(mModel.getLectors(), mLectorFl, position);

            // 停售&开售
            mShowTimeStatusTv.setVisibility(View.VISIBLE);
            // Statuses 2 to 5 build text that starts with a two-character prefix, which
            // setProductSaleTimeTv relies on when coloring show_time; any other status hides the
            // line. Example: status 5 with show_time "3" gives 还有3天开售.
            if (mModel.getShow_time_status() == 2) {
                setProductSaleTimeTv(mShowTimeStatusTv, mModel, "今天" + mModel.getShow_time() + "停售");
            } else if (mModel.getShow_time_status() == 3) {
                setProductSaleTimeTv(mShowTimeStatusTv, mModel, "还有" + mModel.getShow_time() + "天停售");
            } else if (mModel.getShow_time_status() == 4) {
                setProductSaleTimeTv(mShowTimeStatusTv, mModel, "今天" + mModel.getShow_time() + "开售");
            } else if (mModel.getShow_time_status() == 5) {
                setProductSaleTimeTv(mShowTimeStatusTv, mModel, "还有" + mModel.getShow_time() + "天开售");
            } else {
                mShowTimeStatusTv.setVisibility(View.GONE);
            }

            // 购买人数&有多少人已经听课
            if (mModel.getPersons_num_status() == 1) {
                // persons_num_status 1 shows a count with its suffix, 2 shows the remaining seats,
                // and any other value hides the line.
                product_persons_num.setVisibility(View.VISIBLE);
                String tip;
                int persons_num;
                // Product type 2 counts buyers; every other type counts listeners.
                if (mModel.getProduct_type() == 2) {
                    tip = "人已购";
                    persons_num = mModel.getPersons_num();
                } else {
                    tip = "人已听课";
                    persons_num = mModel.getListen_num();
                }
                // A zero or negative count hides the line instead of showing it.
                if (persons_num <= 0) {
                    product_persons_num.setVisibility(View.GONE);
                } else {
                    String persons_num_str = persons_num + tip;
                    SpannableString style = new SpannableString(persons_num_str);
                    // Only the number is colored: 120 with 人已购 gives text of length 6, and the
                    // span covers 0 to 3.
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)),
                            0, persons_num_str.length() - tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    product_persons_num.setText(style);
                }
            } else if (mModel.getPersons_num_status() == 2) {
                // The span from 2 to length minus 2 skips the two-character 还有 and 名额 around the
                // number; for 15 the text is 还有15名额 and indices 2 to 4 are colored.
                String persons_num = "还有" + mModel.getPersons_num() + "名额";
                product_persons_num.setVisibility(View.VISIBLE);
                SpannableString style = new SpannableString(persons_num);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)),
                        2, persons_num.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                product_persons_num.setText(style);
            } else {
                product_persons_num.setVisibility(View.GONE);
            }

            // The lesson count shows for product types 1 and 3, the same types that open
            // CourseDetailActivity on tap.
            if (mModel.getProduct_type() == 1 || mModel.getProduct_type() == 3) {
                course_length_text.setVisibility(View.VISIBLE);
                course_length_text.setText(mModel.getCourse_hour() + "课时");
            } else {
                course_length_text.setVisibility(View.GONE);
            }
            // The whole info row is hidden only when the date icon, the lesson count and the
            // live/recorded badge are all gone; the handout badge does not keep it visible.
            mTimeCellLayout.setVisibility(View.VISIBLE);
            if (course_time_icon.getVisibility() == View.GONE
                    && course_length_text.getVisibility() == View.GONE
                    && mLiveOrRecordedTv.getVisibility() == View.GONE) {
                mTimeCellLayout.setVisibility(View.GONE);
            }

            // Purchased takes precedence over sold out (product_status 3). Otherwise the activity
            // price replaces the list price only while the countdown set above is positive.
            if (mModel.isIs_purchased()) {
                final_price.setText("已购");
                final_price.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
            } else if (mModel.getProduct_status() == 3) {
                final_price.setText("已售罄");
                final_price.setTextColor(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
            } else {
                if (act != null && countDownLong > 0) {
                    final_price.setText("￥" + act.getPrice());
                } else {
                    final_price.setText("￥" + mModel.getPrice());
                }
                final_price.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
            }
        }
    }

    /**
     * 拼团无效时Gone
     */
    private void setGroupBuyingViewGone(RelativeLayout groupBuyingLayout, TextView groupBuyingPrice) {
        groupBuyingLayout.setVisibility(View.GONE);
        groupBuyingPrice.setVisibility(View.GONE);
    }

    /**
     * 给itemview设置点击事件
     */
    private void setOnClick(ViewHolder holder, final ProductM product) {
        // The listener captures product and reads mContext and mBundle at click time, so a later
        // setBundle affects taps on rows that are already bound.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 3 open course detail, 2 opens product detail and 4 opens a
                // collection list, each with from, type, id and name extras; a tap on any other
                // type does nothing.
                if (product.getProduct_type() == 1 || product.getProduct_type() == 3) {
                    // 进入课程详情
                    Intent i = new Intent(mContext, CourseDetailActivity.class);
                    i.putExtra("from", "course_list");
                    i.putExtra("type", "course");
                    i.putExtra("id", product.getProduct_id());
                    i.putExtra("name", product.getName());
                    // From an Activity, course detail is started for a result with request code
                    // 200 so that Activity's onActivityResult can respond; other contexts start it
                    // plainly.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).startActivityForResult(i, 200);
                    } else {
                        mContext.startActivity(i);
                    }
                } else if (product.getProduct_type() == 2) {
                    // 进入商品详情
                    Intent i = new Intent(mContext, ProductDetailActivity.class);
                    i.putExtra("from", "course_list");
                    i.putExtra("type", "product");
                    i.putExtra("id", product.getProduct_id());
                    i.putExtra("name", product.getName());
                    mContext.startActivity(i);
                } else if (product.getProduct_type() == 4) {
                    // 进入合集详情
                    Intent intent = new Intent(mContext, ProductListActivity.class);
                    intent.putExtra("from", "course_list");
                    intent.putExtra("type", "collection");
                    intent.putExtra("id", product.getProduct_id());
                    intent.putExtra("name", product.getName());
                    mContext.startActivity(intent);

                    // The tracking event is sent after the collection screen has started; a
                    // JSONException is only printed, so navigation is unaffected.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("合集名称", product.getName());
                        jsonObject.put("合集金额", product.getPrice());
                        if (mBundle != null) {
                            jsonObject.put("课程分类", mBundle.getString("课程分类"));
                        }
                        jsonObject.put("商品类型", "课程");
                        StatisticsManager.track(mContext, "2.10-课程-点击合集", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When tagLabelID is not -1, two spaces are prepended and the tag image is drawn over the
     * first one. Keywords are searched in this padded text so match offsets line up with the span
     * indices.
     */
    private void setProductNameSpan(TextView textView, String text, int tagLabelID) {
        String firstSpacesTxt = tagLabelID != -1 ? "  " : "";
        text = firstSpacesTxt + text;
        SpannableString style = new SpannableString(text);

        if (mHighLightKeyword != null) {
            for (String keyword : mHighLightKeyword) {
                // An empty keyword would match at the same index forever, because start would
                // never advance.
                if (keyword.isEmpty()) continue;
                int start = 0;
                int index = text.indexOf(keyword, start);

                while (index != -1) {
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#2085FB")),
                            index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Resuming after the match keeps occurrences from overlapping: keyword "aa" in
                    // "aaa" is colored once, at index 0.
                    start = index + keyword.length();
                    index = text.indexOf(keyword, start);
                }
            }
        }

        if (tagLabelID != -1) {
            CenterImageSpan imageSpan = new CenterImageSpan(mContext, tagLabelID);
            // The image covers index 0 only, which leaves the second space as a gap before the
            // name.
            style.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        textView.setText(style);
    }

    /**
     * Colors show_time on the assumption that the text begins with a two-character prefix: 还有 +
     * "3" + 天停售 gives a span from 2 to 3.
     */
    private void setProductSaleTimeTv(TextView textView, ProductM mModel, String text) {
        SpannableString style = new SpannableString(text);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)),
                2, mModel.getShow_time().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * 设置讲师标签
     *
     * @param lectors    讲师name列表
     * @param parent     lectors父布局
     * @param adapterPos 列表中的position
     */
    private void showLectorsTags(List<String> lectors, FlowLayout parent, int adapterPos) {
        // Recycled rows may still hold tags from an earlier item, so the container is cleared
        // before new tags are added; a null or empty list hides it instead.
        if (lectors != null && lectors.size() > 0) {
            parent.setVisibility(View.VISIBLE);
            parent.removeAllViews();
            for (int i = 0; i < lectors.size(); i++) {
                // A fresh tag view is inflated for each name on every bind; empty names get no
                // tag.
                View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag, null);
                TextView tagTextView = (TextView) tagView.findViewById(R.id.lector_tag);
                RoundedImageView imageView = (RoundedImageView) tagView.findViewById(R.id.teacher_avatar);
                if (!"".equals(lectors.get(i))) {
                    String lector_name = lectors.get(i);
                    tagTextView.setText(lector_name);

                    // contains matches a probe that carries only the name, through TeacheItem's
                    // equality; the loop then loads the avatar of the first entry with an equal
                    // name. With no match and a non-empty default_avatar, the default image is
                    // loaded; otherwise no image is requested.
                    TeacherM.TeacheItem teacheItem = new TeacherM.TeacheItem();
                    teacheItem.name = lector_name;
                    if (this.lectors != null && this.lectors.size() > 0 && this.lectors.contains(teacheItem)) {
                        for (TeacherM.TeacheItem item : this.lectors) {
                            if (lector_name.equals(item.name)) {
                                ImageManager.displayImage(mContext, item.avatar, imageView);
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(default_avatar)) {
                        ImageManager.displayImage(mContext, default_avatar, imageView);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 10 above each tag and 16 to its right.
                    layoutParams.setMargins(0, 10, 16, 0);
                    tagView.setLayoutParams(layoutParams);

                    parent.addView(tagView, parent.getChildCount());
                }
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    /**
     * 传入关键字高亮显示
     */
    public void setKeywordsList(List<String> keywords) {
        // The list is created once and then refilled, so each call replaces the previous keywords
        // with a copy of the given ones; the change shows on the next bind.
        if (mHighLightKeyword == null) {
            mHighLightKeyword = new ArrayList<>();
        }
        mHighLightKeyword.clear();
        mHighLightKeyword.addAll(keywords);
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public void setTeachersAvatars(TeacherM teacherM) {
        // A null TeacherM leaves the previous avatars in place; otherwise both the lecturer list
        // and the default avatar are replaced.
        if (teacherM == null)
            return;
        this.lectors = teacherM.lectors;
        this.default_avatar = teacherM.default_avatar;
    }

    /**
     * Returns the live array rather than a copy; YGCutDownMultiItemTypeAdapter both reads and
     * modifies it.
     */
    public SparseArrayCompat<Object> getCountDownArray() {
        return mCountDownArray;
    }

}
