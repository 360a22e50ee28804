// Stand-in for the Leto mini-game SDK's LetoScene (not served by any registry here): the scene a game is
// opened from.
package com.ledong.lib.leto;

public enum LetoScene {
    GAMECENTER
}
