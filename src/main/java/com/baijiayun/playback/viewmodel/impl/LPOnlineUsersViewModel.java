/*
 * Maintains the online-user roster for playback from room-server batches of user_in, user_out and
 * user_count_change messages. Students and visitors are kept in studentArray and assistants in
 * assistantArray; other user types are not stored. After each batch a flattened list is emitted in
 * the order teacher, assistants, current user, then the remaining students, and getUser and
 * getUserCount describe a similar layout by position. Clear-cache signals from the global view
 * model empty both lists without emitting. The constructor subscribes before it asks the room
 * server for the first page of users.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.OnlineUserVM;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class LPOnlineUsersViewModel extends LPBaseViewModel implements OnlineUserVM {
    /**
     * Page size for the initial requestUserMore call.
     */
    private static int SIZE_PER_PAGE = 30;
    private PublishSubject<List<IUserModel>> psOnlineUserList = PublishSubject.create();
    private PublishSubject<Integer> publishSubjectUserCount = PublishSubject.create();
    private Disposable userListSubscription;
    private Disposable mockClearCacheSubscription;

    /**
     * Synchronized wrapper, so each single add, remove and clear call is synchronized on the list.
     */
    private List<LPUserModel> studentArray = Collections.synchronizedList(new Vector<LPUserModel>());

    private List<LPUserModel> assistantArray = Collections.synchronizedList(new Vector<LPUserModel>());

    public LPOnlineUsersViewModel(LPSDKContext context, LPGlobalViewModel globalViewModel) {
        super(context);
        userListSubscription = getLPSDKContext().getRoomServer().getObservableOfUserList()
                .subscribe(this::onUserListReceived);

        mockClearCacheSubscription = globalViewModel.getPublishSubjectMockClearCache().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMockClearCache);

        // Issued only after both subscriptions exist, so the response handler is already in place.
        getLPSDKContext().getRoomServer().requestUserMore(SIZE_PER_PAGE);
    }

    private void onUserListReceived(List list) throws Exception {
        LPResRoomUserListModel userCountChange = null;
        List<LPResRoomUserListModel> messages = list;
        for (LPResRoomUserListModel msg : messages) {
            switch (msg.messageType) {
                //用户进入
                case "user_in":
                    // Visitors are listed with students; teachers and other types are not stored
                    // here. There is no duplicate check, so a repeated user_in adds the same user
                    // again.
                    if (msg.user.getType() == PBConstants.LPUserType.Student || msg.user.getType() == PBConstants.LPUserType.Visitor) {
                        studentArray.add(msg.user);
                    } else if (msg.user.getType() == PBConstants.LPUserType.Assistant) {
                        assistantArray.add(msg.user);
                    }
                    break;

                //用户退出
                case "user_out":
                    // Removal relies on the model's equals and is tried on both lists, whatever
                    // the user's type.
                    studentArray.remove(msg.user);
                    assistantArray.remove(msg.user);
                    break;

                case "user_count_change"://用户人数变化
                    // Only the last count change in a batch is emitted, and it goes out before the
                    // list below.
                    userCountChange = msg;
                    break;

            }
        }
        if (userCountChange != null) {
            publishSubjectUserCount.onNext(userCountChange.userCount);
        }
        // Runs for every batch, even one that holds only a count change.
        notifyListChange();
    }

    /**
     * Empties both lists without emitting; subscribers see the cleared roster with the next user
     * batch.
     */
    private void onMockClearCache(LPMockClearCacheModel msg) throws Exception {
        studentArray.clear();
        assistantArray.clear();
    }

    private void notifyListChange() {
        List<IUserModel> userList = new ArrayList<>();
        // The teacher comes first unless the current user is the teacher.
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            userList.add(getLPSDKContext().getTeacherUser());
        }
        userList.addAll(assistantArray);
        if (getLPSDKContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            userList.add(getLPSDKContext().getCurrentUser());
        }
        // Removes the current user from the stored students, which changes studentArray itself, so
        // the current user is not listed again among the students.
        studentArray.remove(getLPSDKContext().getCurrentUser());
        userList.addAll(studentArray);

        psOnlineUserList.onNext(userList);
    }

    /**
     * 结束各种监听拦截及相关操作
     */
    @Override
    public void destroy() {
        studentArray.clear();
        assistantArray.clear();
        psOnlineUserList.onComplete();
        publishSubjectUserCount.onComplete();
        LPRxUtils.dispose(mockClearCacheSubscription);
        LPRxUtils.dispose(userListSubscription);
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return psOnlineUserList;
    }

    @Override
    public IUserModel getUser(int position) {
        // Positions at or past getUserCount return null.
        if (position >= getUserCount()) return null;

        int assistantCount = assistantArray.size();
        boolean isThereTeacher = getLPSDKContext().getTeacherUser() != null;
        boolean isSelfOnline = (getLPSDKContext().getCurrentUser().status == PBConstants.LPUserState.Online);//自己是否显示在在线人员中

        // Example with a teacher, 2 assistants and the current user online: 0 is the teacher, 1
        // and 2 are the assistants, 3 is the current user, and 4 maps to studentArray index 4 - 2
        // - 2 = 0.
        if (isThereTeacher && getLPSDKContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            if (position == 0) {
                return getLPSDKContext().getTeacherUser();
            } else if (position - 1 < assistantCount) {
                return assistantArray.get(position - 1);
            } else if (position - assistantCount - 1 == 0 && isSelfOnline) {
                return getLPSDKContext().getCurrentUser();
            } else {
                return isSelfOnline ? studentArray.get(position - assistantCount - 2) : studentArray.get(position - assistantCount - 1);
            }

        } else {
            // Without a teacher slot, assistants start at 0. With 2 assistants and the current
            // user offline, position 2 is studentArray index 0 and position 3 is index 1.
            if (position < assistantCount) {
                return assistantArray.get(position);
            } else if (position - assistantCount == 0 && isSelfOnline) {
                return getLPSDKContext().getCurrentUser();
            } else if (position - assistantCount == 0 && !isSelfOnline) {
                return studentArray.get(0);
            } else {
                return isSelfOnline ? studentArray.get(position - assistantCount - 1) : studentArray.get(position - assistantCount);
            }

        }
    }

    @Override
    public IUserModel getUserById(String userId) {
        // Searches the teacher, then the assistants, then the students, and returns null when
        // nothing matches. The current user is found only if stored in one of these.
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId)) {
            return getLPSDKContext().getTeacherUser();
        }

        for (LPUserModel userModel : assistantArray) {
            if (userModel.getUserId().equals(userId)) {
                return userModel;
            }
        }
        for (LPUserModel userModel : studentArray) {
            if (userModel.getUserId().equals(userId)) {
                return userModel;
            }
        }

        return null;
    }

    @Override
    public int getUserCount() {
        // The teacher slot counts only when a teacher exists and the current user is not the
        // teacher; the current user counts only when online. Example: a teacher, the current user
        // online, 2 assistants and 5 students give 1 + 1 + 5 + 2 = 9.
        boolean isThereTeacherNotSelf = getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != PBConstants.LPUserType.Teacher;
        int number = isThereTeacherNotSelf ? 1 : 0;
        if (getLPSDKContext().getCurrentUser().status == PBConstants.LPUserState.Online) {
            number += 1;
        }
        return number + studentArray.size() + assistantArray.size();
    }

    @Override
    public PublishSubject<Integer> getPublishSubjectUserCount() {
        return publishSubjectUserCount;
    }
}
