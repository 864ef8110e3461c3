/*
 * Stand-in for Baidu map SDK's VersionInfo (an outside SDK served by no registry); the project only
 * constructs it.
 */
package com.baidu.mapapi;

public class VersionInfo {
}
