/*
 * Chat panel of the live room: it shows a message list and a send button and subscribes to the
 * room's ChatVM. The notify-data-change stream supplies the message list and creates the adapter
 * around the first non-null one. The receive-message stream afterwards only refreshes that
 * adapter. Tapping send opens SendMessageDialog, whose callback posts the text through ChatVM, and
 * onDestroyView releases both subscriptions.
 */
package com.mitevan.lib_course.bjylive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitevan.lib_course.R;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 聊天区Fragment
 */
public class InteractionFragment extends BaseLiveFragment implements View.OnClickListener {
    private View mView;
    private RecyclerView mRvInteractionMessage;
    private ImageView mIvMsgSend;
    private InteractionMessageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Both subscriptions are kept so onDestroyView can stop callbacks into a view that no longer
     * exists.
     */
    private Subscription mNotifySubscription;
    private Subscription mReceiveSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root.
        mView = inflater.inflate(R.layout.fragment_interaction_message, null);
        // initView must run first, because the subscriptions made in initData touch
        // mRvInteractionMessage.
        initView();
        initData();
        return mView;
    }

    @Override
    public void onDestroyView() {
        if (mNotifySubscription != null) {
            mNotifySubscription.unsubscribe();
            mNotifySubscription = null;
        }
        if (mReceiveSubscription != null) {
            mReceiveSubscription.unsubscribe();
            mReceiveSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        showMessage();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mRvInteractionMessage = (RecyclerView) mView.findViewById(R.id.rv_interaction_message);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Anchors items to the bottom, so the newest messages sit at the bottom edge even when the
        // list is short.
        mLayoutManager.setStackFromEnd(true);
        mRvInteractionMessage.setLayoutManager(mLayoutManager);

        mIvMsgSend = (ImageView) mView.findViewById(R.id.iv_msg_send);
        mIvMsgSend.setOnClickListener(this);
    }

    /**
     * 展示消息
     */
    private void showMessage() {
        final LiveRoom liveRoom = getLiveRoom();
        ChatVM chatVM = liveRoom.getChatVM();
        mNotifySubscription = chatVM.getObservableOfNotifyDataChange().subscribe(new Subscriber<List<IMessageModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<IMessageModel> iMessageModels) {
                // Only the first non-null list builds the adapter; later emissions are ignored, so
                // the adapter keeps that first list instance.
                if (iMessageModels != null && mAdapter == null) {
                    mAdapter = new InteractionMessageAdapter(mActivity, liveRoom.getCurrentUser(), iMessageModels);
                    mRvInteractionMessage.setAdapter(mAdapter);
                }
            }
        });
        mReceiveSubscription = chatVM.getObservableOfReceiveMessage().subscribe(new Subscriber<IMessageModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IMessageModel iMessageModel) {
                // Messages arriving before the adapter exists trigger nothing; afterwards each one
                // redraws the whole list rather than inserting a row.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.iv_msg_send) {
            // The callback checks the room and ChatVM for null before sending, so a send with
            // either missing does nothing.
            SendMessageDialog.show(getChildFragmentManager(), new SendMessageDialog.OnSendMsg() {
                @Override
                public void sendMsg(String msg) {
                    LiveRoom liveRoom = getLiveRoom();
                    if (liveRoom != null) {
                        ChatVM chatVM = liveRoom.getChatVM();
                        if (chatVM != null) {
                            chatVM.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }
}
