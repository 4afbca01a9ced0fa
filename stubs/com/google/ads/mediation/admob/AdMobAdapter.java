// Stand-in for the AdMob mediation adapter, which no registry here serves; ad services are not
// rebuilt. The app only uses the class as the key of its request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
