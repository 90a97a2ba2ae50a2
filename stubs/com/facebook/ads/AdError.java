// Stand-in for the Facebook Audience Network SDK: no ad is ever served here.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
