/*
 * Binds the user's purchased courses into RecyclerView rows and opens a detail screen when a row
 * is tapped. onBindViewHolder fills each row and stores its position as the itemView tag. For
 * product type 1 the class status picks between a live, upcoming or replay layout; type 2 shows
 * only lector tags. onClick reads the tag back and hands the row's type, id, name and price to
 * skip, which starts an activity chosen by type and logs analytics events for types 1, 3 and 4.
 * showLectorsTags rebuilds the FlowLayout of teacher name tags.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.netresp.PurchasedCourseM;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.MyViewHolder>
        implements View.OnClickListener{

    /**
     * Used for three things: inflating rows, resolving colors, and starting the detail activities
     * in skip.
     */
    private Context mContext;
    /**
     * Kept by reference, not copied, so later changes to the caller's list show up on the next
     * bind or click. A null list counts as zero rows.
     */
    private List<PurchasedCourseM> mList;

    public MyCourseListAdapter(Context context, List<PurchasedCourseM> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.purchased_course_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        // A single listener, the adapter itself, serves every row. The row is identified from the
        // view tag rather than captured per holder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PurchasedCourseM purchasedCourseM = mList.get(position);
        // Rewritten on every bind so a recycled view always carries the position it currently
        // shows; onClick depends on this tag.
        holder.itemView.setTag(position);  //把条目位置设置给ItemView
        holder.courseNameTv.setText(purchasedCourseM.getName());
        // Type 1 rows are laid out by class_status. on_air and unstart show a teacher-class line,
        // the start date and a time range, and hide lector tags. replay and transform hide those
        // and show lector tags.
        if (purchasedCourseM.getProduct_type() == 1){
            if ("on_air".equals(purchasedCourseM.getClass_status())){
                //直播中
                holder.courseStatusTv.setText("直播中");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.opencourse_grade_num));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                // Joins teacher and class name with a dash, e.g. teacher "T" and class "C" give
                // "T-C".
                holder.classNameTv.setText(purchasedCourseM.getClass_teacher()+"-"+purchasedCourseM.getClass_name());
                holder.classNameTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setText(Utils.getYMDByDate(purchasedCourseM.getClass_start_time()));
                // Start and end are each formatted with getHMByDate and joined by a dash to give a
                // time range.
                holder.classTimeTv.setText(Utils.getHMByDate(purchasedCourseM.getClass_start_time()) + "-" + Utils.getHMByDate(purchasedCourseM.getClass_end_time()));
                holder.classTimeTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setVisibility(View.VISIBLE);
                holder.courseLectorsFl.setVisibility(View.GONE);
            }else if ("unstart".equals(purchasedCourseM.getClass_status())){
                //即将开始
                holder.courseStatusTv.setText("即将开始");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext,R.color.course_unstart));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                // Puts the "next lesson" label on its own line, with the teacher-class line below
                // it.
                holder.classNameTv.setText("下一讲" + ":" + "\n" +purchasedCourseM.getClass_teacher()+"-"+purchasedCourseM.getClass_name());
                holder.classNameTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setText(Utils.getYMDByDate(purchasedCourseM.getClass_start_time()));
                holder.classTimeTv.setText(Utils.getHMByDate(purchasedCourseM.getClass_start_time()) + "-" + Utils.getHMByDate(purchasedCourseM.getClass_end_time()));
                holder.classTimeTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setVisibility(View.VISIBLE);
                holder.courseLectorsFl.setVisibility(View.GONE);
            }else if ("replay".equals(purchasedCourseM.getClass_status())||"transform".equals(purchasedCourseM.getClass_status())) {
                //看回放
                holder.courseStatusTv.setText("看回放");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                holder.classNameTv.setVisibility(View.GONE);
                holder.classTimeTv.setVisibility(View.GONE);
                holder.courseTimeTv.setVisibility(View.GONE);
                holder.courseLectorsFl.setVisibility(View.VISIBLE);
                showLectorsTags(purchasedCourseM.getLectors(),holder.courseLectorsFl);
            }
        }else if(purchasedCourseM.getProduct_type() == 2){
            //直接显示老师名
            holder.courseStatusTv.setVisibility(View.GONE);
            holder.classNameTv.setVisibility(View.GONE);
            holder.classTimeTv.setVisibility(View.GONE);
            holder.courseTimeTv.setVisibility(View.GONE);
            if (purchasedCourseM.getLectors().size() > 0){
                holder.courseLectorsFl.setVisibility(View.VISIBLE);
                showLectorsTags(purchasedCourseM.getLectors(),holder.courseLectorsFl);
            }else {
                holder.courseLectorsFl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList==null? 0:mList.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer set in onBindViewHolder.
        int position = (int) v.getTag();
        // The list may have shrunk since this row was bound. A stale position is then ignored
        // instead of throwing from get.
        if (position >= 0 && position < mList.size()){
            PurchasedCourseM purchasedCourseM = mList.get(position);
            skip(purchasedCourseM.getProduct_type(),purchasedCourseM.getProduct_id(),purchasedCourseM.getName(),purchasedCourseM.getPrice());
        }
    }

    /**
     * Looks up the row's child views once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView courseNameTv;//课程名
        TextView classNameTv;//即将上课提醒
        TextView courseStatusTv;//课程的状态
        FlowLayout courseLectorsFl;//老师列表
        TextView courseTimeTv;//课程的开始时间
        TextView classTimeTv;//上课时间

        public MyViewHolder(View itemView) {
            super(itemView);
            courseNameTv = (TextView) itemView.findViewById(R.id.course_name);
            classNameTv = (TextView) itemView.findViewById(R.id.course_class);
            courseStatusTv = (TextView) itemView.findViewById(R.id.course_status);
            courseLectorsFl = (FlowLayout) itemView.findViewById(R.id.lector_container);
            courseTimeTv = (TextView) itemView.findViewById(R.id.course_time);
            classTimeTv = (TextView) itemView.findViewById(R.id.class_time);
        }
    }


    /**
     * 跳转到对应商品详情
     *
     * @param productType
     * @param productId
     * @param product_name
     */
    private void skip(int productType, int productId, String product_name,String price ) {
        // Types 1 and 3 open the course detail, 2 opens the product detail, and 4 opens a
        // collection list. Any other type does nothing.
        if (productType == 1 || productType == 3) {
            Intent intent = new Intent(mContext, CourseDetailActivity.class);
            intent.putExtra("from", "my_course");
            intent.putExtra("type", "course");
            intent.putExtra("id", productId);
            intent.putExtra("name", product_name);
            mContext.startActivity(intent);
            // The event is tracked after startActivity, so a failure while building it cannot stop
            // the navigation.
            JSONObject jsonObject = new JSONObject();
            try {
                //我的课程-进入详情页
                jsonObject.put("课程名称", product_name);
                // The price string is parsed to a number, e.g. "99.00" becomes 99.0. A null or
                // non-numeric price throws one of the exceptions caught below, and the event is
                // then not sent.
                jsonObject.put("课程金额", Double.parseDouble(price));
                StatisticsManager.track(mContext, "2.10-课程-我的课程-进入详情页", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (productType == 2) {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            // Unlike the other branches, "from" is "index" here and no event is tracked.
            intent.putExtra("from", "index");
            intent.putExtra("type", "product");
            intent.putExtra("id", productId);
            intent.putExtra("name", product_name);
            mContext.startActivity(intent);
        } else if (productType == 4) {
            Intent intent = new Intent(mContext, ProductListActivity.class);
            intent.putExtra("from", "my_course");
            intent.putExtra("type", "collection");
            intent.putExtra("id", productId);
            intent.putExtra("name", product_name);
            // These extras reuse the same keys that the tracking event below sends as properties.
            intent.putExtra("课程分类","我的课程");
            intent.putExtra("合集名称",product_name);
            mContext.startActivity(intent);
            JSONObject jsonObject = new JSONObject();
            try {
                //2.10-课程-点击合集
                jsonObject.put("合集名称", product_name);
                // The price is sent as the raw string here, so no parse can fail in this branch.
                jsonObject.put("合集金额", price);
                jsonObject.put("课程分类", "我的课程");
                jsonObject.put("商品类型", "课程");
                StatisticsManager.track(mContext, "2.10-课程-点击合集", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示老师标签
     */
    private void showLectorsTags(List<String> lectors,FlowLayout flowLayout){

        // A null or empty list hides the container instead of leaving the tags from a previous
        // bind.
        if (lectors != null && lectors.size() > 0){
            flowLayout.setVisibility(View.VISIBLE);
            // Recycled rows still hold the tags from their last bind. Without this clear, tags
            // would pile up across binds.
            flowLayout.removeAllViews();
            for (int i = 0;i < lectors.size();i++){
                // Inflated without a parent, so the view gets no layout params; params are set by
                // hand below. The margins are in pixels: 10 on top and 16 on the right.
                View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag,null);
                TextView tagTv = (TextView) tagView.findViewById(R.id.lector_tag);
                // Empty names are skipped, so the container can be visible yet empty when every
                // name is "".
                if (!"".equals(lectors.get(i))){
                    tagTv.setText(lectors.get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,10,16,0);
                    tagView.setLayoutParams(params);
                    // Appending at the current child count keeps the tags in list order.
                    flowLayout.addView(tagView,flowLayout.getChildCount());

                }
            }
        }else {
            flowLayout.setVisibility(View.GONE);
        }
    }

}
