package com.google.ads;

/**
 * Stand-in for the ad service's request: it carries nothing, as no ad is ever fetched.
 */
public class AdRequest {
}
