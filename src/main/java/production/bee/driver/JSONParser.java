/*
 * Picks the text to show from a server answer: message if present, else error, else an empty
 * string.
 */
package production.bee.driver;

import org.json.JSONObject;

public class JSONParser {
    /**
     * The text the server gives with its answer: its message, or its error when it failed.
     */
    public static String getServerMessage(JSONObject jObj) {
        return jObj.optString("message", jObj.optString("error"));
    }
}
