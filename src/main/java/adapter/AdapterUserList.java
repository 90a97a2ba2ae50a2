/*
 * Shows a scrolling list of users, each row with a name, an email and a picture loaded from a URL,
 * falling back to a bundled drawable. The adapter inflates one row layout, and the ViewHolder
 * finds its views once per row view. On every bind, the adapter fills those views from the
 * UserData at that position. A row tap is reported through the optional OnItemClickListener with
 * the row's position.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import model.UserData;

import snakes.ladders.playonline.sapsidi.game.R;

public class AdapterUserList extends RecyclerView.Adapter<AdapterUserList.ViewHolder> {
    final private Context ctx;
    /**
     * The constructor replaces this with the caller's own list reference, so later changes to that
     * list appear once the adapter is notified.
     */
    private List<UserData> items = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener is called, and row taps are dropped while it is
     * null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }

    public AdapterUserList(Context context, List<UserData> items) {
        ctx = context;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    @NonNull
    public AdapterUserList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted and only one holder class
        // exists.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_known_item, parent, false);
        return new AdapterUserList.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtUserName.setText(items.get(position).getName());
        holder.txtEmail.setText(items.get(position).getEmail());
        try {
            // A null or empty image string shows the bundled placeholder directly, without calling
            // Picasso.
            if(items.get(position).getStrImage()!=null) {
                if(!items.get(position).getStrImage().isEmpty()) {
                    // A string of only spaces passes the isEmpty check, so trim() runs only here,
                    // just before loading. The placeholder shows until the download finishes and
                    // stays if the load fails.
                    Picasso.with(ctx).load(items.get(position).getStrImage().trim()).placeholder(R.drawable.businesswoman).into(holder.imgUserImage);
                }else{
                    holder.imgUserImage.setImageResource(R.drawable.businesswoman);
                }
            }else{
                holder.imgUserImage.setImageResource(R.drawable.businesswoman);
            }
        }catch (Exception e){
            // Any exception thrown while choosing or starting the image load still leaves the row
            // with the placeholder rather than a recycled row's old picture.
            holder.imgUserImage.setImageResource(R.drawable.businesswoman);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the current position, so an item's id changes when rows before it are inserted
        // or removed.
        return position;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgUserImage;
        final TextView txtUserName;
        final LinearLayout lyParent;
        final TextView txtEmail;
        ViewHolder(View itemView) {
            super(itemView);
            imgUserImage = itemView.findViewById(R.id.imgUserImage);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtEmail = itemView.findViewById(R.id.txtEmail);
            lyParent = itemView.findViewById(R.id.lyParent);
            // The listener is attached once when the holder is created, not on each bind. It asks
            // getAdapterPosition() at tap time, so a recycled holder reports its current row, and
            // the type argument is always 0.
            lyParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition(), 0);
                    }
                }
            });


        }
    }
}
