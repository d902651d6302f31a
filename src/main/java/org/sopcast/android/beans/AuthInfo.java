package org.sopcast.android.beans;

/** The login answer: its code and message, the service the account may use and the account itself. */
public class AuthInfo {
    public int code;
    public String result;
    public ServiceBean service;
    public UserBean user;

    /**
     * Endpoints, reseller contact and switches that come with the account; every field keeps its
     * default when the answer leaves it out.
     */
    public static class ServiceBean {
        public String token;
        public String auth_url;
        public String ch_url;
        public String vod_url;
        public String epg_url;
        public String update_url;
        public String message_url;
        public String reseller;
        public String telephone;
        public String website;
        public int type;
        public boolean enabledLive;
        public boolean enabledVoD;
        public String wm;
        public int wmsize;
    }

    /**
     * The account the login answer names.
     */
    public static class UserBean {
        public String user_id;
        public String user_name;
        public int user_status;
        // End of the service in epoch ms; 0 means no limit
        public long EndTime;
    }
}
