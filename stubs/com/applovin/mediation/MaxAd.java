// Stand-in for AppLovin MAX's MaxAd: a loaded ad (blank here, no members needed).
package com.applovin.mediation;

public interface MaxAd {
}
