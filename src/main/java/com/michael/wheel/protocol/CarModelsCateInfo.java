/*
 * Groups car models under one category with an ID, a name and a list of CarModelsInfo entries. The
 * setter stores the list reference as given and the getter returns that same reference, without
 * copying it.
 */
package com.michael.wheel.protocol;

import java.util.List;

public class CarModelsCateInfo {
	private String CMCID;
	private String CMCName;
	private List<CarModelsInfo> CarModelseEntityList;

	public String getCMCID() {
		return CMCID;
	}

	public void setCMCID(String cMCID) {
		CMCID = cMCID;
	}

	public String getCMCName() {
		return CMCName;
	}

	public void setCMCName(String cMCName) {
		CMCName = cMCName;
	}

	public List<CarModelsInfo> getCarModelseEntityList() {
		return CarModelseEntityList;
	}

	public void setCarModelseEntityList(List<CarModelsInfo> carModelseEntityList) {
		CarModelseEntityList = carModelseEntityList;
	}

}
