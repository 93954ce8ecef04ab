/*
 * Server reply wrapping a status string, Banner entries and a message.
 */
package com.dorrero.merchant.comom.entity;

import java.util.List;

public class BannerList {
    public String result;
    public List<Banner> content;
    public String message;
}
