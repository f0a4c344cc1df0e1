/*
 * Filled through setters and passed to payCards, where Gson serialises the fields. No getters
 * exist. Gson's default leaves a string that was never set out of the JSON, while an unset amount
 * goes out as 0.
 */
package production.bee.driver.wallet;

/**
 * The payment request, sent as the JSON body. The field names are the JSON keys.
 */
public class CardItemForPay {
    private String access_token;
    /**
     * A whole number: a typed 50 is sent as 50.
     */
    private int amount;
    private String brand;
    private String currency;
    private String login_type;
    private String tnxfor;
    private String client_id;
    private String client_secret;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setTnxfor(String tnxfor) {
        this.tnxfor = tnxfor;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }
}
