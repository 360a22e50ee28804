/*
 * Lists share targets.
 */
package us.renbenix.share.core;

/**
 * Where a picture is shared to; OTHER leaves the choice to the system.
 */
public enum ShareSite {
    FACEBOOK, INSTAGRAM, QQ, QZONE, OTHER, WECHAT_FRIENDS, WECHAT_MOMENTS, SINAWEIBO
}
