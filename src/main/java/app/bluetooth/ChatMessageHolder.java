/*
 * Caches the message text and send-time views of one chat row, looked up once when the row is
 * inflated so that binding does not search the layout again.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;

// 用于展示聊天消息的 RecyclerView.ViewHolder
public final class ChatMessageHolder extends RecyclerView.ViewHolder {
    public final TextView content;
    public final TextView sendTime;

    public ChatMessageHolder(View view) {
        super(view);
        this.sendTime = view.findViewById(R.id.tvSendTime);
        this.content = view.findViewById(R.id.tvContentText);
    }

}
