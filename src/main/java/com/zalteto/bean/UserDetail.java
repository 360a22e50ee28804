package com.zalteto.bean;

import java.io.Serializable;

/** The user's picture and frame numbers from the server (api/v8/ucenter/userinfo_v8). */
public class UserDetail implements Serializable {
    public int picture;
    public int frame;
}
