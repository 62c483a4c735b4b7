// Stand-in for the share service's request type.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
