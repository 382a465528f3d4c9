package com.mitevan.quizbank.common.vip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.coursecenter.activity.MyCourseListActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.activity.VipNotificationActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentIndexActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.common.vip.model.VipIndexModel;
import com.mitevan.quizbank.common.vip.view.IVipIndexView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

/**
 * 会员首页
 */
public class VipIndexFragment extends VipBaseFragment implements View.OnClickListener,IVipIndexView {

    /**
     * Root view inflated in onCreateView; every findViewById in initView goes through it, so
     * initView must not run before inflation.
     */
    private View mView;
    private View mContainerView;

    private TextView nickname;
    private RoundedImageView avatarImage;
    public ImageView avatarBgImage;

    public TextView classTime;              // 上课时间
    public TextView homeworkTimeText;       // 作业过期时间
    public TextView homeworkTipsText;       // 作业数
    public TextView messageTips;            // 消息数

    private View notificationView;
    private View exerciseView;
    private View courseView;
    private RelativeLayout mQuestionBankRl;

    /**
     * Created in initData; onResume and onHiddenChanged call into it, so both depend on
     * onCreateView having run first.
     */
    private VipIndexModel mModel;

    /**
     * Attaches the same listener (this fragment) to all five clickable views, and onClick tells
     * them apart by view id; the views must already be set by initView or these calls throw.
     */
    public void initData() {
        mModel = new VipIndexModel(getContext(),this);
        notificationView.setOnClickListener(this);
        exerciseView.setOnClickListener(this);
        courseView.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        mQuestionBankRl.setOnClickListener(this);
    }

    public void initView() {
        nickname = (TextView) mView.findViewById(R.id.nickname);
        avatarImage = (RoundedImageView) mView.findViewById(R.id.user_avatar);
        avatarBgImage = (ImageView) mView.findViewById(R.id.avatar);
        classTime = (TextView) mView.findViewById(R.id.course_time);
        homeworkTimeText = (TextView) mView.findViewById(R.id.homework_time);
        homeworkTipsText = (TextView) mView.findViewById(R.id.homework_tips);
        messageTips = (TextView) mView.findViewById(R.id.message_tips);
        notificationView = mView.findViewById(R.id.message);
        exerciseView = mView.findViewById(R.id.homework);
        courseView = mView.findViewById(R.id.course);
        mQuestionBankRl = (RelativeLayout) mView.findViewById(R.id.question_bank);
        mContainerView = mView.findViewById(R.id.vip_index_container_view);
    }

