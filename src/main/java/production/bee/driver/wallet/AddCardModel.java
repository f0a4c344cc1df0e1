/*
 * Gson target for the pay_cards answer, mapping the JSON key html_link to the payment page
 * address.
 */
package production.bee.driver.wallet;

import com.google.gson.annotations.SerializedName;

public class AddCardModel {
    @SerializedName("html_link")
    private String htmlLink;

    public String getHtmlLink() {
        return htmlLink;
    }
}
