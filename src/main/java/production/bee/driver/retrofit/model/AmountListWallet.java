/*
 * Gson fills amount and image from each JSON element.
 */
package production.bee.driver.retrofit.model;

/**
 * A preset top-up amount with its card image. Only the screen sets the selection.
 */
public class AmountListWallet {
    private Integer amount;
    private String image;
    /**
     * Gson skips transient fields both ways, so every freshly parsed item starts unselected and a
     * selection is never sent back.
     */
    private transient boolean selected;

    public Integer getAmount() {
        return amount;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
