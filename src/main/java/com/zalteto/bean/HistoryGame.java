package com.zalteto.bean;

/** A game the user played, as the server's history and HistoryGameDao keep it. */
public class HistoryGame {
    public int gameId;
    public String name;
    public String icon;
    public String packageUrl;
    public String version;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getVersion() {
        return version;
    }
}
