/*
 * Picks random effect keys from PGEffectManager's current effects and always leaves out the
 * original, NORMAL. randomEffect remembers what it has handed out, so every live-preview effect
 * appears once before any repeats. The synchronized methods guard that shared set.
 */
package us.renbenix.effecttable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;

/**
 * Draws random effects from PGEffectManager's effects (never the original picture).
 */
public class EffectShowManager {

    private static final EffectShowManager INSTANCE = new EffectShowManager();

    private final Random mRandom = new Random();
    /**
     * Keys drawn since the last reset, or since every candidate had been drawn.
     */
    private final Set<String> mShown = new HashSet<>();

    public static EffectShowManager getInstance() {
        return INSTANCE;
    }

    private EffectShowManager() {
    }

    /**
     * Forgets which effects randomEffect() has drawn.
     */
    public synchronized void reset() {
        mShown.clear();
    }

    /**
     * A live-preview effect not drawn since reset() (all of them again once each was drawn).
     */
    public synchronized String randomEffect() {
        List<String> candidates = new ArrayList<>();
        for (EffectItem item : PGEffectManager.getInstance().getEffects()) {
            if (item.liveSupport && !EffectTable.NORMAL.key.equals(item.key) && !mShown.contains(item.key)) {
                candidates.add(item.key);
            }
        }
        // With no candidates and nothing drawn yet, there are no live effects, so NORMAL is
        // returned. Otherwise the round is over: the set is cleared and the draw runs again. That
        // second draw either finds candidates or returns NORMAL, so the recursion goes at most one
        // level deep.
        if (candidates.isEmpty()) {
            if (mShown.isEmpty()) {
                return EffectTable.NORMAL.key;
            }
            mShown.clear();
            return randomEffect();
        }
        String key = candidates.get(mRandom.nextInt(candidates.size()));
        mShown.add(key);
        return key;
    }

    /**
     * Any effect, each equally likely.
     */
    public String randomAllEffectNoneWeight() {
        // Ignores liveSupport and the drawn set. It touches no shared state except mRandom, and
        // Random is thread-safe.
        List<String> candidates = new ArrayList<>();
        for (EffectItem item : PGEffectManager.getInstance().getEffects()) {
            if (!EffectTable.NORMAL.key.equals(item.key)) {
                candidates.add(item.key);
            }
        }
        if (candidates.isEmpty()) {
            return EffectTable.NORMAL.key;
        }
        return candidates.get(mRandom.nextInt(candidates.size()));
    }
}
