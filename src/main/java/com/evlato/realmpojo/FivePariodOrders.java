package com.evlato.realmpojo;

import java.io.Serializable;

/**
 * One order of an official partner's five cash-back periods, passed to the cash-back screen in a
 * list extra.
 */
public class FivePariodOrders implements Serializable {
    private String user_name;
    private String phone;
    private String amount;
    private String create_time;

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }
}
