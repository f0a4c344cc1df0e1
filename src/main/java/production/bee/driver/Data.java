/*
 * One static field from which screens that build request parameters read the driver's token.
 */
package production.bee.driver;

import production.bee.driver.datastructure.UserData;

/**
 * The signed-in driver. The login, which is not part of this code, fills it.
 */
public class Data {
    public static UserData userData;
}
