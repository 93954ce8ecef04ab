/*
 * Serializable holder of a user's ids, name, access token and address.
 */
package com.dorrero.merchant.comom.vo;

import java.io.Serializable;

public class User implements Serializable {
    public long userid;
    public String username;
    public String access_token;
    public String address;
    public long citydomainid;

}
