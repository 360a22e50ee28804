package com.zalteto.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The game centre's settings from the server (api/v7/GameList/gameListConf). */
public class GameConfig implements Serializable {
    /** "1" shows the start-game button. */
    public String startGameAd;
    public ArrayList<String> excludedGames = new ArrayList<>();
    public ArrayList<String> reservedGames = new ArrayList<>();
    public int perPage;
    /** "0" skips the first-run guide. */
    public String guide;
    public String guideGameId;
    /** "1" allows the recommend and shortcut dialogs. */
    public String popup;
}
