/*
 * Shows the driver's vehicles in a RecyclerView built in code and acts as the adaptor's click
 * listener. Every action builds a map from the driver's token, the row's mapping id and the
 * default fields. It sends the map through ApiCallback, and on ACTION_COMPLETE it fetches the list
 * again rather than patching rows, so what is shown is the server's copy.
 */
package production.bee.driver.ui.multipleVehicles

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import production.bee.driver.Data
import production.bee.driver.HomeUtil
import production.bee.driver.retrofit.ApiCallback
import production.bee.driver.retrofit.RestClient
import production.bee.driver.retrofit.model.ListModel
import production.bee.driver.ui.models.VehicleDetails
import production.bee.driver.utils.DialogPopup

import retrofit.Callback
import retrofit.client.Response

/**
 * The driver's vehicles. Every change goes to the server and then the list loads again.
 */
class MyVehiclesFragment : Fragment(), MyVehicleListAdaptor.MyVehicleClickListener {
    /**
     * Set in onCreateView before loadVehicles runs, so the fetch answer has an adaptor to fill.
     */
    private lateinit var adaptor: MyVehicleListAdaptor

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adaptor = MyVehicleListAdaptor(requireContext())
        adaptor.setCallback(this)
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adaptor
        loadVehicles()
        return recyclerView
    }

    /**
     * A null vehicle, as for fetch_vehicles, leaves out driver_vehicle_mapping_id; the id goes out
     * as decimal text, so 17 becomes "17".
     */
    private fun params(vehicleData: VehicleDetails?): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["access_token"] = Data.userData.accessToken
        if (vehicleData != null) params["driver_vehicle_mapping_id"] = "" + vehicleData.driver_vehicle_mapping_id
        HomeUtil.putDefaultParams(params)
        return params
    }

    private fun loadVehicles() {
        object : ApiCallback<ListModel<VehicleDetails>>(requireActivity()) {
            override fun complete(model: ListModel<VehicleDetails>) = adaptor.updateList(model.data)
        }.send { RestClient.getApiServices().fetchVehicles(params(null), it) }
    }

    /**
     * The method reference passed in picks the endpoint, such as makeVehiclePrimary or
     * deleteVehicle; any change that completes reloads the list.
     */
    private fun change(params: HashMap<String, String>, call: (HashMap<String, String>, Callback<Response>) -> Unit) {
        object : ApiCallback<Response>(requireActivity()) {
            override fun complete(model: Response) = loadVehicles()
        }.send { call(params, it) }
    }

    override fun onVehicleClicked(vehicleData: VehicleDetails) {
        // Example: status -1 shows REJECTED and 6 shows EXPIRED; any other code leaves an empty
        // line under the plate.
        val status = when (vehicleData.driver_vehicle_mapping_status) {
            -1 -> "REJECTED"
            0 -> "PENDING"
            1 -> "APPROVED"
            6 -> "EXPIRED"
            else -> ""
        }
        DialogPopup.alertPopup(requireActivity(), "${vehicleData.brand} - ${vehicleData.model_name}",
            "${vehicleData.vehicle_no}\n$status")
    }

    override fun onPrimaryVehicleChange(vehicleData: VehicleDetails?) =
        change(params(vehicleData), RestClient.getApiServices()::makeVehiclePrimary)

    override fun onDeleteVehicleClicked(vehicleData: VehicleDetails?) =
        change(params(vehicleData), RestClient.getApiServices()::deleteVehicle)

    override fun onEditVehicleClicked(vehicleData: VehicleDetails?) {
        val plateNumber = EditText(requireContext())
        plateNumber.setText(vehicleData?.vehicle_no)
        // The field starts with the current plate, or is blank for a null vehicle. Save sends the
        // typed text as vehicle_no along with the mapping id; Cancel sends nothing.
        AlertDialog.Builder(requireContext()).setTitle("Plate number").setView(plateNumber)
            .setPositiveButton("Save") { _, _ ->
                val params = params(vehicleData)
                params["vehicle_no"] = plateNumber.text.toString()
                change(params, RestClient.getApiServices()::updateVehicle)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
