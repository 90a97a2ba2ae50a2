/*
 * Shows chat messages in a scrolling list, choosing a sent-message or received-message row layout
 * from each ChatModel's msg_type. getItemViewType maps the type text to 0 or 1. onCreateViewHolder
 * inflates the matching layout. onBindViewHolder tells the two holder classes apart by instanceof
 * and puts the message text into the view.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.ChatModel;

import snakes.ladders.playonline.sapsidi.game.R;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final private Context ctx;
    private List<ChatModel> items = new ArrayList<>();


    public ChatAdapter(Context context, List<ChatModel> items) {
        ctx = context;
        this.items = items;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 or 1, so one of these two branches always runs.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_msg_sender, parent, false);
            return new ViewHolderSenderMessage(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_msg_receiver, parent, false);
            return new ViewHolderReceiverMessage(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds get the same msg_data text; only their layouts differ.
        ChatModel chatModel = items.get(position);
        if (holder instanceof ViewHolderSenderMessage) {
            ((ViewHolderSenderMessage) holder).txtMsg.setText(chatModel.getMsg_data());
        } else if (holder instanceof ViewHolderReceiverMessage) {
            ((ViewHolderReceiverMessage) holder).txtMsg.setText(chatModel.getMsg_data());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0 = sent message, 1 = received message or anything else
    @Override
    public int getItemViewType(int position) {

        ChatModel chatModel = items.get(position);

        // The match ignores case, so "MESSAGE" also gives 0. The text "receiver" and any other
        // value, such as "system", both give 1.
        if (chatModel.getMsg_type().equalsIgnoreCase("message")) {
            return 0;
        } else if (chatModel.getMsg_type().equalsIgnoreCase("receiver")) {
            return 1;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when messages are inserted before a row.
        return  position;
    }

    /**
     * Only its layout differs from ViewHolderReceiverMessage. Its separate class is what the
     * instanceof check in onBindViewHolder uses to tell the two rows apart.
     */
    class ViewHolderSenderMessage extends RecyclerView.ViewHolder {
        final TextView txtMsg;

        ViewHolderSenderMessage(View itemView) {
            super(itemView);
            txtMsg = itemView.findViewById(R.id.txtMsg);

        }
    }

    class ViewHolderReceiverMessage extends RecyclerView.ViewHolder {
        final TextView txtMsg;

        ViewHolderReceiverMessage(View itemView) {
            super(itemView);
            txtMsg = itemView.findViewById(R.id.txtMsg);

        }
    }
}
