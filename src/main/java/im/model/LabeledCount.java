/*
 * Label with an integer count; the one-argument constructor leaves count at zero.
 */
package im.model;

public class LabeledCount {

    public int count;
    public String label;

    public LabeledCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public LabeledCount(String label) {
        this.label = label;
    }
}
