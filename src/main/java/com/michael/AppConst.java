/*
 * Holds app-wide constants: the JSON key under which SOAP replies are stored, the server base
 * addresses and the SOAP endpoint settings.
 */
package com.michael;

/**
 * app常量配置文件
 */
public class AppConst
{
    public static final String KEY = "result";
	// 网络地址
    public final static String SERVER_DEVELOPMENT = "http://203.0.113.10:8093/Services";
    public final static String SERVER_PRODUCTION = "http://203.0.113.10:8093/Services";
    
    public static final String SOAP_URL = "";
    public static final String SOAP_SPACE = "";
    public static final String SOAP_METHOD = "";
    public static final String SOAP_JKXLH = "";
}
