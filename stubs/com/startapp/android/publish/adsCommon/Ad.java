// Stand-in for the StartApp SDK: no ad is ever served here.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
