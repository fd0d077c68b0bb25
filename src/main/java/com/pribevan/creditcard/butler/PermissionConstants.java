/*
 * Holds this app's custom push-message permission string, inside a nested constants class.
 */
package com.pribevan.creditcard.butler;

public final class PermissionConstants {

  /** Permission: com.pribevan.creditcard.butler.permission.JPUSH_MESSAGE */
  public static final class JpushPermission {
    /** JPUSH的权限申请字符串 */
    public static final String JPUSH_MESSAGE_PERMISSION = "com.pribevan.creditcard.butler.permission.JPUSH_MESSAGE";
  }
}
