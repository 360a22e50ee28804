package us.renbenix.common.event;

/**
 * Marks a fragment that receives events from its activity's bus (its @Subscribe methods).
 */
public interface IEventContract {
}
