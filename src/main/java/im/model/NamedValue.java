/*
 * Holds one string value, given at construction and publicly reassignable.
 */
package im.model;

public class NamedValue {

    public String value;

    public NamedValue(String value) {
        this.value = value;
    }
}
