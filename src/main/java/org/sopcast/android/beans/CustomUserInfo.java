/*
 * Plain holder of a code string and a reseller's contact fields.
 */
package org.sopcast.android.beans;

public class CustomUserInfo {
    public String code;
    public ResellerBean reseller;

    public static class ResellerBean {
        public String name;
        public String phone;
        public String im;
    }
}
