/*
 * Gson target whose snake_case property names match the JSON keys; MyVehiclesFragment reads the
 * mapping status, mapping id and display fields.
 */
package production.bee.driver.ui.models

data class VehicleDetails(
    val brand: String,
    val model_name: String,
    val vehicle_no: String,
    val driver_vehicle_mapping_status: Int,
    val vehicle_status: Int,
    val vehicle_online: Int,
    val city_id: Int,
    val driver_vehicle_mapping_id: Int,
    val vehicle_id: Int
)
