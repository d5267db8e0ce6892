/*
 * Holds a label and two lists. The getters are public; the setters are protected and the label
 * field is package-visible, so only this package or subclasses fill it.
 */
package app.crypto;

import java.util.List;

public class Payload {
    private List items;
    private List extras;

    String label;
    public List getItems() {
        return items;
    }
    protected void setLabel(String label) {
        this.label = label;
    }
    protected void setItems(List items) {
        this.items = items;
    }

    public List getExtras() {
        return extras;
    }
    protected void setExtras(List extras) {
        this.extras = extras;
    }
    public String getLabel(){
        return label;
    }

}
