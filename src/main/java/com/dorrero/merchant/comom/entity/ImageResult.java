/*
 * Describes an image by URL and size, with its thumbnails.
 */
package com.dorrero.merchant.comom.entity;

import java.util.List;

public class ImageResult {
    public Integer height;
    public Integer width;
    public String url;
    public List<ThumbnailResult> thumbnail;
}
