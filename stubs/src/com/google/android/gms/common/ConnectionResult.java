package com.google.android.gms.common;

/**
 * Replacement for Google Play services' ConnectionResult, which no registry serves. The location
 * replacement always connects, so none is ever made.
 */
public final class ConnectionResult {
}
