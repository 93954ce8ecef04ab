/*
 * Data holder with public result, content and message strings.
 */
package com.dorrero.merchant.comom.entity;

public class UploadResult {
    public String result;
    public String content;
    public String message;
}
