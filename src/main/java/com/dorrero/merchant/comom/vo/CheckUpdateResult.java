/*
 * Data holder for version, change log, integer result and message.
 */
package com.dorrero.merchant.comom.vo;

public class CheckUpdateResult {
    public String version;
    public String changelog;
    public int result;
    public String message;

}
