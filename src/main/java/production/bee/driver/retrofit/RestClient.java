/*
 * Builds a new Retrofit 1 adapter on every call, pointed at the api_url string resource read
 * through MyApplication, so MyApplication.onCreate must have run first.
 */
package production.bee.driver.retrofit;

import production.bee.driver.MyApplication;
import production.bee.driver.R;
import retrofit.RestAdapter;

public class RestClient {
    /**
     * The server address is the api_url setting. FULL logging keeps every answer's body as a
     * TypedByteArray, which the callbacks read again for the flag.
     */
    public static ApiServices getApiServices() {
        return new RestAdapter.Builder()
                .setEndpoint(MyApplication.getInstance().getString(R.string.api_url))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build()
                .create(ApiServices.class);
    }
}
