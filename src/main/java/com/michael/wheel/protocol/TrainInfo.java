/*
 * Holds one training course's details as plain strings, read and written through paired getters
 * and setters that copy values straight through with no validation or conversion. Price, time and
 * enrolment count all stay Strings, so any parsing or arithmetic is left to the caller.
 */
package com.michael.wheel.protocol;

/**
 * Every field starts as null until its setter runs, so a getter can return null for anything the
 * source never filled in.
 */
public class TrainInfo {
	private String ProID;                      //编号
	private String Title;                      //标题
	private String Content;                    //内容
	
	private String Zhaiyao;                    //摘要
	private String RegDt;                      //注册时间
	private String WebImgUrl;                  //网络图片地址
	/**
	 * Kept as text, so comparing or summing prices needs the caller to parse it first.
	 */
	private String Sell_price;                 //价格
	
	private String TrainingTime;               //上课时间
	private String TrainingPlace;              //上课地点
	private String TrainingNotes;              //培训须知
	
	
	/**
	 * Held as a String rather than an int, so changing the count means parsing and formatting it
	 * again.
	 */
	private String InSumNumber;                //已经报名的人数
	
	public String getProID() {
		return ProID;
	}
	public void setProID(String proID) {
		ProID = proID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getZhaiyao() {
		return Zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		Zhaiyao = zhaiyao;
	}
	public String getRegDt() {
		return RegDt;
	}
	public void setRegDt(String regDt) {
		RegDt = regDt;
	}
	public String getWebImgUrl() {
		return WebImgUrl;
	}
	public void setWebImgUrl(String webImgUrl) {
		WebImgUrl = webImgUrl;
	}
	public String getSell_price() {
		return Sell_price;
	}
	public void setSell_price(String sell_price) {
		Sell_price = sell_price;
	}
	public String getTrainingTime() {
		return TrainingTime;
	}
	public void setTrainingTime(String trainingTime) {
		TrainingTime = trainingTime;
	}
	public String getTrainingPlace() {
		return TrainingPlace;
	}
	public void setTrainingPlace(String trainingPlace) {
		TrainingPlace = trainingPlace;
	}
	public String getTrainingNotes() {
		return TrainingNotes;
	}
	public void setTrainingNotes(String trainingNotes) {
		TrainingNotes = trainingNotes;
	}
	public String getInSumNumber() {
		return InSumNumber;
	}
	public void setInSumNumber(String inSumNumber) {
		InSumNumber = inSumNumber;
	}
}
