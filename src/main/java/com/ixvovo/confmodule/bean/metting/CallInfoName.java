/*
 * Pairs a dialled number with a saved display name under a database row id; the full constructor
 * sets all three fields, while the empty one leaves them null.
 */
package com.ixvovo.confmodule.bean.metting;

/**
 * Stored display name of a dialled number (greenDAO entity, table CALL_INFO_NAME).
 */
public class CallInfoName {

    private Long id;
    private String name;
    private String number;

    public CallInfoName() {
    }

    public CallInfoName(Long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
