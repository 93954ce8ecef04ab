/*
 * One thumbnail's URL with boxed height and width, which may be null.
 */
package com.dorrero.merchant.comom.entity;

public class ThumbnailResult {
    public String url;
    public Integer height;
    public Integer width;
}
