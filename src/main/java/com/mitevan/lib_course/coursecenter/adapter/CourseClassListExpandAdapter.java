/*
 * Splits a course's class list into display groups for an expandable list, draws each class row
 * with its timeline, times and status-dependent buttons, and opens a player once the class URL
 * request returns. The constructor fills mlist (group order) and mGroupMap (group to classes) in
 * one pass, and the view methods read both by position. A tap stores the class in currentBean and
 * calls CRequest.getClassUrl. The answer comes back through requestCompleted(JSONObject), which
 * reads currentBean's status for one platform, so that response is matched to whichever class was
 * tapped last.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.baijiayun.BaijiayunManager;
import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_course.lanberio.LiveActivity;
import com.mitevan.lib_course.lanberio.PlaybackActivity;
import com.mitevan.lib_course.opencourse.activity.OpenCourseGradeActivity;
import com.mitevan.lib_course.tencent.TencentYunManager;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 课程详情页-章程课程列表适配器
 */
public class CourseClassListExpandAdapter extends BaseExpandableListAdapter implements RequestCallback {

    private Context mContext;
    private CRequest mRequest;
    private CourseItemM mCourseItemM;
    /**
     * Set by every tap handler just before goClassAir; requestCompleted reads its status in the
     * 多贝云 branch.
     */
    private CourseItemM.ClassesBean currentBean; // 获取课堂地址时需用到
    /**
     * Keys are group names or the tag-based keys built in the constructor, and each list keeps the
     * classes in their source order. mlist holds the same keys in display order, so both must be
     * changed together: counts come from the map, lookups by position go through the list.
     */
    private HashMap<String, List<CourseItemM.ClassesBean>> mGroupMap;
    private ArrayList<String> mlist;
    /**
     * Prefix for classes with no group name; the constructor appends the nearest preceding named
     * group to it, so each run of unnamed classes after a different named group gets its own key.
     */
    private final String NO_NAME_GROUP_TAG = "NO_NAME_GROUP_TAG";
    /**
     * Key for unnamed preview classes when the course is not purchased; that group is always put
     * at index 0 of mlist.
     */
    private final String PREVIEW_GROUP_TAG = "PREVIEW_GROUP_TAG";

    /**
     * Builds every group once; nothing here rebuilds them if the model changes later.
     */
    public CourseClassListExpandAdapter(Context context, CourseItemM model) {

        this.mContext = context;
        this.mCourseItemM = model;
        this.mRequest = new CRequest(mContext, this);
        mGroupMap = new HashMap<>();
        mlist = new ArrayList<>();

        // Both containers already exist, so with a null model or class list the adapter reports
        // zero groups.
        if (mCourseItemM == null || mCourseItemM.getClasses() == null) return;

        List<CourseItemM.ClassesBean> classesBeen = mCourseItemM.getClasses();
        for (int i = 0; i < classesBeen.size(); i++) {
            CourseItemM.ClassesBean classesBean = classesBeen.get(i);
            String groupName = classesBean.getGroup();

            // Carries forward the nearest named group: for groups ["Ch1", "", "", "Ch2", ""],
            // class 1 takes "Ch1" from class 0, class 2 finds class 1 empty and takes its
            // ygLastGroup "Ch1", and class 4 takes "Ch2". The first class gets nothing set here.
            if (i-1 >= 0) {
                String lastGroup = classesBeen.get(i-1).getGroup();
                if (TextUtils.isEmpty(lastGroup))
                    lastGroup = classesBeen.get(i-1).getYgLastGroup();
                // A value containing the no-name tag is never carried forward.
                if (lastGroup != null && !lastGroup.contains(NO_NAME_GROUP_TAG))
                    classesBean.setYgLastGroup(lastGroup);
            }

            // 未购买课程分组名显示预览改为仅仅显示试听课程
            boolean isPreview = classesBean.isPreview();
            // Only unpurchased, preview, unnamed classes go to the preview group; a preview class
            // with a group name stays in that named group.
            if (!mCourseItemM.isIs_purchased() && isPreview && TextUtils.isEmpty(groupName))
                groupName = PREVIEW_GROUP_TAG;

            // In the example above, classes 1 and 2 both get the key NO_NAME_GROUP_TAG followed by
            // "Ch1", so they share one group, while class 4 gets a separate key ending in "Ch2".
            if (TextUtils.isEmpty(groupName))
                groupName = NO_NAME_GROUP_TAG + classesBean.getYgLastGroup();

            // 去掉title中的重复， 保持显示的顺序
            if (!mGroupMap.containsKey(groupName)) {
                // A group's place is fixed by its first class; the preview group jumps to the
                // front even if its first class appears late, and every other group is appended in
                // order of first appearance.
                if (PREVIEW_GROUP_TAG.equals(groupName))
                    mlist.add(0, groupName);
                else
                    mlist.add(groupName);
                mGroupMap.put(groupName, new ArrayList<CourseItemM.ClassesBean>());
            }
            //添加数据
            mGroupMap.get(groupName).add(classesBean);
        }

    }

