// Stand-in for the Leto mini-game SDK's GameModel (not served by any registry here): the description of a
// game package handed to Leto.jumpGameWithGameInfo.
package com.leto.game.base.bean;

/**
 * Only setters exist in this stub, so values set here cannot be read back, unlike the SDK's
 * GameModel, which also has getters.
 */
public class GameModel {
    private int id;
    private String name;
    private String icon;
    private String packageurl;
    private int is_more;
    private String version;
    private String deviceOrientation;
    private int classify;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageurl(String packageurl) {
        this.packageurl = packageurl;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceOrientation(String deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }
}
