package com.zalteto.bean;

import java.io.Serializable;

public class GameItem implements Serializable {
    public String gameId;
    public String name;
    public String icon;
    public String cover;
    public String star;
    public String type;
}
