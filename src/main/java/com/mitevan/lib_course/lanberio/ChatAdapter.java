/*
 * Backs a chat list that switches between two caller-supplied lists: every message, or the
 * teacher-only subset. A flag picks the active list, and getCount, getItem and getView all read
 * through current(). Toggling the flag and calling notifyDataSetChanged therefore swaps the whole
 * list at once. Rows show the sender, an hour:minute time and the message text.
 */
package com.mitevan.lib_course.lanberio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberio.bean.ChatBean;
import com.mitevan.lib_course.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播间 / 回放的聊天记录列表: 全部消息或只看老师
 */
public class ChatAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Both lists are kept by reference, so the caller must notify the adapter after adding
     * messages to them.
     */
    private final List<ChatBean> allChatList;
    private final List<ChatBean> teacherList;
    private boolean showAll = true;
    /**
     * 24-hour HH:mm. The timestamp is handed to Date, which treats it as epoch milliseconds.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public ChatAdapter(Context context, List<ChatBean> allChatList, List<ChatBean> teacherList) {
        this.mContext = context;
        this.allChatList = allChatList;
        this.teacherList = teacherList;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // Redraws immediately so the row count matches the newly chosen list.
        notifyDataSetChanged();
    }

    private List<ChatBean> current() {
        return showAll ? allChatList : teacherList;
    }

    @Override
    public int getCount() {
        return current().size();
    }

    @Override
    public ChatBean getItem(int position) {
        return current().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; the three text views are looked up
            // again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_chat, parent, false);
        }
        ChatBean bean = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.chat_name);
        TextView time = (TextView) convertView.findViewById(R.id.chat_time);
        TextView message = (TextView) convertView.findViewById(R.id.chat_message);
        // Role 1 marks a teacher: the name gets a prefix and the teacher colour. Any other role
        // shows the plain name in the normal name colour.
        name.setText(bean.getRole() == 1 ? "[老师] " + bean.getUserName() : bean.getUserName());
        name.setTextColor(mContext.getResources().getColor(bean.getRole() == 1 ? R.color.live_chat_teacher : R.color.live_chat_name));
        time.setText(timeFormat.format(new Date(bean.getTimestamp())));
        message.setText(bean.getMessage());
        return convertView;
    }
}
