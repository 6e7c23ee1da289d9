/*
 * Holds the settings for one SOAP request: endpoint address, namespace, method name, interface
 * identifiers, several further string fields, and a map of fields for the XML request document.
 * getDefault fills the request fields from AppConst and an "id-type" string, and callers then add
 * the rest through setters. Eight setters return this so calls can chain, while the setters for
 * yhbz, dwmc, dwjgdm, yhxm and zdbs return void and cannot be chained.
 */
package com.michael.soap;

import com.michael.AppConst;

import java.util.Map;

public class SoapParameter {

	/** 接口序列号*/
	private String jkxlh;

	/** 单位代码*/
	private String dwjgdm;

	/** 命名空间*/
	private String targetNameSpace;

	private String mProperty;

	/** SOAP接口地址*/
	private String WSDL;

	/** 方法名*/
	private String method;

	/** 接口id*/
	private String jkid;

	private String zdbs;

	private String searchType;

	private String yhbz;

	private String dwmc;

	private String yhxm;

	/** 保存XML文档结构，包括字段*/
	private Map<String, Object> docParaMap;
	
	/** 参数格式为 "接口id-searchType" */
	public static SoapParameter getDefault(String jkidAndType) {
		// Splits on every hyphen. "Q01-2" gives jkid "Q01" and searchType "2", while in "A-B-C"
		// the "C" is dropped. A string with no hyphen makes data[1] throw
		// ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException.
		String[] data = jkidAndType.split("-");
		SoapParameter soap = new SoapParameter();
		// Only these four request fields are set, from AppConst; every other field stays null
		// until set.
		soap.setWSDL(AppConst.SOAP_URL);
		soap.setTargetNameSpace(AppConst.SOAP_SPACE);
		soap.setMethod(AppConst.SOAP_METHOD);
		soap.setJkxlh(AppConst.SOAP_JKXLH);
		soap.setJkid(data[0]);
		soap.setSearchType(data[1]);
		return soap;
	}

	public String getYhbz() {
		return yhbz;
	}

	public void setYhbz(String yhbz) {
		this.yhbz = yhbz;
	}

	public String getDwmc() {
		return dwmc;
	}

	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}

	public String getDwjgdm() {
		return dwjgdm;
	}

	public void setDwjgdm(String dwjgdm) {
		this.dwjgdm = dwjgdm;
	}

	public String getYhxm() {
		return yhxm;
	}

	public void setYhxm(String yhxm) {
		this.yhxm = yhxm;
	}

	public String getZdbs() {
		return zdbs;
	}

	public void setZdbs(String zdbs) {
		this.zdbs = zdbs;
	}

	public String getTargetNameSpace() {
		return targetNameSpace;
	}
	
	public SoapParameter setTargetNameSpace(String TargetNameSpace) {
		targetNameSpace = TargetNameSpace;
		return this;
	}
	
	public String getProperty() {
		return mProperty;
	}
	
	public SoapParameter setProperty(String Property) {
		mProperty = Property;
		return this;
	}
	
	public String getWSDL() {
		return WSDL;
	}
	
	public SoapParameter setWSDL(String wsdl) {
		WSDL = wsdl;
		return this;
	}
	
	public String getMethod() {
		return method;
	}
	
	public SoapParameter setMethod(String Method) {
		method = Method;
		return this;
	}
	
	public Map<String, Object> getDocParaMap() {
		return docParaMap;
	}
	
	/**
	 * Stores the caller's map itself, not a copy, so later changes the caller makes to that map
	 * show up here.
	 */
	public SoapParameter setDocParaMap(Map<String, Object> ParaMap) {
		docParaMap = ParaMap;
		return this;
	}
	
	public String getJkid() {
		return jkid;
	}

	public SoapParameter setJkid(String Jkid) {
		jkid = Jkid;
		return this;
	}
	
	public String getJkxlh() {
		return jkxlh;
	}
	
	public SoapParameter setJkxlh(String Jkxlh) {
		jkxlh = Jkxlh;
		return this;
	}
	
	public String getSearchType() {
		return searchType;
	}
	
	public SoapParameter setSearchType(String SearchType) {
		searchType = SearchType;
		return this;
	}
}
