/*
 * Subclass with no members beyond its constructor, which passes everything unchanged to
 * RecommendCoverClick.
 */
package com.zalteto.gamecenter;

import com.zalteto.bean.GameItem;

/** The play button does what a tap on the cover does. */
class RecommendPlayClick extends RecommendCoverClick {
    RecommendPlayClick(GameCenterFragment fragment, GameItem game, String gameId) {
        super(fragment, game, gameId);
    }
}
