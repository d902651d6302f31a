/*
 * Plain holder of a numeric result code and a user name.
 */
package org.sopcast.android.beans;

public class RegisterInfo {
    public int code;
    public String user_name;
}
