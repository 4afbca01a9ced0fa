// Stand-in for the consent SDK, which no registry here serves; ad services are not rebuilt.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN
}
