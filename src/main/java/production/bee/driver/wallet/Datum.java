/*
 * Gson target for one fetch_cards element; WalletBalanceActivity sends its id as card_id to delete
 * the card.
 */
package production.bee.driver.wallet;

/**
 * A saved payment card.
 */
public class Datum {
    private String id;
    private String brand;
    private String last4;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }
}
