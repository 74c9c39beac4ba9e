/*
 * Builds the chat page and registers itself with StateHolder so that chat frames can reach it. The
 * views are gathered into a CharacteristicWriter used as a plain holder. MenuClickListener kind 4
 * sends from that holder, and ChartFillListener kind 2 follows the enable box. The adapter is
 * static and shared, so its messages survive view recreation. onDestroyView detaches the adapter
 * from the old list, and onDestroy unregisters only if no newer fragment has taken the slot.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;

import app.bluetooth.ChatAdapter;
import app.devices.ChatListener;
import app.devices.StateHolder;
import app.mimevex.handlers.ChartFillListener;
import app.mimevex.handlers.MenuClickListener;
import app.tabs.CharacteristicWriter;

/**
 * Chat page: the message list (newest first), the enable box, the input and the send button. It is
 * StateHolder's chatListener while it exists; `{#text}$` frames go to the adapter either way.
 */
public class ChatFragment extends Fragment implements ChatListener {

    // Kept by the class, so the messages outlive the page when ViewPager2 recreates it.
    public static final ChatAdapter adapter = new ChatAdapter();
    // The view form of CharacteristicWriter: service is the send button, characteristic the check
    // box, connection the input, handler the list and gatt the root.
    public CharacteristicWriter binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is registered before inflation. A later ChatFragment overwrites it, which is why
        // onDestroy compares identity.
        StateHolder.INSTANCE.chatListener = this;
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        RecyclerView chatList = view.findViewById(R.id.rv_chat);
        CheckBox enableBox = view.findViewById(R.id.cb_enable);
        EditText input = view.findViewById(R.id.et_chat_input);
        Button sendButton = view.findViewById(R.id.btn_chat_send);
        // The layout's root must be a LinearLayout, or this cast throws.
        binding = new CharacteristicWriter((LinearLayout) view, sendButton, enableBox, input, chatList);

        sendButton.setOnClickListener(new MenuClickListener(4, this, binding));
        enableBox.setOnCheckedChangeListener(new ChartFillListener(2, null, binding));
        // Input and send follow the box from the start, so an unchecked box leaves them off.
        input.setEnabled(enableBox.isChecked());
        sendButton.setEnabled(enableBox.isChecked());

        // Index 0 is the newest message, shown at the top.
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same static adapter is attached to each new list, so messages added while no page
        // existed appear once one is created.
        chatList.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The old list lets go of the adapter, which outlives it.
        ((RecyclerView) binding.handler).setAdapter(null);
        binding = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared only while it is still this instance, so destroying an old page does not unhook
        // a newer one registered since.
        if (StateHolder.INSTANCE.chatListener == this) {
            StateHolder.INSTANCE.chatListener = null;
        }
    }
}
