/*
 * Declares an empty public class with no fields or methods.
 */
package com.drateno.mas.analytics;

public class Yodo1MasSensorsData {
}
