/*
 * Binds a mixed list to list rows: ProductM entries get the product row layout, and any other
 * entry gets the open-course row layout, which is filled in for OpenCourseListItem and
 * OpenCoursePlaybackItem. Each row kind stores its view holder as a tag keyed by its own layout
 * id, so a recycled view of the other kind has no holder under that key and is inflated again.
 * Product rows show lecturer names in a flow of tags, with avatars taken from the teacher list
 * given to setTeachersAvatars. That list only affects rows bound after the call, because the
 * setter does not refresh the list itself.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.coursecenter.ui.CenterImageSpan;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductListNewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list shared with the caller; it may mix ProductM and open-course items, and a null
     * list makes the adapter report zero rows.
     */
    private List<Object> mList;
    /**
     * Starts empty, so lecturer tags get no fallback avatar until setTeachersAvatars supplies a
     * non-empty value.
     */
    private String default_avatar = "";

    /**
     * Caches the open-course row's text views so a recycled row is not searched with findViewById
     * again.
     */
    private class OpenCourseHolder{
        TextView title;
        TextView course_status;
        TextView course_time;
        TextView desc;
    }

    /**
     * Caches the product row's views, including the lecturer flow and the time icon, whose
     * visibility follows the time description.
     */
    class ViewHolder {
        TextView productNameTv;
        TextView productTimeTv;
        TextView productClassNumTv;
        TextView productStatusTv;
        TextView productSaleTimeTv;
        TextView productPurchasedNumTv;
        FlowLayout lectorsFl;
        ImageView time_icon;
    }

    /**
     * Known teachers with avatar URLs, matched by name against each product's lecturer strings;
     * showLectorsTags reaches it through this.lectors because its own parameter has the same name.
     */
    private List<TeacherM.TeacheItem> lectors;

    public ProductListNewAdapter(Context context, List<Object> list) {
        mContext = context;
        mList = list;
    }

    /**
     * A null argument is ignored, so the previous teacher list and default avatar stay in place;
     * non-null values replace both fields.
     */
    public void setTeachersAvatars(TeacherM teachers){
        if (teachers!=null){
            lectors = teachers.lectors;
            default_avatar = teachers.default_avatar;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns null rather than the element, so code that needs a row's data must read the backing
     * list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = mList.get(position);
        if (obj instanceof ProductM){
           return showCourseEntry(position, convertView, obj);
        }else {
            return showOpenCourse(convertView,obj);
        }

    }

    /**
     * Reuses convertView only if it carries an OpenCourseHolder under this layout's tag key;
     * otherwise it inflates a fresh row.
     */
    private View showOpenCourse(View convertView, Object obj) {

        OpenCourseHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new OpenCourseHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.product_item_open_course, null);
            holder.title = (TextView)view.findViewById(R.id.title);
            holder.course_status = (TextView) view.findViewById(R.id.course_status);
            holder.course_time = (TextView) view.findViewById(R.id.course_time);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            view.setTag(R.layout.product_item_open_course, holder);
        } else {
            // A view recycled from a product row has no holder under this key, so it yields null
            // and is replaced by a new inflation.
            holder = (OpenCourseHolder) view.getTag(R.layout.product_item_open_course);
            if (holder == null) {
                holder = new OpenCourseHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.product_item_open_course, null);
                holder.title = (TextView)view.findViewById(R.id.title);
                holder.course_status = (TextView) view.findViewById(R.id.course_status);
                holder.course_time = (TextView) view.findViewById(R.id.course_time);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                view.setTag(R.layout.product_item_open_course, holder);
            }
        }

        // Objects that are neither list items nor playback items leave the row's texts as they
        // were, which may be stale content from a recycled view.
        if (obj instanceof OpenCourseListItem){
            OpenCourseListItem openCourseListItem = (OpenCourseListItem) obj;
            // A live course is labelled as on air; otherwise the row shows the date of the next
            // lecture.
            if (openCourseListItem.is_onair()){
                holder.course_status.setText("直播中:");
            }else{
                holder.course_status.setText("下一讲:");
            }
            holder.course_time.setText(openCourseListItem.getDate());
            ArrayList<String> tags = openCourseListItem.getCourse_tags();
            // Only the first tag is used as a prefix, giving for example tag A and name B the text
            // "A-B"; with no tags the text is just the name.
            StringBuffer sb = new StringBuffer();
            if(tags!=null && tags.size()>0){
                sb.append(tags.get(0)).append("-");
            }
            holder.desc.setText(sb.append(openCourseListItem.getName()).toString());
        }else if(obj instanceof OpenCoursePlaybackItem){
            OpenCoursePlaybackItem playbackItem = (OpenCoursePlaybackItem) obj;
            holder.course_status.setText("上一讲:");
            holder.course_time.setText(playbackItem.getDate());
            StringBuffer sb = new StringBuffer();
            // Playback rows always join the lecturer and the name with a dash, even when the
            // lecturer is null, which appends the text "null".
            holder.desc.setText(sb.append(playbackItem.getLector()).append("-").append(playbackItem.getName()).toString());
        }
        return view;
    }

    /**
     * Uses the same recycling scheme as showOpenCourse, keyed by the product layout id, then sets
     * every view on each call so a recycled row shows none of the previous product's state.
     */
    private View showCourseEntry(final int position, View convertView, Object obj){
        ViewHolder pViewHolder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
            pViewHolder = new ViewHolder();
            pViewHolder.productNameTv = (TextView) view.findViewById(R.id.product_name);
            pViewHolder.productTimeTv = (TextView) view.findViewById(R.id.product_time);
            pViewHolder.lectorsFl = (FlowLayout)view.findViewById(R.id.lector_container);
            pViewHolder.productClassNumTv = (TextView) view.findViewById(R.id.product_class_num);
            pViewHolder.productStatusTv = (TextView) view.findViewById(R.id.product_status);
            pViewHolder.productSaleTimeTv = (TextView) view.findViewById(R.id.product_sale_time);
            pViewHolder.productPurchasedNumTv = (TextView) view.findViewById(R.id.product_perchased_num);
            pViewHolder.time_icon = (ImageView) view.findViewById(R.id.time_icon);
            view.setTag( R.layout.product_item, pViewHolder);
        } else {
            pViewHolder = (ViewHolder) view.getTag(R.layout.product_item);
            if (pViewHolder == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
                pViewHolder = new ViewHolder();
                pViewHolder.productNameTv = (TextView) view.findViewById(R.id.product_name);
                pViewHolder.productTimeTv = (TextView) view.findViewById(R.id.product_time);
                pViewHolder.lectorsFl = (FlowLayout)view.findViewById(R.id.lector_container);
                pViewHolder.productClassNumTv = (TextView) view.findViewById(R.id.product_class_num);
                pViewHolder.productStatusTv = (TextView) view.findViewById(R.id.product_status);
                pViewHolder.productSaleTimeTv = (TextView) view.findViewById(R.id.product_sale_time);
                pViewHolder.productPurchasedNumTv = (TextView) view.findViewById(R.id.product_perchased_num);
                pViewHolder.time_icon = (ImageView) view.findViewById(R.id.time_icon);
                view.setTag( R.layout.product_item, pViewHolder);
            }
        }

        ProductM productM = (ProductM) obj;
        if (productM != null) {
            // Promote status 1 and 2 put a hot or new badge before the name. The text gets two
            // leading spaces; the image span replaces only index 0, and the second space separates
            // badge and name.
            if (productM.getPromote_status() == 1) {
                CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.product_hot_tag);
                SpannableString spannableString = new SpannableString("  " + productM.getName());
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productNameTv.setText(spannableString);
            } else if (productM.getPromote_status() == 2) {
                CenterImageSpan imageSpan = new CenterImageSpan(mContext, R.drawable.product_new_tag);
                SpannableString spannableString = new SpannableString("  " + productM.getName());
                spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productNameTv.setText(spannableString);
            } else {
                pViewHolder.productNameTv.setText(productM.getName());
            }

            // 时间描述
            String time_desc = productM.getTime_desc();
            // The clock icon is shown only when the time description has text. It is still set on
            // the TextView either way, so an empty value clears the old text.
            if (time_desc!=null&&!TextUtils.isEmpty(time_desc)){
                pViewHolder.time_icon.setVisibility(View.VISIBLE);
            }else {
                pViewHolder.time_icon.setVisibility(View.GONE);
            }

            pViewHolder.productTimeTv.setText(time_desc);
            showLectorsTags(productM.getLectors(),pViewHolder.lectorsFl,position);
            // Made visible first because a recycled row may have had it hidden by the final else
            // branch.
            pViewHolder.productSaleTimeTv.setVisibility(View.VISIBLE);
            // Status 2 to 5 build a sale-start or sale-stop message. The coloured span starts
            // after the two-character prefix and covers only show_time. Example: show_time "18:00"
            // in the status 2 text "今天18:00停售" colours indices 2 to 7. A null show_time would
            // throw at length().
            if (productM.getShow_time_status() == 2) {
                String time = "今天" + productM.getShow_time() + "停售";
                SpannableString spannableString = new SpannableString(time);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, 2 + productM.getShow_time().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productSaleTimeTv.setText(spannableString);
            } else if (productM.getShow_time_status() == 3) {
                String day = "还有" + productM.getShow_time() + "天停售";
                SpannableString spannableString = new SpannableString(day);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, 2 + productM.getShow_time().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productSaleTimeTv.setText(spannableString);
            } else if (productM.getShow_time_status() == 4) {
                String day = "今天" + productM.getShow_time() + "开售";
                SpannableString spannableString = new SpannableString(day);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, 2 + productM.getShow_time().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productSaleTimeTv.setText(spannableString);
            } else if (productM.getShow_time_status() == 5) {
                String day = "还有" + productM.getShow_time() + "天开售";
                SpannableString spannableString = new SpannableString(day);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, 2 + productM.getShow_time().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productSaleTimeTv.setText(spannableString);
            }else{
                pViewHolder.productSaleTimeTv.setVisibility(View.GONE);
            }

            // Status 1 shows the purchase count and status 2 shows the places left; any other
            // status hides the line.
            if (productM.getPersons_num_status() == 1) {
                pViewHolder.productPurchasedNumTv.setVisibility(View.VISIBLE);
                int persons_num = productM.getPersons_num();
                // A count of zero or below hides the line, even though it was just made visible.
                if(persons_num<=0){
                    pViewHolder.productPurchasedNumTv.setVisibility(View.GONE);
                }else {
                    String num = persons_num + "人已购";
                    SpannableString spannableString = new SpannableString(num);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                    // The span ends three characters before the end, so only the number is
                    // coloured. Example: 120 gives "120人已购", six characters, span 0 to 3.
                    spannableString.setSpan(colorSpan, 0, num.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    pViewHolder.productPurchasedNumTv.setText(spannableString);
                }
            } else if (productM.getPersons_num_status() == 2) {
                String leftNum = "还有" + productM.getPersons_num() + "名额";
                pViewHolder.productPurchasedNumTv.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(leftNum);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                // The span drops the two-character prefix and the two-character suffix. Example: 5
                // gives "还有5名额", five characters, span 2 to 3, covering the digit.
                spannableString.setSpan(colorSpan, 2, leftNum.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                pViewHolder.productPurchasedNumTv.setText(spannableString);
            } else {
                pViewHolder.productPurchasedNumTv.setVisibility(View.GONE);
            }

            // Only product types 1 and 3 show the course-hour count; other types hide the view.
            if (productM.getProduct_type() == 1||productM.getProduct_type() == 3) {
                pViewHolder.productClassNumTv.setVisibility(View.VISIBLE);
                pViewHolder.productClassNumTv.setText(productM.getCourse_hour() + "课时");
            } else {
                pViewHolder.productClassNumTv.setVisibility(View.GONE);
            }

            // Checked in priority order: purchased wins over sold out (product status 3), and only
            // otherwise is the price shown with a currency sign.
            if (productM.isIs_purchased()) {
                pViewHolder.productStatusTv.setText("已购");
                pViewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.product_price_color));
            } else if (productM.getProduct_status() == 3) {
                pViewHolder.productStatusTv.setText("已售罄");
                pViewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.product_status_sold_out_color));
            } else {
                pViewHolder.productStatusTv.setText("￥" + productM.getPrice());
                pViewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.product_price_color));
            }

        }
        return view;
    }


    /**
     * Rebuilds the tag flow from scratch on each bind, so tags from a recycled row never add up.
     * Empty names are skipped, and a null or empty list hides the whole flow.
     */
    private void showLectorsTags(List<String> lectors, FlowLayout flowLayout, int position){
        if (lectors!=null&&lectors.size()>0){
            flowLayout.setVisibility(View.VISIBLE);

            if (flowLayout.getChildCount()>0){
                flowLayout.removeAllViews();
            }

            for (int i = 0; i < lectors.size(); i++) {
                // A new tag view is inflated per lecturer on each bind; the flow's children are
                // not reused.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag, null);
                TextView lectorTagTv = (TextView) convertView.findViewById(R.id.lector_tag);
                RoundedImageView teacher_avatar = (RoundedImageView) convertView.findViewById(R.id.teacher_avatar);

                if (!"".equals(lectors.get(i))){
                    String tag = lectors.get(i);
                    lectorTagTv.setText(tag);
                    // A probe item holding only the name is passed to contains, so a match here
                    // depends on TeacheItem's own equality test.
                    TeacherM.TeacheItem t = new TeacherM.TeacheItem();
                    t.name = tag;

                    // 显示第一个同名讲师的头像，否则显示默认头像
                    if (this.lectors!=null&&this.lectors.size()>0&&this.lectors.contains(t)){
                        // After contains succeeds, the first teacher whose name equals the tag
                        // supplies the avatar; later teachers with the same name are ignored.
                        for (TeacherM.TeacheItem item : this.lectors){
                            if (tag.equals(item.name)){
                                ImageManager.displayImage(mContext,item.avatar,teacher_avatar);
                                break;
                            }
                        }
                    }else {
                        // With no matching teacher and an empty default avatar, no image is
                        // loaded, and the avatar view keeps whatever its layout defines.
                        if (!TextUtils.isEmpty(default_avatar)){
                            ImageManager.displayImage(mContext,default_avatar,teacher_avatar);
                        }
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixel values: 10 above each tag and 16 to its right,
                    // separating adjacent tags.
                    layoutParams.setMargins(0, 10, 16, 0);
                    convertView.setLayoutParams(layoutParams);
                    // Inserting at the current child count appends, keeping tags in the same order
                    // as the lecturer list.
                    flowLayout.addView(convertView,flowLayout.getChildCount());
                }
            }
        }else {
            flowLayout.setVisibility(View.GONE);
        }
    }


}
