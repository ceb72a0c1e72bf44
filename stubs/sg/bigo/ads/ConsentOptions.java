// Stand-in for the Bigo Ads SDK consent kinds (sg.bigo.ads.ConsentOptions).
package sg.bigo.ads;

public enum ConsentOptions {
    CCPA,
    GDPR
}
