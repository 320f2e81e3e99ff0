package com.landalia.app.gps.model;

/**
 * User profile row read from the local user table; accessed through its public fields.
 */
public class PushMessageInfo {
    public String phonenub;
    public String nickname;
    public String name;
    public String sex;
    public String region;
    public String birthday;
    public String qq;
    public String emil;
    public String phoneone;
    public String phonetwo;
    public String time;
}
