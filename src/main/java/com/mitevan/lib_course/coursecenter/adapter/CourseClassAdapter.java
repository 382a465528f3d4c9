/*
 * Lists the classes of one course and, once the course is purchased, lets the user enter live or
 * replay classes. Tapping a status icon records whether the class is on demand, asks CRequest for
 * the class URL and logs a statistics event. requestCompleted then opens CourseWebViewActivity
 * when a response tagged "class_url" carries a URL, and shows a toast otherwise. The isVod field
 * carries the tapped class's flag from the tap to this asynchronous callback.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_course.opencourse.activity.OpenCourseGradeActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情课节列表适配器
 */

public class CourseClassAdapter extends BaseAdapter implements RequestCallback {
    private List<CourseItemM.ClassesBean> mList;
    private Context mContext;
    private boolean mIsDiscounts;
    private String mPayPrice;
    private CRequest mRequest;
    private CourseItemM mCourseItemM;
    /**
     * This is written on each tap and read when the URL response arrives. A second tap before that
     * overwrites it, so the last tapped class's flag is sent.
     */
    private boolean isVod = false;

    /**
     * courseItemM must be non-null, since its class list is read at once. CRequest reports back to
     * this adapter through the RequestCallback methods.
     */
    public CourseClassAdapter(Context context, CourseItemM courseItemM) {
        this.mContext = context;
        this.mList = courseItemM.getClasses();
        this.mCourseItemM = courseItemM;
        this.mRequest = new CRequest(context, this);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.course_class_item, null);
            viewHolder = new ViewHolder();
            viewHolder.classDate = (TextView) view.findViewById(R.id.class_date);
            viewHolder.classTime = (TextView) view.findViewById(R.id.class_long);
            viewHolder.className = (TextView) view.findViewById(R.id.class_name);
            viewHolder.commentIv = (ImageView) view.findViewById(R.id.comment_iv);
            viewHolder.statusIv = (ImageView) view.findViewById(R.id.status_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CourseItemM.ClassesBean classesBean = mList.get(i);
        // On-demand classes are forced to hide their times. This changes the bean itself, so the
        // flag stays set in the model.
        if (classesBean.isVod()) {
            classesBean.setHide_time(true);
        }
        // Visibility is set in both directions because recycled rows may carry the other state.
        // The texts below are filled even when hidden.
        if (classesBean.isHide_time()) {
            viewHolder.classDate.setVisibility(View.GONE);
            viewHolder.classTime.setVisibility(View.GONE);
        } else {
            viewHolder.classDate.setVisibility(View.VISIBLE);
            viewHolder.classTime.setVisibility(View.VISIBLE);
        }

        viewHolder.classDate.setText(Utils.getYMDByDate(classesBean.getStart_time()));
        viewHolder.classTime.setText(Utils.getHMByDate(classesBean.getStart_time()) + " - "
                + Utils.getHMByDate(classesBean.getEnd_time()));
        viewHolder.className.setText(classesBean.getLector() + "-" + classesBean.getName());
        // The colour and icons are reset for recycled rows. Unpurchased courses keep this plain
        // state.
        viewHolder.className.setTextColor(ContextCompat.getColor(mContext, R.color.common_text));
        viewHolder.statusIv.setVisibility(View.GONE);
        viewHolder.commentIv.setVisibility(View.GONE);

        if (mCourseItemM.isIs_purchased()) {
            // A live class shows only the status icon, and tapping it enters the class.
            if ("on_air".equals(classesBean.getStatus())) {
                viewHolder.statusIv.setImageResource(R.drawable.class_onair);
                viewHolder.statusIv.setVisibility(View.VISIBLE);
                viewHolder.commentIv.setVisibility(View.GONE);

                viewHolder.statusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is stored before the request so that the callback reads this
                        // class's value.
                        isVod = classesBean.isVod();
                        goClassAir(classesBean.getId());

                        zgCourseClass();
                    }
                });
            } else if ("replay".equals(classesBean.getStatus())) {
                // A replay class shows both icons. The comment icon opens the grading screen with
                // this class's id and the course's product id.
                viewHolder.statusIv.setVisibility(View.VISIBLE);
                viewHolder.commentIv.setVisibility(View.VISIBLE);
                viewHolder.statusIv.setImageResource(R.drawable.class_replay);

                viewHolder.statusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isVod = classesBean.isVod();
                        goClassAir(classesBean.getId());

                        zgCourseClass();
                    }
                });

                viewHolder.commentIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, OpenCourseGradeActivity.class);
                        intent.putExtra("class_id", classesBean.getId());
                        intent.putExtra("course_id", mCourseItemM.getProduct_id());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Any other status greys out the name and shows no icons.
                viewHolder.className.setTextColor(
                        ContextCompat.getColor(mContext, R.color.common_border_color));
            }
        }

        return view;
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // A null response is ignored. Only the "class_url" tag is handled below.
        if (response == null) {
            return;
        }

        if ("class_url".equals(tag)) {
            // A response_code of 1 means success. optString returns an empty string when "url" is
            // missing, which leads to the 课堂地址有误 toast.
            if (response.optInt("response_code") == 1) {
                String url = response.optString("url");
                if (!"".equals(url)) {
                    Intent intent = new Intent(mContext, CourseWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("from", "course_class");
                    intent.putExtra("isVod", isVod);
                    mContext.startActivity(intent);
                } else {
                    ToastManager.showToast(mContext, "课堂地址有误");
                }
            } else {
                ToastManager.showToast(mContext, "获取课堂地址失败");
            }
        }
    }

    /**
     * This adapter only reacts to the JSON-object response handled above.
     */
    @Override
    public void requestCompleted(JSONArray response, String tag) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

    }

    class ViewHolder {
        TextView classDate;
        TextView classTime;
        TextView className;
        ImageView statusIv;
        ImageView commentIv;
    }

    /**
     * 请求课堂地址
     */
    private void goClassAir(int classId) {
        // The URL request is keyed by the course's product id and the tapped class id.
        mRequest.getClassUrl(mCourseItemM.getProduct_id(), classId);
    }

    /**
     * 课程课堂页打点
     */
    private void zgCourseClass() {
        // The event records the course name, the pay price, and whether a coupon was used. A
        // coupon counts as used when price and pay price differ under equals: for example, "99"
        // against "79" gives 是, and "99" against "99" gives 否.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("课程名称", mCourseItemM.getName());
            jsonObject.put("支付金额", mCourseItemM.getPay_price());
            jsonObject.put("是否使用优惠券", mCourseItemM.getPrice()
                    .equals(mCourseItemM.getPay_price()) ? "否" : "是");
            StatisticsManager.track(mContext, "2.10-课程详情页-进入课堂", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
