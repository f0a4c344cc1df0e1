/*
 * Shows a driver's vehicles as list rows and passes row actions on to a listener, or straight to
 * the home screen when a saved source-toggle flag is set. A caller fills the rows with updateList
 * and must call setCallback before any row is tapped. onBindViewHolder turns each vehicle's
 * mapping status into a label, a colour and which controls are shown. checkSource runs last and
 * can hide those controls again. changeAvailability is a separate blocking request that switches a
 * vehicle mapping on at the server and returns its message.
 */
package production.bee.driver.ui.multipleVehicles

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView

import org.json.JSONObject

import production.bee.driver.Data
import production.bee.driver.HomeActivity
import production.bee.driver.HomeUtil
import production.bee.driver.JSONParser
import production.bee.driver.R
import production.bee.driver.retrofit.RestClient
import production.bee.driver.ui.models.VehicleDetails
import production.bee.driver.utils.Log
import production.bee.driver.utils.Prefs

import retrofit.mime.TypedByteArray

class MyVehicleListAdaptor(private val context: Context) :
    ListAdapter<VehicleDetails, MyVehicleListAdaptor.VehicleViewHolder>(COMPARATOR) {

    /**
     * The rows are read from this list, not from the ListAdapter's own list, so getItemCount and
     * binding follow updateList only.
     */
    private val vehiclesList = mutableListOf<VehicleDetails>()
    /**
     * Starts as NO_POSITION and is set to the first bound online vehicle, or to the row whose
     * radio button was checked.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    fun updateList(vehiclesList: List<VehicleDetails>) {
        this.vehiclesList.clear()
        this.vehiclesList.addAll(vehiclesList)
        // Rebinds every row; a range change alone breaks the list when it gets shorter.
        notifyDataSetChanged()
    }

    interface MyVehicleClickListener {
        fun onVehicleClicked(vehicleData: VehicleDetails)
        fun onPrimaryVehicleChange(vehicleData: VehicleDetails?)
        fun onEditVehicleClicked(vehicleData: VehicleDetails?)
        fun onDeleteVehicleClicked(vehicleData: VehicleDetails?)
    }

    /**
     * It is lateinit, so tapping a row before setCallback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callBack: MyVehicleClickListener

    fun setCallback(callBack: MyVehicleClickListener) {
        this.callBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vehicles_row, parent, false)
        return VehicleViewHolder(view)
    }

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        // The position indexes vehiclesList, so it must stay within the size that getItemCount
        // returned.
        val vehicleData: VehicleDetails = vehiclesList[position]

        val makeAndModel = "${vehicleData.brand} - ${vehicleData.model_name}"
        holder.makeAndModel?.text = makeAndModel
        holder.plateNumber?.text = vehicleData.vehicle_no

        // Status -1 is rejected, 0 pending, 1 approved and 6 expired. Any other value sets no
        // label or visibility here, so a recycled row keeps whatever its last binding left.
        if (vehicleData.driver_vehicle_mapping_status == -1) {
            holder.vehicleStatus?.text = "REJECTED"
            holder.vehicleStatus?.setTextColor(Color.RED)
            holder.vehicleSelect?.visibility = View.INVISIBLE
            holder.DeleteVehicle?.visibility = View.INVISIBLE
            holder.EditVehicle?.visibility = View.VISIBLE
        } else if (vehicleData.driver_vehicle_mapping_status == 0) {
            holder.vehicleStatus?.text = "PENDING"
            holder.vehicleStatus?.setTextColor(Color.GRAY)
            holder.vehicleSelect?.visibility = View.INVISIBLE
            holder.DeleteVehicle?.visibility = View.INVISIBLE
            holder.EditVehicle?.visibility = View.VISIBLE
        } else if (vehicleData.driver_vehicle_mapping_status == 1) {
            holder.vehicleStatus?.text = "APPROVED"
            // Approved rows use GONE for the edit button, so it takes no space, while the other
            // states use INVISIBLE for hidden controls.
            holder.EditVehicle?.visibility = View.GONE
            holder.vehicleSelect?.visibility = View.VISIBLE
            holder.vehicleStatus?.setTextColor(Color.GREEN)
            // A vehicle_status of 1 marks the primary vehicle, and its delete button is hidden.
            if (vehicleData.vehicle_status == 1) {
                Log.i("_checkbox_", "5" + holder.absoluteAdapterPosition)
                holder.DeleteVehicle?.visibility = View.INVISIBLE
            } else {
                holder.DeleteVehicle?.visibility = View.VISIBLE
            }
        } else if (vehicleData.driver_vehicle_mapping_status == 6) {
            holder.vehicleStatus?.text = "EXPIRED"
            holder.vehicleStatus?.setTextColor(Color.RED)
            holder.vehicleSelect?.visibility = View.INVISIBLE
            holder.DeleteVehicle?.visibility = View.INVISIBLE
            holder.EditVehicle?.visibility = View.VISIBLE
        }

        // The previous binding's listener must not see this vehicle's checked state.
        holder.vehicleSelect?.setOnCheckedChangeListener(null)
        // The checked state comes only from vehicle_status, so the radio buttons match the data
        // after every rebind.
        if (vehicleData.vehicle_status == 1) {
            Log.i("_checkbox_", "5" + holder.absoluteAdapterPosition)
            holder.vehicleSelect?.isChecked = true
        } else {
            holder.vehicleSelect?.isChecked = false
        }

        // Only the first online vehicle bound while nothing is selected is recorded. For example,
        // if rows 0 and 2 are online and none is selected yet, binding row 0 sets selectedPosition
        // to 0, and row 2 changes nothing.
        if (selectedPosition == RecyclerView.NO_POSITION && vehicleData.vehicle_online == 1) {
            this.selectedPosition = holder.absoluteAdapterPosition
        }


        holder.cvParent?.setOnClickListener {
            // When opened from the source toggle, pick the vehicle and go back to the home screen
            var isFromPhoneSourceToggle =
                Prefs.with(context).getBoolean("ISSOURCETOGGLE", false)
            // The flag is read when the row is tapped, not when it is bound, so a change to it
            // takes effect without a rebind.
            if (isFromPhoneSourceToggle) {
                Log.i("final_test_expiry", "MyVehicleListAdapter : cityid : "+vehicleData.city_id)
                Log.i("final_test_expiry", "MyVehicleListAdapter : vehicle mappong id : "+vehicleData.driver_vehicle_mapping_id)
                // The mapping and city ids are saved as strings before HomeActivity starts, so
                // they are already stored when it opens with the from_vehicle_list extra.
                Prefs.with(context)
                    .save("vehicle_mapping_id", vehicleData.driver_vehicle_mapping_id.toString())
                Prefs.with(context)
                    .save("city_id", vehicleData.city_id.toString())
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("from_vehicle_list", true)
                context.startActivity(intent)
            } else {
                callBack.onVehicleClicked(vehicleData)
            }
        }

        holder.vehicleSelect?.setOnCheckedChangeListener { button, isCheck ->
            Log.i("_checkbox_", "1")
            // Only approved vehicles can become primary. onPrimaryVehicleChange runs only when the
            // button becomes checked, not when it is unchecked.
            if (vehicleData.driver_vehicle_mapping_status == 1) {
                Log.i("_checkbox_", "2")
                if (isCheck) {
                    Log.i("_checkbox_", "3")
                    callBack.onPrimaryVehicleChange(vehicleData)
                    this.selectedPosition = holder.absoluteAdapterPosition
                }
            } else {
                Log.i("_checkbox_", "4")
                if (isCheck) {
                    Log.i("_checkbox_", "5")
                    // For a vehicle that is not approved, the check is undone at once, so the
                    // button never stays checked.
                    holder.vehicleSelect?.isChecked = false
                }
                Toast.makeText(context, "Your vehicle is not approved", Toast.LENGTH_SHORT).show()
            }
        }
        holder.EditVehicle?.setOnClickListener {

            callBack.onEditVehicleClicked(vehicleData)
        }
        holder.DeleteVehicle?.setOnClickListener {
            callBack.onDeleteVehicleClicked(vehicleData)
        }

        // This runs after all the visibility settings above, so it hides the edit, delete and
        // select controls whenever the source-toggle flag is set.
        checkSource(holder)

    }


    override fun getItemCount(): Int {
        return vehiclesList.size
    }

    class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var makeAndModel: TextView? = itemView.findViewById(R.id.make_model)
        var plateNumber: TextView? = itemView.findViewById(R.id.plate_number)
        var vehicleStatus: TextView? = itemView.findViewById(R.id.vehicle_status)
        var carImage: RoundedImageView? = itemView.findViewById(R.id.car_image)
        var cvParent: ConstraintLayout? = itemView.findViewById(R.id.cvParent)
        var vehicleSelect: RadioButton? = itemView.findViewById(R.id.vehicle_select)
        var EditVehicle: ImageButton? = itemView.findViewById(R.id.idEditVehicle)
        var DeleteVehicle: ImageButton? = itemView.findViewById(R.id.idDeleteVehicle)
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<VehicleDetails>() {
            override fun areItemsTheSame(
                oldItem: VehicleDetails,
                newItem: VehicleDetails
            ): Boolean {
                // Rows count as the same vehicle when vehicle_id matches, even if other fields
                // differ.
                return oldItem.vehicle_id == newItem.vehicle_id
            }

            override fun areContentsTheSame(
                oldItem: VehicleDetails,
                newItem: VehicleDetails
            ): Boolean {
                // Content equality uses VehicleDetails.equals.
                return oldItem == newItem
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private fun checkSource(holder: VehicleViewHolder) {
        Log.d("MyVehiclesFragment", "onCreate MVA: "+Prefs.with(context).getBoolean("ISSOURCETOGGLE", false))
        if(Prefs.with(context).getBoolean("ISSOURCETOGGLE", false)) {
            holder.DeleteVehicle?.visibility = View.INVISIBLE
            holder.EditVehicle?.visibility = View.INVISIBLE
            holder.vehicleSelect?.visibility = View.INVISIBLE
        }
    }

    /**
     * The Retrofit call is synchronous, so it blocks the calling thread until the server answers.
     * Gives the server's message, or null when the call failed.
     */
    fun changeAvailability(vehicleMappingId: Int, cityId: Int): String? {
        val params = HashMap<String, String>()
        params["access_token"] = Data.userData.accessToken
        params["business_id"] = "1"
        // Prefixing an empty string turns the int into its decimal text, for example 42 becomes
        // "42".
        params["driver_vehicle_mapping_id"] = "" + vehicleMappingId
        // The map keys set after this call replace any of the same keys that it adds, because
        // HashMap keeps the last value put.
        HomeUtil.putDefaultParams(params)
        params["flag"] = "1"
        // A missing stored location is sent as empty text rather than leaving the key out.
        params["latitude"] = Prefs.with(context).getString("latitude", "")
        params["longitude"] = Prefs.with(context).getString("longitude", "")
        params["city_id"] = "" + cityId
        Log.i("HomeActivity", "change_availability : $params")
        try {
            val response = RestClient.getApiServices().switchJugnooOnThroughServerRetro(params)
            // The cast assumes the body is a TypedByteArray. If it is not, a ClassCastException is
            // thrown and caught below.
            val body = response.body as TypedByteArray
            val res = String(body.bytes, Charsets.UTF_8)
            Log.i("check_logs_by_sam", "MyVehicleListAdapter :" + res)
            val jObj = JSONObject(res)
            // Any failure from the network, the cast or the JSON parsing ends in the catch block,
            // and the method returns null.
            return JSONParser.getServerMessage(jObj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
