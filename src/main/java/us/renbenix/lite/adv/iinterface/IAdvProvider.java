/*
 * Contract for a per-unit ad source that can fetch an ad ahead of time and deliver it later.
 */
package us.renbenix.lite.adv.iinterface;

/**
 * Serves the ads of one unit: preload fetches one ahead, load hands it over (or fetches one).
 */
public interface IAdvProvider {
    void preload();

    void load(IAdvLoadListener listener);
}