    // 获取课堂地址
    private void goClassAir(int id) {
        // The result arrives later in requestCompleted, because mRequest was built with this
        // adapter as its callback.
        mRequest.getClassUrl(mCourseItemM.getProduct_id(), id);
    }

    /**
     * Sends an analytics event with the course name, the paid price and a coupon flag, which is
     * "否" when price equals pay price and "是" otherwise. Only the purchased on_air and replay taps
     * call it.
     */
    private void zgCourseClass() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("课程名称", mCourseItemM.getName());
            jsonObject.put("支付金额", mCourseItemM.getPay_price());
            jsonObject.put("是否使用优惠券", mCourseItemM.getPrice().equals(mCourseItemM.getPay_price()) ? "否" : "是");
            StatisticsManager.track(mContext, "2.10-课程详情页-进入课堂", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the position inside the group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Rows are recycled through ChildViewHolder, so every state one branch below changes must
        // be set again on each bind.
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_child_course, null);
            holder = new ChildViewHolder();
            holder.viewTop = convertView.findViewById(R.id.view_line_top);
            holder.viewBottom = convertView.findViewById(R.id.view_line_bottom);
            holder.classDate = (TextView) convertView.findViewById(R.id.class_date);
            holder.classTime = (TextView) convertView.findViewById(R.id.class_long);
            holder.className = (TextView) convertView.findViewById(R.id.class_name);
            holder.commentIv = (ImageView) convertView.findViewById(R.id.comment_iv); // 评论图标
            holder.statusIv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.llTimeLine = (LinearLayout) convertView.findViewById(R.id.ll_time_line);
            holder.tvPreView = (TextView) convertView.findViewById(R.id.tv_preview);
            holder.llChildCourse = (LinearLayout) convertView.findViewById(R.id.ll_child_course);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // 配置时间线段
        final CourseItemM.ClassesBean classBean = mGroupMap.get(mlist.get(groupPosition)).get(childPosition);
        // Rows in unnamed or preview groups never show the vertical timeline.
        if (mlist.get(groupPosition).contains(NO_NAME_GROUP_TAG) || PREVIEW_GROUP_TAG.equals(mlist.get(groupPosition))) { // 未购买，所有试听课程在一个分组，且为第一分组. 分组名称为空，不需要显示时间线
            holder.viewTop.setVisibility(View.INVISIBLE);
            holder.viewBottom.setVisibility(View.INVISIBLE);
        } else {
            if (mGroupMap.get(mlist.get(groupPosition)).size() == 1) {   //  单个课程时，隐藏上下竖线
                holder.viewTop.setVisibility(View.INVISIBLE);
                holder.viewBottom.setVisibility(View.INVISIBLE);
            } else {
                // In a group of three, child 0 shows only the lower line, child 1 shows both and
                // child 2 only the upper one, which joins the dots into a single line.
                if (childPosition == 0) { // 第一个课程，隐藏上部竖线
                    holder.viewTop.setVisibility(View.INVISIBLE);
                    holder.viewBottom.setVisibility(View.VISIBLE);
                } else if (childPosition + 1 == mGroupMap.get(mlist.get(groupPosition)).size()) { //最后一个课程，隐藏下部竖线
                    holder.viewTop.setVisibility(View.VISIBLE);
                    holder.viewBottom.setVisibility(View.INVISIBLE);
                } else {
                    holder.viewTop.setVisibility(View.VISIBLE);
                    holder.viewBottom.setVisibility(View.VISIBLE);
                }
            }
        }

        // 无上下课时间试听课程,视训课则默认为无上下课时间
        if (classBean.isVod())
            classBean.setHide_time(true);
        // For vod classes hide_time was set to true on the shared bean just above, so their time
        // line stays hidden on every later bind.
        if (classBean.isHide_time()) {
            holder.llTimeLine.setVisibility(View.GONE);
        } else {
            holder.llTimeLine.setVisibility(View.VISIBLE);
        }

