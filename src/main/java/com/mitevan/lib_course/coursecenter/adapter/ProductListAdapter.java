/*
 * Fills a ListView of product cards, reusing rows through a ViewHolder stored as the convertView
 * tag. getView sets the name, with an optional hot or new icon, plus the time description, lector
 * tags, a start or stop-of-sale notice, a bought-count or places-left line, the lesson count, and
 * a price or status label. Several texts color only their number or time part by working out span
 * offsets from the fixed text around it. setTeachersAvatars supplies a teacher list and a default
 * avatar, which showLectorsTags reads to put an avatar in each tag. It affects only rows bound
 * after the call.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 商品列表adapter
 */
public class ProductListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProductM> mList;
    /**
     * Teacher entries from setTeachersAvatars, searched by name in showLectorsTags. There, this
     * field is shadowed by the parameter of the same name and is reached as this.lectors.
     */
    private List<TeacherM.TeacheItem> lectors;
    /**
     * Avatar URL used when a lector name has no entry in the teacher list.
     */
    private String default_avatar;

    public ProductListAdapter(Context context, List<ProductM> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * A null argument is ignored, so the previous list and default avatar stay in effect.
     */
    public void setTeachersAvatars(TeacherM teacherM){
        if (teacherM != null){
            lectors = teacherM.lectors;
            default_avatar = teacherM.default_avatar;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Fresh rows are inflated and their holder is cached as the tag. Reused rows take the
        // holder back from the tag, so every view below must be set on each call or it keeps the
        // last row's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
            viewHolder = new ViewHolder();
            viewHolder.productNameTv = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productTimeTv = (TextView) convertView.findViewById(R.id.product_time);
            viewHolder.lectorsFl = (FlowLayout) convertView.findViewById(R.id.lector_container);
            viewHolder.productClassNumTv = (TextView) convertView.findViewById(R.id.product_class_num);
            viewHolder.productStatusTv = (TextView) convertView.findViewById(R.id.product_status);
            viewHolder.productSaleTimeTv = (TextView) convertView.findViewById(R.id.product_sale_time);
            viewHolder.productPurchasedNumTv = (TextView) convertView.findViewById(R.id.product_perchased_num);
            viewHolder.time_icon = (ImageView) convertView.findViewById(R.id.time_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ProductM product = mList.get(position);
        // A null entry returns the row showing whatever it last held.
        if (product != null) {
            //显示商品上新及热销
            if (product.getPromote_status() == 1) {//热销
                // The icon span covers index 0 to 1, replacing the first of the two leading
                // spaces. The second space stays as a gap, so "  Abc" shows as the icon, a space,
                // then Abc.
                CenterImageSpan centerImageSpan = new CenterImageSpan(mContext, R.drawable.product_hot_tag);
                SpannableString ss = new SpannableString("  " + product.getName());
                ss.setSpan(centerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productNameTv.setText(ss);
            } else if (product.getPromote_status() == 2) {//上新
                CenterImageSpan centerImageSpan = new CenterImageSpan(mContext, R.drawable.product_new_tag);
                SpannableString ss = new SpannableString("  " + product.getName());
                ss.setSpan(centerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productNameTv.setText(ss);
            } else {
                viewHolder.productNameTv.setText(product.getName());
            }

            final String time_desc = product.getTime_desc();

            // The icon is hidden for null or empty text. The text itself is still set on the next
            // step, so a reused row is cleared too.
            if (time_desc == null || TextUtils.isEmpty(time_desc)){
                viewHolder.time_icon.setVisibility(View.GONE);
            }else {
                viewHolder.time_icon.setVisibility(View.VISIBLE);
            }
            viewHolder.productTimeTv.setText(time_desc);


            showLectorsTags(product.getLectors(),viewHolder.lectorsFl);

            //显示课程销售距离开始及结束时间
            viewHolder.productSaleTimeTv.setVisibility(View.VISIBLE);
            if (product.getShow_time_status() == 2) {
                String text = "今天" + product.getShow_time() + "停售";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                // Colors only show_time, which follows the 2-character prefix. For example,
                // "18:00" gives "今天18:00停售" with the span covering 2 to 7.
                spannableString.setSpan(colorSpan, 2, product.getShow_time().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productSaleTimeTv.setText(spannableString);
            } else if (product.getShow_time_status() == 3) {
                // Here show_time is a day count: "3" gives "还有3天停售", with the span covering 2 to 3
                // so only the number is colored.
                String text = "还有" + product.getShow_time() + "天停售";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, product.getShow_time().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productSaleTimeTv.setText(spannableString);
            } else if (product.getShow_time_status() == 4) {
                String text = "今天" + product.getShow_time() + "开售";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, product.getShow_time().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productSaleTimeTv.setText(spannableString);
            } else if (product.getShow_time_status() == 5) {
                String text = "还有" + product.getShow_time() + "天开售";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                spannableString.setSpan(colorSpan, 2, product.getShow_time().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productSaleTimeTv.setText(spannableString);
            } else {
                viewHolder.productSaleTimeTv.setVisibility(View.GONE);
            }


            //显示商品已购
            if (product.getPersons_num_status() == 1) {
                viewHolder.productPurchasedNumTv.setVisibility(View.VISIBLE);
                int num = product.getPersons_num();
                // With status 1, a count of zero or less hides the line rather than showing
                // "0人已购".
                if (num <= 0) {
                    viewHolder.productPurchasedNumTv.setVisibility(View.GONE);
                } else {
                    String text = num + "人已购";
                    SpannableString spannableString = new SpannableString(text);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,
                            R.color.product_status_sold_out_color));
                    // The suffix "人已购" is 3 characters long, so the span covers just the number:
                    // 25 gives "25人已购", length 5, span 0 to 2.
                    spannableString.setSpan(colorSpan, 0, text.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.productPurchasedNumTv.setText(spannableString);
                }
            } else if (product.getPersons_num_status() == 2) {
                String text = "还有" + product.getPersons_num() + "名额";
                viewHolder.productPurchasedNumTv.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,
                        R.color.product_status_sold_out_color));
                // Trims the 2-character prefix and suffix so only the number is colored: 8 gives
                // "还有8名额", length 5, span 2 to 3.
                spannableString.setSpan(colorSpan, 2, text.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.productPurchasedNumTv.setText(spannableString);
            } else {
                viewHolder.productPurchasedNumTv.setVisibility(View.GONE);
            }


            // The lesson count appears only for types 1 and 3.
            if (product.getProduct_type() == 1 || product.getProduct_type() == 3) {
                viewHolder.productClassNumTv.setVisibility(View.VISIBLE);
                viewHolder.productClassNumTv.setText(product.getCourse_hour() + "课时");
            } else {
                viewHolder.productClassNumTv.setVisibility(View.GONE);
            }

            // Purchased wins over every other state. Otherwise product_status 3 shows sold out,
            // and anything else shows the price prefixed with ￥.
            if (product.isIs_purchased()) {//商品已购
                viewHolder.productStatusTv.setText("已购");
                viewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
            } else {
                if (product.getProduct_status() == 3) {//当商品售罄时
                    viewHolder.productStatusTv.setText("已售罄");
                    viewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                } else {//未购买商品显示价格
                    viewHolder.productStatusTv.setText("￥" + product.getPrice());
                    viewHolder.productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
                }
            }

        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated product_item, stored as its convertView tag.
     */
    class ViewHolder {
        TextView productNameTv;//商品名称
        TextView productTimeTv;//商品更新状态
        FlowLayout lectorsFl;//老师列表
        TextView productClassNumTv;//商品总的课时数
        TextView productStatusTv;//商品的价格或其他销售情况
        TextView productSaleTimeTv;//该商品距离开售或停售的时间
        TextView productPurchasedNumTv;//该商品被购买的人数或剩余名额
        ImageView time_icon;
    }


    /**
     * 显示老师标签
     */
    private void showLectorsTags(List<String> lectors,FlowLayout flowLayout){

        if (lectors != null && lectors.size() > 0){
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            for (int i = 0; i < lectors.size(); i++){
                View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag,null);
                TextView tagTv = (TextView) tagView.findViewById(R.id.lector_tag);

                // The avatar is left as inflated when there is neither a matching teacher nor a
                // default avatar.
                RoundedImageView teacherAvatarIv = (RoundedImageView) tagView.findViewById(R.id.teacher_avatar);
                if (!"".equals(lectors.get(i))){
                    String name = lectors.get(i);
                    tagTv.setText(name);

                    // A probe with only the name set, passed to contains below.
                    TeacherM.TeacheItem teacheItem = new TeacherM.TeacheItem();
                    teacheItem.name = name;

                    //设置老师头像（取第一个同名老师）
                    if (this.lectors != null && this.lectors.size() >0 && this.lectors.contains(teacheItem)){
                        for (TeacherM.TeacheItem lector:this.lectors){
                            if (name.equals(lector.name)){
                                ImageManager.displayImage(mContext,lector.avatar,teacherAvatarIv);
                                break;
                            }
                        }
                    }else if (!TextUtils.isEmpty(default_avatar)){
                        ImageManager.displayImage(mContext,default_avatar,teacherAvatarIv);
                    }
                    // The tag was inflated without a parent, so params are set here, with pixel
                    // margins of 10 on top and 16 on the right.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,10,16,0);
                    tagView.setLayoutParams(params);
                    flowLayout.addView(tagView,flowLayout.getChildCount());
                }
            }
        }else {
            // A null or empty lector list hides the container, so a reused row does not keep its
            // old tags.
            flowLayout.setVisibility(View.GONE);
        }
    }

}