    @Override
    public void onClick(View v) {
        // Every case follows the same pattern: start the target screen, then send an event named
        // "VIP" with an "Action" map, e.g. tapping the homework entry logs Action=HomeWork.
        switch (v.getId()) {
            case R.id.message:
                startActivity(new Intent(getActivity(), VipNotificationActivity.class));
                HashMap<String, String> messageMap = new HashMap<>();
                messageMap.put("Action", "Message");
                UmengManager.onEvent(getContext(), "VIP", messageMap);
                break;
            case R.id.homework:
                startActivity(new Intent(getActivity(), VipAssignmentIndexActivity.class));
                HashMap<String, String> homeworkMap = new HashMap<>();
                homeworkMap.put("Action", "HomeWork");
                UmengManager.onEvent(getContext(), "VIP", homeworkMap);
                break;
            case R.id.course:
                // Unlike the other cases, this launch goes through the host activity and carries
                // the extra "from" = "course_purchased" for the course list screen.
                Intent intent = new Intent(getActivity(), MyCourseListActivity.class);
                intent.putExtra("from", "course_purchased");
                getActivity().startActivity(intent);
                HashMap<String, String> courseMap = new HashMap<>();
                courseMap.put("Action", "MyCourse");
                UmengManager.onEvent(getContext(), "VIP", courseMap);
                break;
            case R.id.user_avatar:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                HashMap<String, String> mapAccount = new HashMap<>();
                mapAccount.put("Action", "Account");
                UmengManager.onEvent(getContext(), "VIP", mapAccount);
                break;
            case R.id.question_bank:
                startActivity(new Intent(getActivity(), VipQuestionBankActivity.class));
                HashMap<String, String> practiceMap = new HashMap<>();
                practiceMap.put("Action", "Practice");
                UmengManager.onEvent(getContext(), "VIP", practiceMap);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vip_index, container, false);
        // Handed to the base class before the widgets are looked up; the order of these three
        // steps matters because initData needs the views from initView.
        setRootView(mView);
        initView();     // 初始化View
        initData();     // 初始化数据
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible triggers a reload; hiding the fragment does nothing besides
        // the superclass handling.
        if (!hidden) {
            mModel.getDataWithProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any screen opened in onClick refreshes the
        // counts and dates.
        mModel.getDataWithProgressBar();
    }

    /**
     * 显示课程开课时间
     *
     * @param startTime 开课时间
     */
    @Override
    public void showClassDate(String startTime) {
        // A null or empty start time hides the label and skips the time arithmetic entirely.
        if (startTime == null || "".equals(startTime)) {
            classTime.setVisibility(View.GONE);
            return;
        }
        // Integer division truncates toward zero, e.g. 90000 s gives 25 h and then "1天后开课", and
        // 7200 s gives "2小时后开课"; anything under 3600 s, including a negative (past) value, gives 0
        // and falls to the minute branch.
        long hour = Utils.getSecondsByDateMinusNow(startTime) / 3600L;
        if (hour >= 24) {
            long day = hour / 24;
            classTime.setText(day + "天后开课");
        } else if (hour > 0) {
            classTime.setText(hour + "小时后开课");
        } else {
            // Reached when less than one hour is left or the time has passed. 60 s or more shows
            // minutes, e.g. 600 s gives "10分钟后开课"; anything less, including a past start,
            // shows "正在上课".
            long minuts = (Utils.getSecondsByDateMinusNow(startTime) % 3600) / 60;
            if (minuts > 1) {
                classTime.setText(minuts + "分钟后开课");
            } else if (minuts > 0) {
                classTime.setText("1分钟后开课");
            } else {
                classTime.setText("正在上课");
            }
        }
        // Visibility is restored here because an earlier empty start time may have set it to GONE.
        classTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContainerView() {
        mContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示作业的过期时间
     *
     * @param endTime 过期时间
     */
    @Override
    public void showExerciseDate(String endTime) {
        // Same bucketing as showClassDate, except that under a minute left or an already passed
        // end time hides the label rather than showing a status text.
        if (endTime == null || "".equals(endTime)) {
            homeworkTimeText.setVisibility(View.GONE);
            return;
        }
        long hour = Utils.getSecondsByDateMinusNow(endTime) / 3600L;
        if (hour >= 24) {
            long day = hour / 24;
            homeworkTimeText.setText(day + "天后过期");
        } else if (hour > 0) {
            homeworkTimeText.setText(hour + "小时后过期");
        } else {
            // Example: 1500 s left gives hour 0 and minuts 25, so the label reads "25分钟后过期"; -30 s
            // gives -30 % 3600 = -30, then 0 minutes, so the label is hidden.
            long minuts = (Utils.getSecondsByDateMinusNow(endTime) % 3600) / 60;
            if (minuts > 1) {
                homeworkTimeText.setText(minuts + "分钟后过期");
            } else if (minuts > 0) {
                homeworkTimeText.setText("1分钟后过期");
            } else {
                homeworkTimeText.setVisibility(View.GONE);
                return;
            }
        }
        // Visibility is restored here after any earlier GONE; the expired path returns before
        // reaching this line.
        homeworkTimeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHomeworkTips(int homeworkCount) {
        // Counts above 99 are capped, e.g. 150 is shown as "99"; zero or negative counts make the
        // badge INVISIBLE, so it still keeps its place in the layout, unlike GONE.
        if (homeworkCount > 99) {
            homeworkCount = 99;
        }
        if (homeworkCount > 0) {
            homeworkTipsText.setText(String.valueOf(homeworkCount));
            homeworkTipsText.setVisibility(View.VISIBLE);
        } else {
            homeworkTipsText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMessageTips(int messageCount) {
        // Same rule as the homework badge: capped at 99, and hidden but still taking up space when
        // the count is 0 or less.
        if (messageCount > 99) {
            messageCount = 99;
        }
        if (messageCount > 0) {
            messageTips.setText(String.valueOf(messageCount));
            messageTips.setVisibility(View.VISIBLE);
        } else {
            messageTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateViewByLocalData(String name, String headerContent) {
        // The nickname comes from the argument, while the avatar is loaded into the rounded image
        // by LoginModel.setAvatar.
        nickname.setText(name);
        LoginModel.setAvatar(getActivity(), avatarImage);
    }
}
