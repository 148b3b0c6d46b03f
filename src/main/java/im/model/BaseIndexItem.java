/*
 * Holds one index tag string behind a getter and setter; it stays null until set.
 */
package im.model;

public class BaseIndexItem {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return this.baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
