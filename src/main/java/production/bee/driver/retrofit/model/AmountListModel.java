/*
 * Gson target for the get_amount_list answer: the preset amounts and a currency.
 */
package production.bee.driver.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmountListModel {
    /**
     * Maps the JSON key amount_list onto the camel-case field.
     */
    @SerializedName("amount_list")
    private List<AmountListWallet> amountList;
    private String currency;

    public List<AmountListWallet> getAmountList() {
        return amountList;
    }

    public String getCurrency() {
        return currency;
    }
}
