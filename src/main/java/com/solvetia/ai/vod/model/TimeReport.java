/*
 * Empty class: its instances carry no data, so only their type distinguishes them.
 */
package com.solvetia.ai.vod.model;

public class TimeReport {
}
