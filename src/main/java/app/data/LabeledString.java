/*
 * Pairs a label with a string value; both are public and reassignable.
 */
package app.data;

public class LabeledString {

    public String label;
    public String value;

    public LabeledString(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
