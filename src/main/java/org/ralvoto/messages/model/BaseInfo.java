/*
 * Plain holder of string fields. date, extra and status start as "0" and the other fields start as
 * null; MessageItem overrides several of the accessors.
 */
package org.ralvoto.messages.model;

public class BaseInfo {
    private String title;
    private String date  = "0";
    private String type;
    private String extra = "0";
    private String status = "0";
    private String number;
    private String label;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    // a contact phone: the number, its type code in type and its row id in title
    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    /**
     * label has no setter in this class, so on a plain BaseInfo this always returns null.
     */
    public String getLabel() {
        return label;
    }
}
