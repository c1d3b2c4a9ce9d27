package ad.mediation.core.request;

/**
 * An ad request's extras for the ad server. Nothing sets one (BaseAdLoader's stays null), so it
 * holds none.
 */
public final class AdRequest {
}
