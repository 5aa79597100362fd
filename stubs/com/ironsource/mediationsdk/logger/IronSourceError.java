// Stand-in for ironSource's error type: see IronSource.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
