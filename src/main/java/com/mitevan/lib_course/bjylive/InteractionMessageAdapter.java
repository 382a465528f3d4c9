/*
 * Binds each chat message to a row: it sets a sender label and avatar, then shows either an emoji
 * image or the text. The label compares user numbers with the current user to mark the reader's
 * own messages, and otherwise appends a teacher or assistant marker based on user type.
 */
package com.mitevan.lib_course.bjylive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_course.R;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class InteractionMessageAdapter extends YGBaseAdapter<IMessageModel> {
    private Context mContext;
    private IUserModel mCurrentUser;

    public InteractionMessageAdapter(Context context, IUserModel currentUser, List<IMessageModel> mData) {
        super(context, R.layout.item_interaction_message, mData);
        mContext = context;
        mCurrentUser = currentUser;
    }


    @Override
    protected void convert(ViewHolder holder, IMessageModel iMessageModel, int position) {
        IUserModel user = iMessageModel.getFrom();
        if (user != null) {
            String name = user.getName();
            // Labels are set only when a current user is known, and the comparison calls equals on
            // the current user's number, so that number must not be null.
            if (mCurrentUser != null) {
                if (mCurrentUser.getNumber().equals(user.getNumber())) {
                    holder.setText(R.id.tv_name, "我：");
                } else if (user.getType() == LPConstants.LPUserType.Teacher) {
                    holder.setText(R.id.tv_name, name + "[老师]：");
                } else if (user.getType() == LPConstants.LPUserType.Assistant) {
                    holder.setText(R.id.tv_name, name + "[助教]：");
                } else {
                    holder.setText(R.id.tv_name, name + "：");
                }
            }

            String avatar = user.getAvatar();
            RoundedImageView mAvatar = holder.getView(R.id.iv_avatar);
            // A null or empty avatar URL falls back to the bundled default image.
            if (TextUtils.isEmpty(avatar)) {
                mAvatar.setImageResource(R.drawable.login_avatar);
            } else {
                ImageManager.displayImage(mContext, avatar, mAvatar);
            }
        }

        TextView tvContent = holder.getView(R.id.tv_content);
        ImageView ivEmoji = holder.getView(R.id.item_chat_emoji);

        // Rows are recycled, so both views are hidden first and the switch then shows exactly one
        // of them.
        tvContent.setVisibility(View.GONE);
        ivEmoji.setVisibility(View.GONE);
        LPConstants.MessageType messageType = iMessageModel.getMessageType();
        // getMessageType must not return null, because switching on a null enum throws.
        switch (messageType) {
            // Emoji messages load the image at getUrl; every other type shows getContent as text.
            case Emoji:
                ivEmoji.setVisibility(View.VISIBLE);
                ImageManager.displayImage(mContext, iMessageModel.getUrl(), ivEmoji);
                break;
            default:
                tvContent.setText(iMessageModel.getContent());
                tvContent.setVisibility(View.VISIBLE);
        }
    }
}
