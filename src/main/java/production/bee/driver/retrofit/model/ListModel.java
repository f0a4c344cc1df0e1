/*
 * Generic Gson target; T is the element type, such as VehicleDetails or Datum.
 */
package production.bee.driver.retrofit.model;

import java.util.List;

/**
 * An answer that carries a list under "data".
 */
public class ListModel<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
