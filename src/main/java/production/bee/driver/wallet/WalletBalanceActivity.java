/*
 * Lists the driver's saved cards from fetch_cards and opens AddFundsActivity from the add-funds
 * button. Deleting sends delete_card with the card's id. On ACTION_COMPLETE it fetches the whole
 * list again and replaces the adapter, so the rows follow the server after each change. Both calls
 * go through ApiCallback for the loading dialog and popups.
 */
package production.bee.driver.wallet;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import production.bee.driver.Data;
import production.bee.driver.HomeUtil;
import production.bee.driver.R;
import production.bee.driver.retrofit.ApiCallback;
import production.bee.driver.retrofit.RestClient;
import production.bee.driver.retrofit.model.ListModel;
import production.bee.driver.utils.BaseFragmentActivity;
import retrofit.client.Response;

/**
 * The wallet: the driver's saved cards, each with delete, and the way to add funds.
 */
public class WalletBalanceActivity extends BaseFragmentActivity {
    /**
     * Package-private and set in onCreate before getCards runs, so the answer has a view to attach
     * to.
     */
    RecyclerView recyclerViewCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance);
        recyclerViewCards = findViewById(R.id.recyclerViewCards);
        recyclerViewCards.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.buttonAddFunds).setOnClickListener(
                view -> startActivity(new Intent(this, AddFundsActivity.class)));
        getCards();
    }

    /**
     * Builds a new map for each request, so the card_id that deleteCards adds stays out of later
     * fetches.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        HomeUtil.putDefaultParams(params);
        return params;
    }

    /**
     * Loads the saved cards into a new adapter, so every row's position points at its own card.
     */
    public void getCards() {
        new ApiCallback<ListModel<Datum>>(this) {
            @Override
            public void complete(ListModel<Datum> model) {
                recyclerViewCards.setAdapter(new SaveCardListAdapter(model.getData(), WalletBalanceActivity.this));
            }
        }.send(callback -> RestClient.getApiServices().fetchCards(params(), callback));
    }

    /**
     * Example: a card with id c1 is sent as card_id=c1 along with the token and default fields.
     */
    public void deleteCards(Datum datum) {
        HashMap<String, String> params = params();
        params.put("card_id", datum.getId());
        new ApiCallback<Response>(this) {
            @Override
            public void complete(Response response) {
                // Reloads rather than removing the row locally, which rebuilds the adapter from
                // the server's list.
                getCards();
            }
        }.send(callback -> RestClient.getApiServices().deleteCard(params, callback));
    }
}