        // 课程时间，课程名称
        holder.classDate.setText(Utils.getYMDByDate(classBean.getStart_time()));
        holder.classTime.setText(Utils.getHMByDate(classBean.getStart_time()) + " - " + Utils.getHMByDate(classBean.getEnd_time()));
        // Row title is the lector and the class name joined by a dash.
        holder.className.setText(classBean.getLector() + "-" + classBean.getName());
        // Reset colour and icons first because a recycled row may still carry the state of another
        // class.
        holder.className.setTextColor(ContextCompat.getColor(mContext, R.color.common_text));
        holder.statusIv.setVisibility(View.GONE);
        holder.commentIv.setVisibility(View.GONE);
        // 进入课堂按钮 status ： unstart-未开始    on_air-上课中     replay-已结束
        if (mCourseItemM.isIs_purchased()) {

            // Live class: shows the on-air icon, and a tap requests the class URL and sends the
            // analytics event.
            if ("on_air".equals(classBean.getStatus())) {
                holder.statusIv.setImageResource(R.drawable.class_onair);
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.commentIv.setVisibility(View.GONE);
                holder.statusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBean = classBean;
                        goClassAir(currentBean.getId());
                        zgCourseClass();
                    }
                });
            } else if (("replay").equals(classBean.getStatus())) {
                // Replayed class: the play icon requests the URL, and the comment icon opens
                // OpenCourseGradeActivity with the class id, the product id and the whole course
                // serialised by GsonManager.
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.commentIv.setVisibility(View.VISIBLE);
                holder.statusIv.setImageResource(R.drawable.ic_player);
                holder.statusIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentBean = classBean;
                        goClassAir(currentBean.getId());
                        zgCourseClass();
                    }
                });
                holder.commentIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OpenCourseGradeActivity.class);
                        intent.putExtra("class_id", classBean.getId());
                        intent.putExtra("course_id", mCourseItemM.getProduct_id());
                        intent.putExtra("courses", GsonManager.modelToString(mCourseItemM));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Any other status, such as unstart, is greyed out; no click listener is set for
                // it in this branch.
                holder.className.setTextColor(ContextCompat.getColor(mContext, R.color.common_border_color));
                holder.className.setTag(classBean);
            }

            // Purchased rows show the full name; unpurchased rows below are cut to one line with
            // an ellipsis.
            holder.className.setMaxLines(Integer.MAX_VALUE);
            holder.className.setEllipsize(null);

        } else {    // 未购买

            holder.className.setMaxLines(1);
            holder.className.setEllipsize(TextUtils.TruncateAt.END);

            // 仅仅只有试听课程可以点击
            if (classBean.isPreview()) {

                holder.tvPreView.setVisibility(View.VISIBLE);

                // An unstarted preview is greyed and not clickable. Other previews are clickable,
                // but the listener only requests a URL for on_air or replay and sends no analytics
                // event.
                if ("unstart".equals(classBean.getStatus())) {
                    holder.className.setTextColor(ContextCompat.getColor(mContext, R.color.common_border_color));
                    holder.llChildCourse.setClickable(false);
                } else {
                    holder.llChildCourse.setClickable(true);
                    holder.llChildCourse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("on_air".equals(classBean.getStatus()) || "replay".equals(classBean.getStatus())){
                                currentBean = classBean;
                                goClassAir(currentBean.getId());
                            }
                        }
                    });
                }

            } else {
                // Classes that are not previews cannot be opened before purchase.
                holder.tvPreView.setVisibility(View.GONE);
                holder.llChildCourse.setClickable(false);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Looks up the group key by position in mlist, then its class list in mGroupMap.
        return mGroupMap.get(mlist.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Equals mlist.size(), because the constructor adds each key to both at the same time.
        return mGroupMap.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Header views are recycled through ParentViewHolder.
        ParentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_group_course, null);
            holder = new ParentViewHolder();
            holder.tvGourp = (TextView) convertView.findViewById(R.id.group_text);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.ivGroup = (ImageView) convertView.findViewById(R.id.iv_group);

            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // Unnamed and preview groups hide their whole header, so their classes look like one plain
        // list.
        if (mlist.get(groupPosition).contains(NO_NAME_GROUP_TAG) || PREVIEW_GROUP_TAG.equals(mlist.get(groupPosition))) {    //  暂无分组名
            holder.tvGourp.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            holder.ivGroup.setVisibility(View.GONE);
        } else {
            holder.tvGourp.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivGroup.setVisibility(View.VISIBLE);
            holder.tvGourp.setText(mlist.get(groupPosition));
            // The arrow image follows the expanded state that the list passes in.
            if (isExpanded) {
                holder.ivArrow.setBackgroundResource(R.drawable.ic_arrow_down);
            } else {
                holder.ivArrow.setBackgroundResource(R.drawable.ic_arrow_right_);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void requestCompleted(JSONObject response, String requestTag) {
        if (response == null)
            return;

        ClassUrlResp model = GsonManager.getModel(response.toString(), ClassUrlResp.class);
        if (model != null && model.getResponse_code() == 1) {           // 获取课堂地址成功
            SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);
            String url = model.getUrl();
            // 腾讯云
            if (model.tencent != null) {
                TencentYunManager.go2SuperPlayer(mContext, model.tencent.app_id, model.tencent.video_id);
            } else if (model.getLive_platform().equals("baijiayun")) {
                // vod "1" plays the recorded video by id and token; otherwise the room status
                // decides: inclass enters the room, unstart shows a toast, finished opens the url
                // in a web view.
                if ("1".equals(model.getVod())) {
                    ClassUrlResp.VideoData videoData = model.getVideo_data();
                    if (videoData != null) {
                        String videoId = videoData.getVideo_id();
                        String videoToken = videoData.getVideo_token();
                        BaijiayunManager.initPlayer(mContext);
                        BaijiayunManager.videoPlay(mContext, videoId, videoToken, false);
                    }
                } else {
                    String status = model.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        switch (status) {
                            case "inclass":
                                if (model.getVideo_data() != null)
                                    BaijiayunManager.enterRoom(mContext, model.getVideo_data());
                                break;
                            case "unstart":
                                ToastManager.showToast(mContext, "课程未开始");
                                break;
                            case "finished":
                                if (!TextUtils.isEmpty(url)) {
                                    Intent intent = new Intent(mContext, CourseWebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("from", "course_class");
                                    intent.putExtra("isVod", "1".equals(model.getVod()));
                                    mContext.startActivity(intent);
                                } else {
                                    ToastManager.showToast(mContext, "课堂地址有误");
                                }
                                break;
                        }
                    }
                }
            } else if (!"".equals(url)) {
                // Every platform other than Tencent and baijiayun arrives here when the url is not
                // empty.
                Intent intent;
                // For 多贝云 with a non-empty url2, the tapped class's status picks the live or the
                // playback screen; any other status shows an error toast and opens nothing.
                if ("多贝云".equals(model.getLive_platform()) && !"".equals(model.getUrl2())) {
                    if ("on_air".equals(currentBean.getStatus())) { // 直播课程
                        intent = new Intent(mContext, LiveActivity.class);
                        intent.putExtra("url", model.getUrl2());
                    } else if ("replay".equals(currentBean.getStatus())) { //回放课程
                        intent = new Intent(mContext, PlaybackActivity.class);
                        intent.putExtra("url", model.getUrl2());
                    } else {
                        ToastManager.showToast(mContext, "课堂地址有误");
                        return;
                    }
                } else {
                    // Every other case opens the plain url in the course web view, marking it as
                    // vod when vod is "1".
                    intent = new Intent(mContext, CourseWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("from", "course_class");
                    intent.putExtra("isVod", "1".equals(model.getVod()));
                }
                mContext.startActivity(intent);
            } else {
                ToastManager.showToast(mContext, "课堂地址有误");
            }
        } else if (model != null && model.getResponse_code() == 3002) {     // 返回正在转码的response_code
            // Code 3002 means the video is still being transcoded.
            ToastManager.showToast(mContext, "转码中");
        } else { // 获取课堂地址失败
            // Any other code, or a reply that does not parse into a model, gives the generic
            // failure toast.
            ToastManager.showToast(mContext, "获取课堂地址失败");
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestTag) {
    }

    /**
     * Request errors are dropped here, so no message is shown when the network call fails.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String requestTag) {
    }

    /**
     * Holds the three header views so that getGroupView looks them up only once.
     */
    class ParentViewHolder {
        TextView tvGourp;
        ImageView ivArrow;
        ImageView ivGroup;
    }

    /**
     * Holds the row views so that getChildView looks them up only once.
     */
    class ChildViewHolder {
        View viewTop;
        View viewBottom;
        TextView classDate;
        TextView classTime;
        TextView className;
        TextView tvPreView;
        ImageView commentIv;
        ImageView statusIv;
        LinearLayout llTimeLine;
        LinearLayout llChildCourse;
    }

}
