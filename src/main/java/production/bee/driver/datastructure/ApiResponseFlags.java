/*
 * Names the two known flag values; getOrdinal returns that number, such as 400, not the enum's
 * position.
 */
package production.bee.driver.datastructure;

/**
 * The values of the "flag" that every server answer carries.
 */
public enum ApiResponseFlags {
    ACTION_COMPLETE(200),
    ACTION_FAILED(400);

    private final int ordinal;

    ApiResponseFlags(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
