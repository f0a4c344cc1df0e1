/*
 * Holds the signed-in driver's token, city and currency; only the token is public and can be
 * reassigned, while the others are fixed at construction.
 */
package production.bee.driver.datastructure;

public class UserData {
    public String accessToken;
    private int cityId;
    private String currency;

    public UserData(String accessToken, int cityId, String currency) {
        this.accessToken = accessToken;
        this.cityId = cityId;
        this.currency = currency;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCurrency() {
        return currency;
    }
}
