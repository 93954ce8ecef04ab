/*
 * Data holder with a result string and a message string.
 */
package com.dorrero.merchant.comom.vo;

public class ClientResult {
    public String result;
    public String message;

}
