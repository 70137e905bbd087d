/*
 * An empty payload type that ReportExtBuilder serializes to JSON.
 */
package com.prilaren.cdn;

public class ReportExt {
}
