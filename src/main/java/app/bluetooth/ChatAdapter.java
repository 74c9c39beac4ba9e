/*
 * Shows a list of ChatData messages in a RecyclerView. Each message's type picks the left or right
 * bubble layout, and binding fills in the text and decides whether the send time is shown.
 */
package app.bluetooth;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ChatData;

import java.util.ArrayList;

// 用于展示聊天消息的 RecyclerView.Adapter
public final class ChatAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and is read on every count and bind; after changing it the adapter has to be
     * notified before the list redraws.
     */
    public final ArrayList messages;

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(final int position) {
        return ((ChatData) this.messages.get(position)).type;
    }

    // 超过三分钟的消息或最后一条消息显示发送时间，其余隐藏
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ChatMessageHolder chatMessageHolder = (ChatMessageHolder) viewHolder;
        ChatData chatData = (ChatData) messages.get(position);

        // For example, a message sent 200000 ms ago passes 200000 > 180000 and shows its time as
        // "yyyy-MM-dd HH:mm", while one sent 60000 ms ago is hidden unless it is the last item.
        if (System.currentTimeMillis() - chatData.time > 180000 || position == messages.size() - 1) {
            chatMessageHolder.sendTime.setText(DateFormat.format("yyyy-MM-dd HH:mm", chatData.time).toString());
            chatMessageHolder.sendTime.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because a recycled holder may still show the time of the
            // message it held before.
            chatMessageHolder.sendTime.setVisibility(View.GONE);
        }

        chatMessageHolder.content.setText(chatData.msg);
        chatMessageHolder.content.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // The view type comes from ChatData.type via getItemViewType: 0 inflates the left bubble
        // layout, and any other value inflates the right one.
        return new ChatMessageHolder((viewType == 0 ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_msg_left, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_msg_right, viewGroup, false)));
    }

    public ChatAdapter() {
        this.messages = new ArrayList<>();
    }
}
