// Stand-in for the Umeng share SDK's request type.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
