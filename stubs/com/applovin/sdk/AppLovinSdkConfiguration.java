// Stand-in for the AppLovin SDK (com.applovin.sdk): the configuration an initialized SDK reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
