/*
 * Shows each preset wallet amount as a tappable image card, with a mark on the selected one. A tap
 * makes that card the only selection, passes its amount to AddFundsActivity.checkNextButton, and
 * redraws every row. The list instance is shared with the activity, which clears the flags when
 * the user types an amount.
 */
package production.bee.driver.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import production.bee.driver.R;
import production.bee.driver.retrofit.model.AmountListWallet;

public class ImageCardListAdapter extends RecyclerView.Adapter<ImageCardListAdapter.ViewHolder> {

    private List<AmountListWallet> listdata;
    Context mContext;

    public ImageCardListAdapter(List<AmountListWallet> arrayListCard, Context mContext) {
        this.listdata = arrayListCard;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_image_cards_view, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An image load error is caught and printed, so the row still goes on to set its selection
        // mark.
        try {
            Picasso.with(mContext).load(listdata.get(position).getImage())
                    .into(holder.imgCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mark is GONE rather than INVISIBLE, so unselected rows do not reserve its space.
        if (listdata.get(position).isSelected()) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
        }


        holder.imgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every flag is cleared before the tapped one is set, which keeps the selection to
                // a single card. The position used is the one captured at bind time.
                for (int i = 0; i < listdata.size(); i++) {
                    listdata.get(i).setSelected(false);
                }
                listdata.get(position).setSelected(true);
                ((AddFundsActivity) mContext).checkNextButton(listdata.get(position).getAmount());
                // A full refresh redraws all rows, so the previously selected card loses its mark.
                notifyDataSetChanged();

            }
        });


    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCard, imgSelected;
        public RelativeLayout relativeLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            this.imgCard = itemView.findViewById(R.id.imgCard);
            this.imgSelected = itemView.findViewById(R.id.imgSelected);

        }
    }

}
