/*
 * Declares the server's endpoints for Retrofit 1 to implement. All of them except pay_cards send
 * form fields from a map; pay_cards sends a CardItemForPay serialised by Gson as a JSON body.
 * Calls that take a Callback return at once and answer later. Calls that only change server state
 * take Callback<Response>, so ApiCallback reads their raw body for the flag.
 */
package production.bee.driver.retrofit;

import java.util.Map;

import production.bee.driver.retrofit.model.AmountListModel;
import production.bee.driver.retrofit.model.ListModel;
import production.bee.driver.ui.models.VehicleDetails;
import production.bee.driver.wallet.AddCardModel;
import production.bee.driver.wallet.CardItemForPay;
import production.bee.driver.wallet.Datum;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiServices {
    @FormUrlEncoded
    @POST("/get_amount_list")
    void getAmountList(@FieldMap Map<String, String> params, Callback<AmountListModel> callback);

    @POST("/pay_cards")
    void payCards(@Body CardItemForPay cardItemForPay, Callback<AddCardModel> callback);

    @FormUrlEncoded
    @POST("/fetch_cards")
    void fetchCards(@FieldMap Map<String, String> params, Callback<ListModel<Datum>> callback);

    @FormUrlEncoded
    @POST("/delete_card")
    void deleteCard(@FieldMap Map<String, String> params, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/fetch_vehicles")
    void fetchVehicles(@FieldMap Map<String, String> params, Callback<ListModel<VehicleDetails>> callback);

    @FormUrlEncoded
    @POST("/make_vehicle_primary")
    void makeVehiclePrimary(@FieldMap Map<String, String> params, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/update_vehicle")
    void updateVehicle(@FieldMap Map<String, String> params, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/delete_vehicle")
    void deleteVehicle(@FieldMap Map<String, String> params, Callback<Response> callback);

    /**
     * Synchronous: it has no callback, so it blocks the calling thread and bypasses ApiCallback's
     * dialog and flag handling, leaving the caller to read the Response.
     */
    @FormUrlEncoded
    @POST("/change_availability")
    Response switchJugnooOnThroughServerRetro(@FieldMap Map<String, String> params);
}
