/*
 * Lists the user's saved payment cards, showing each card's brand and last four digits with an
 * icon chosen by brand. Each row's delete icon opens a dialog offering Delete or Cancel. Choosing
 * Delete passes that row's card to WalletBalanceActivity.deleteCards, and the adapter does not
 * remove the row itself.
 */
package production.bee.driver.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import production.bee.driver.R;

public class SaveCardListAdapter extends RecyclerView.Adapter<SaveCardListAdapter.ViewHolder> {

    private List<Datum> listdata;
    Context mContext;

    public SaveCardListAdapter(List<Datum> arrayListCard, Context mContext) {
        this.listdata = arrayListCard;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_save_cards_view, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The label joins brand and last four digits with a dash; for example, brand "ABC" with
        // last4 "1234" shows "ABC-1234".
        holder.img_cardNumber.setText(listdata.get(position).getBrand() + "-" + listdata.get(position).getLast4());
        // Brands are matched with exact, case-sensitive equals against two strings. Any other
        // value, including a different letter case, gets the third drawable.
        if (listdata.get(position).getBrand().equals("VISA"))
            holder.img_cardIC.setBackground(mContext.getDrawable(R.drawable.visa));
        else if (listdata.get(position).getBrand().equals("MADA"))
            holder.img_cardIC.setBackground(mContext.getDrawable(R.drawable.mada));
        else
            holder.img_cardIC.setBackground(mContext.getDrawable(R.drawable.mastercard));
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog, and the chosen option is identified by comparing
                // its label text.
                final CharSequence[] items = {"Delete", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Remove Card");

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The cast requires the context to be a WalletBalanceActivity. The card
                        // passed is the one at the position captured when this row was bound.
                        if (items[item].equals("Delete")) {
                            ((WalletBalanceActivity) mContext).deleteCards(listdata.get(position));
                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout relativeLayout;
        public TextView img_cardNumber;
        ImageView img_cardIC;
        ImageView imgDelete;


        /**
         * Only the label, delete icon and brand icon are looked up from the row layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.img_cardNumber = itemView.findViewById(R.id.img_cardNumber);
            this.imgDelete = itemView.findViewById(R.id.imgDelete);
            this.img_cardIC = itemView.findViewById(R.id.img_cardIC);

        }
    }

}
