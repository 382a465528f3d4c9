/*
 * Shows the user's purchased courses in a RecyclerView and opens the matching detail screen when a
 * row is tapped. onCreateViewHolder registers the adapter itself as each row's click listener.
 * onBindViewHolder stores the row position in the item view's tag and fills the row by product
 * type and class status. onClick reads that tag back and calls skip, which starts an activity and
 * may send a tracking event. An optional TeacherM supplies the avatar lookup that showLectorsTags
 * uses for lecturer tags.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ProductListActivity;
import com.mitevan.lib_course.coursecenter.netresp.PurchasedCourseM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程列表适配器
 */
public class MyCourseListNewAdapter extends RecyclerView.Adapter<MyCourseListNewAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<PurchasedCourseM> mList;
    /**
     * Teachers from TeacherM that showLectorsTags searches by name for an avatar; this stays null
     * when no TeacherM is passed.
     */
    private List<TeacherM.TeacheItem> lectors;
    /**
     * Fallback avatar for lecturer names not found in lectors; it is replaced only when a TeacherM
     * is given.
     */
    private String default_avatar = "";

    public MyCourseListNewAdapter(Context context, List<PurchasedCourseM> list, TeacherM teacherM) {
        mContext = context;
        mList = list;
        if (teacherM != null) {
            lectors = teacherM.lectors;
            default_avatar = teacherM.default_avatar;
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView courseNameTv;
        TextView classNameTv;
        TextView courseStatusTv;
        FlowLayout courseLectorsFl;
        TextView courseTimeTv;
        TextView classTimeTv;
        View pdfIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            courseNameTv = itemView.findViewById(R.id.course_name);
            classNameTv = itemView.findViewById(R.id.course_class);
            courseStatusTv = itemView.findViewById(R.id.course_status);
            courseLectorsFl = itemView.findViewById(R.id.lector_container);
            courseTimeTv = itemView.findViewById(R.id.course_time);
            classTimeTv = itemView.findViewById(R.id.class_time);
            pdfIcon = itemView.findViewById(R.id.pdf_icon);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0: mList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer written by onBindViewHolder, so a row must be bound before it can
        // be clicked; the range check drops a position that no longer fits the current list.
        int position = (int) v.getTag();
        if (position >= 0 && position < mList.size()) {
            PurchasedCourseM courseM = mList.get(position);
            skip(courseM.getProduct_type(), courseM.getProduct_id(), courseM.getName(), courseM.getPrice());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PurchasedCourseM courseM = mList.get(position);
        // Writes the position that onClick later reads back from the tag.
        holder.itemView.setTag(position);

        holder.courseNameTv.setText(courseM.getName());

        if (courseM.isHas_pdf()) {
            holder.pdfIcon.setVisibility(View.VISIBLE);
        } else {
            holder.pdfIcon.setVisibility(View.GONE);
        }
        // Every optional view is hidden first so a recycled row starts clean, and the branches
        // below show only what the product type and class status need. Types other than 1 and 2,
        // or type 1 with an unmatched status, show just the name and the PDF icon.
        holder.courseStatusTv.setVisibility(View.GONE);
        holder.classNameTv.setVisibility(View.GONE);
        holder.classTimeTv.setVisibility(View.GONE);
        holder.courseTimeTv.setVisibility(View.GONE);
        holder.courseLectorsFl.setVisibility(View.GONE);
        // Type 1 picks its layout from the class status: on_air and unstart show the status, the
        // teacher-class line, the class date and its start-end time, while replay and transform
        // show a replay label with lecturer tags.
        if (courseM.getProduct_type() == 1) {
            if ("on_air".equals(courseM.getClass_status())) {
                holder.courseStatusTv.setText("直播中");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.opencourse_grade_num));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                holder.classNameTv.setText(courseM.getClass_teacher() + "-"
                        + courseM.getClass_name());
                holder.classNameTv.setVisibility(View.VISIBLE);
                // The date goes in courseTimeTv and the start-end range in classTimeTv, each
                // formatted by Utils from the class times.
                holder.courseTimeTv.setText(Utils.getYMDByDate(courseM.getClass_start_time()));
                holder.classTimeTv.setText(Utils.getHMByDate(courseM.getClass_start_time())+"-"
                        +Utils.getHMByDate(courseM.getClass_end_time()));
                holder.classTimeTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setVisibility(View.VISIBLE);
                holder.courseLectorsFl.setVisibility(View.GONE);
            } else if ("unstart".equals(courseM.getClass_status())) {
                holder.courseStatusTv.setText("即将开始");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.course_unstart));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                holder.classNameTv.setText("下一讲:\n" + courseM.getClass_teacher()
                        + "-"
                        + courseM.getClass_name());
                holder.classNameTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setText(Utils.getYMDByDate(courseM.getClass_start_time()));
                holder.classTimeTv.setText(Utils.getHMByDate(courseM.getClass_start_time())+"-"
                        +Utils.getHMByDate(courseM.getClass_end_time()));
                holder.classTimeTv.setVisibility(View.VISIBLE);
                holder.courseTimeTv.setVisibility(View.VISIBLE);
                holder.courseLectorsFl.setVisibility(View.GONE);
            } else if ("replay".equals(courseM.getClass_status()) || "transform".equals(courseM.getClass_status())) {
                holder.courseStatusTv.setText("看回放");
                holder.courseStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                holder.classNameTv.setVisibility(View.GONE);
                holder.classTimeTv.setVisibility(View.GONE);
                holder.courseTimeTv.setVisibility(View.GONE);
                holder.courseLectorsFl.setVisibility(View.VISIBLE);
                showLectorsTags(courseM.getLectors(), holder.courseLectorsFl);
            }
        } else if (courseM.getProduct_type() == 2) {
            holder.courseStatusTv.setVisibility(View.GONE);
            holder.classNameTv.setVisibility(View.GONE);
            holder.classTimeTv.setVisibility(View.GONE);
            holder.courseTimeTv.setVisibility(View.GONE);

            // Type 2 shows lecturer tags only when the list is non-empty; showLectorsTags also
            // hides the container on an empty list.
            if (courseM.getLectors().size() > 0) {
                holder.courseLectorsFl.setVisibility(View.VISIBLE);
                showLectorsTags(courseM.getLectors(), holder.courseLectorsFl);
            } else {
                holder.courseLectorsFl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.purchased_course_item,
                parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener, the adapter itself, serves all rows and tells them apart by the position
        // tag set during binding.
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Rebuilds the lecturer tags in the flow layout: existing children are removed, then one tag
     * view is inflated for each non-empty name, in list order. For example, ["A", "", "B"] yields
     * two tags, A then B. A null or empty list hides the container instead.
     */
    private void showLectorsTags(List<String> lectors, FlowLayout courseLectorsFl) {
        if (lectors != null && lectors.size() > 0) {
            courseLectorsFl.setVisibility(View.VISIBLE);
            // Removal is needed because a recycled row's container still holds the tags of the row
            // it showed before.
            courseLectorsFl.removeAllViews();
            for (int i = 0; i < lectors.size(); i++) {
                View tag = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag, null);
                TextView nameTv = tag.findViewById(R.id.lector_tag);
                RoundedImageView avatarImg = tag.findViewById(R.id.teacher_avatar);
                if (!"".equals(lectors.get(i))) {
                    String name = lectors.get(i);
                    nameTv.setText(name);

                    // A TeacheItem carrying only the name is the probe for contains, so the match
                    // depends on TeacheItem's equals; the loop then loads the avatar of the first
                    // teacher whose name equals this one.
                    TeacherM.TeacheItem teacheItem = new TeacherM.TeacheItem();
                    teacheItem.name = name;
                    if (this.lectors != null && this.lectors.size() > 0 && this.lectors.contains(teacheItem)) {
                        for (TeacherM.TeacheItem item : this.lectors) {
                            if (name.equals(item.name)) {
                                ImageManager.displayImage(mContext, item.avatar, avatarImg);
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(default_avatar)) {
                        // Used for names not found in lectors, and only when the fallback is
                        // non-empty; otherwise the tag keeps its layout's image.
                        ImageManager.displayImage(mContext, default_avatar, avatarImg);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 10 above and 16 to the right of each tag.
                    params.setMargins(0, 10, 16, 0);
                    tag.setLayoutParams(params);

                    courseLectorsFl.addView(tag, courseLectorsFl.getChildCount());
                }
            }
        } else {
            courseLectorsFl.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the screen for the tapped product type: 1 and 3 go to CourseDetailActivity, 2 to
     * ProductDetailActivity, and 4 to ProductListActivity as a collection; any other type does
     * nothing. Each intent carries from, type, id and name extras, and types 1, 3 and 4 also send
     * a StatisticsManager event after starting the activity.
     */
    private void skip(int productType,
                      int productId, String name, String realPrice) {
        if (productType==1 || productType==3) {
            Intent intent = new Intent(mContext, CourseDetailActivity.class);
            intent.putExtra("from", "my_course");
            intent.putExtra("type", "course");
            intent.putExtra("id", productId);
            intent.putExtra("name", name);
            mContext.startActivity(intent);

            // Tracking runs after startActivity, so an exception here never stops navigation.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("课程名称", name);
                // realPrice must be numeric text, for example "99.00" becomes 99.0. Otherwise
                // only the event is lost.
                jsonObject.put("课程金额", Double.parseDouble(realPrice));
                StatisticsManager.track(mContext,
                        "2.10-课程-我的课程-进入详情页", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        } else if (productType == 2) {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            // Unlike the other branches, from is set to index here, and no event is sent.
            intent.putExtra("from", "index");
            intent.putExtra("type", "product");
            intent.putExtra("id", productId);
            intent.putExtra("name", name);
            mContext.startActivity(intent);
        } else if (productType == 4) {
            Intent intent = new Intent(mContext, ProductListActivity.class);
            intent.putExtra("from", "my_course");
            intent.putExtra("type", "collection");
            intent.putExtra("id", productId);
            intent.putExtra("name", name);
            // The collection screen also receives the category and collection name as extras,
            // under the same keys used in the tracking event below.
            intent.putExtra("课程分类", "我的课程");
            intent.putExtra("合集名称", name);
            mContext.startActivity(intent);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("合集名称", name);
                // Here the price is put as the raw string rather than parsed, so no number parsing
                // can fail for type 4.
                jsonObject.put("合集金额", realPrice);
                jsonObject.put("课程分类", "我的课程");
                jsonObject.put("商品类型", "课程");
                StatisticsManager.track(mContext,
                        "2.10-课程-点击合集", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
