package lib.sdk.ad.api;

/**
 * Stand-in for the ad SDK's ad description; no ad is ever shown, so it carries nothing.
 */
public class AdInfo {
}
