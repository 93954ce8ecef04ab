/*
 * Holds one advertisement entry parsed from a server reply; WelcomeActivity reads only pictureurl
 * of the first entry.
 */
package com.dorrero.merchant.comom.entity;

public class Banner {
    public String url;
    public String title;
    public String subtitle;
    public String content;
    public String desc;
    public int adtype;
    public String pictureurl;
    public int indexno;
    public String publishtime;
    public String attribute1;
    public String attribute2;
}
