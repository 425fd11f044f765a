/*
 * Immutable holder pairing a row label with a description; the list adapter reads only the label,
 * through getItemString.
 */
package axon.apps.brainillusions;

public class AxListItems {
    private String itemString;
    private String itemDescription;

    public AxListItems(String itemString, String itemDescription) {
        super();
        this.itemString         = itemString;
        this.itemDescription    = itemDescription;
    }
    public String getItemString(){
        return itemString;
    }
    public String getItemDescription(){
        return itemDescription;
    }
}
