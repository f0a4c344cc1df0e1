/*
 * Lets the user pick a wallet top-up amount and start a payment for it. onCreate wires the views
 * and then calls getAmountList, which loads preset amounts into an ImageCardListAdapter that
 * shares its list with this activity. The user either taps a preset card, which reaches
 * checkNextButton, or types an amount, which the text watcher handles. Both paths set the shared
 * amount field and enable the two pay buttons. Each button calls addCards with a different txn
 * string, and on success the returned page link opens in WebViewAddCArdActivity.
 */
package production.bee.driver.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import production.bee.driver.Data;
import production.bee.driver.HomeUtil;
import production.bee.driver.MyApplication;
import production.bee.driver.R;
import production.bee.driver.datastructure.ApiResponseFlags;
import production.bee.driver.retrofit.RestClient;
import production.bee.driver.retrofit.model.AmountListModel;
import production.bee.driver.retrofit.model.AmountListWallet;
import production.bee.driver.utils.BaseFragmentActivity;
import production.bee.driver.utils.DialogPopup;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AddFundsActivity extends BaseFragmentActivity {
    ImageView imageViewBack;
    EditText et_AmountAdd;
    LinearLayout llAdd_fundNext, llAdd_STCNext;
    TextView tvNext, txtCurrency, txtWalletBalance;
    /**
     * The four amount strings are only written, from the first four preset entries; currency is
     * filled from the list response and is later sent by addCards, so it stays empty until the
     * list loads.
     */
    String amountOne = "", amountTwo = "", amountThree = "", amountFour = "", currency = "";

    RecyclerView recyclerViewImage;
    ImageCardListAdapter adapter;
    Context mContext = this;
    /**
     * The amount both pay buttons send; zero means nothing is chosen, and the buttons then only
     * show a toast.
     */
    int amount = 0;
    /**
     * After loading, this holds the same list object the adapter holds, so selection flags the
     * adapter sets are visible to the text watcher here.
     */
    List<AmountListWallet> amountListWalletList = new ArrayList<>();
    AmountListModel amountValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        imageViewBack = findViewById(R.id.imageViewBack);
        et_AmountAdd = findViewById(R.id.et_AmountAdd);
        llAdd_fundNext = findViewById(R.id.llAdd_fundNext);
        llAdd_STCNext = findViewById(R.id.llAdd_STCNext);
        txtCurrency = findViewById(R.id.txt_currency);
        tvNext = findViewById(R.id.tvNext);
        recyclerViewImage = findViewById(R.id.recyclerViewImage);
        recyclerViewImage.setHasFixedSize(true);
        // Preset amount cards are stacked vertically.
        recyclerViewImage.setLayoutManager(new LinearLayoutManager(this));

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBackPressed();
            }
        });

        // The currency label comes from the logged-in user's data, not from the amount list
        // response.
        txtCurrency.setText(Data.userData.getCurrency());

        llAdd_fundNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amount > 0) {
                    // The txn string sent here is later compared against the other button's value
                    // to choose the payment page title.
                    addCards(amount, "PAYUSING_CARD");
                } else {
                    Toast.makeText(mContext, "Please select amount", Toast.LENGTH_SHORT).show();
                }
            }
        });

        llAdd_STCNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amount > 0) {
                    addCards(amount, "STC_PAY");
                } else {
                    Toast.makeText(mContext, "Please select amount", Toast.LENGTH_SHORT).show();
                }
            }
        });


        et_AmountAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text counts as a typed amount, so the pay buttons are styled and
                // enabled for it.
                boolean enabled = (charSequence.length() != 0);
                boolean selected = false;
                if (enabled) {
                    llAdd_fundNext.setBackgroundResource(R.drawable.capsule_white_next_green_select);
                    llAdd_fundNext.setEnabled(true);
                    llAdd_fundNext.setClickable(true);
                    llAdd_STCNext.setBackgroundResource(R.drawable.capsule_white_next_green_select);
                    llAdd_STCNext.setEnabled(true);
                    llAdd_STCNext.setClickable(true);
                    // The typed text is parsed as a whole number and replaces any preset amount.
                    amount = Integer.parseInt(charSequence.toString());
                    // Typing clears every preset selection and refreshes the adapter, so no card
                    // keeps its tick once a value is typed.
                    if (amountListWalletList != null && amountListWalletList.size() > 0) {
                        for (int j = 0; j < amountListWalletList.size(); j++) {
                            amountListWalletList.get(j).setSelected(false);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    tvNext.setText(mContext.getString(R.string.add) + " " + amount);
                } else {
                    // keep the buttons enabled while a preset amount is still selected
                    if (amountListWalletList != null && amountListWalletList.size() > 0) {
                        for (int j = 0; j < amountListWalletList.size(); j++) {
                            if (amountListWalletList.get(j).isSelected()) {
                                selected = true;

                                break;
                            }
                        }
                    }

                    if (!selected) {
                        llAdd_fundNext.setBackgroundResource(R.drawable.capsule_white_next_green);
                        llAdd_fundNext.setEnabled(false);
                        llAdd_fundNext.setClickable(false);
                        llAdd_STCNext.setBackgroundResource(R.drawable.capsule_white_next_green);
                        llAdd_STCNext.setEnabled(false);
                        llAdd_STCNext.setClickable(false);
                        // With nothing typed and nothing selected, amount is reset to zero so the
                        // click guards reject a payment.
                        amount = 0;
                        tvNext.setText(mContext.getString(R.string.add));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The amount list is requested only after all views and listeners are in place, because
        // the response attaches the adapter.
        getAmountList();
    }

    /**
     * Shared by the back icon and the system back key, so both close the screen with the same
     * slide animation.
     */
    public void performBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Called by the adapter after it has marked one card selected. It enables both buttons and
     * clears the typed text, then stores the amount.
     */
    public void checkNextButton(int amount) {
        llAdd_fundNext.setBackgroundResource(R.drawable.capsule_white_next_green_select);
        llAdd_fundNext.setEnabled(true);
        llAdd_fundNext.setClickable(true);
        llAdd_STCNext.setBackgroundResource(R.drawable.capsule_white_next_green_select);
        llAdd_STCNext.setEnabled(true);
        llAdd_STCNext.setClickable(true);
        // Clearing the field fires onTextChanged with empty text. The tapped card is already
        // selected, so the watcher leaves the buttons enabled. The amount is stored only after
        // this line, so no reset inside the watcher can overwrite it.
        et_AmountAdd.setText("");
        hideKeyboard(mContext);
        this.amount = amount;
        tvNext.setText(mContext.getString(R.string.add) + " " + amount);
    }

    public void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for, so nothing is
        // done.
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        performBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Offline, it only shows the connection alert. Online, it shows a loading dialog, posts the
     * token, city id and default params, and handles the reply in the callback.
     */
    public void getAmountList() {
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingDialog(this, getString(R.string.loading));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_token", Data.userData.accessToken);
            params.put("city_id", String.valueOf(Data.userData.getCityId()));
            HomeUtil.putDefaultParams(params);
            RestClient.getApiServices().getAmountList(params, new Callback<AmountListModel>() {
                @Override
                public void success(AmountListModel amountListModel, Response response) {
                    // The raw body is parsed a second time as JSON, because the flag and error
                    // fields are read from it rather than from the typed model.
                    String json = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.i("AmountListResponse", json);
                    DialogPopup.dismissLoadingDialog();

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int flag = jsonObject.getInt("flag");
                        // A failed flag shows the server's error text. A complete flag fills the
                        // list. Any other flag value gets the generic connection alert.
                        if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                            String errorMessage = jsonObject.getString("error");
                            DialogPopup.alertPopup(AddFundsActivity.this, "", errorMessage);
                        } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            amountValueList = amountListModel;
                            // Reads the first four entries; a shorter list leaves them empty.
                            if (amountListModel.getAmountList().size() >= 4) {
                                amountOne = amountListModel.getAmountList().get(0).getAmount().toString();
                                amountTwo = amountListModel.getAmountList().get(1).getAmount().toString();
                                amountThree = amountListModel.getAmountList().get(2).getAmount().toString();
                                amountFour = amountListModel.getAmountList().get(3).getAmount().toString();
                            }
                            currency = amountListModel.getCurrency();
                            // The adapter gets this same list instance, so selection state lives
                            // in one place for both classes.
                            amountListWalletList = amountListModel.getAmountList();
                            adapter = new ImageCardListAdapter(amountListModel.getAmountList(), AddFundsActivity.this);
                            recyclerViewImage.setAdapter(adapter);

                        } else {
                            DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                        DialogPopup.dismissLoadingDialog();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Errror amount list", "updateUserProfile error=" + error.toString());
                    DialogPopup.dismissLoadingDialog();
                    DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                }
            });
        } else {
            DialogPopup.alertPopup(this, "", getString(R.string.connection_lost));
        }
    }

    /**
     * Sends a pay request with the chosen amount, the currency from the list response and the txn
     * type. On a complete flag it opens the returned page link in a web view. Offline, it only
     * alerts.
     */
    public void addCards(int amount, String txn) {
        if (MyApplication.getInstance().isOnline()) {
            DialogPopup.showLoadingDialog(this, getString(R.string.loading));

            CardItemForPay forPay = new CardItemForPay();
            forPay.setAccess_token(Data.userData.accessToken);
            forPay.setAmount(amount);
            forPay.setBrand("NOMADA");
            forPay.setCurrency(currency);
            forPay.setLogin_type("1");
            forPay.setTnxfor(txn);
            forPay.setClient_id("YOUR_CLIENT_ID");
            forPay.setClient_secret("YOUR_CLIENT_SECRET");
            RestClient.getApiServices().payCards(forPay, new Callback<AddCardModel>() {
                @Override
                public void success(AddCardModel addCardModel, Response response) {
                    String json = new String(((TypedByteArray) response.getBody()).getBytes());
                    Log.i("AmountListResponse", json);
                    DialogPopup.dismissLoadingDialog();

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int flag = jsonObject.getInt("flag");
                        if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
                            String errorMessage = jsonObject.getString("error");
                            DialogPopup.alertPopup(AddFundsActivity.this, "", errorMessage);
                        } else if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                            Intent intent = new Intent(AddFundsActivity.this, WebViewAddCArdActivity.class);
                            // The title extra depends on which button supplied txn; any value
                            // other than the exact second-button string gets the card title.
                            if (txn.equals("STC_PAY")) {
                                intent.putExtra("title", getString(R.string.pay_with_stc));
                            } else {
                                intent.putExtra("title", getString(R.string.pay_with_card));
                            }
                            // The web view screen reads the page to load from the "URL" extra,
                            // taken from the response model.
                            intent.putExtra("URL", addCardModel.getHtmlLink());
                            startActivity(intent);


                        } else {
                            DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                        DialogPopup.dismissLoadingDialog();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Errror amount list", "updateUserProfile error=" + error.toString());
                    DialogPopup.dismissLoadingDialog();
                    DialogPopup.alertPopup(AddFundsActivity.this, "", getString(R.string.connection_lost));
                }
            });
        } else {
            DialogPopup.alertPopup(this, "", getString(R.string.connection_lost));
        }
    }
}
