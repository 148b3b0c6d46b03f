/*
 * Groups a name, phone and remark as public strings, all null by default.
 */
package im.model;

public class ContactDetails {

    public String name;
    public String phone;
    public String remark;
}
