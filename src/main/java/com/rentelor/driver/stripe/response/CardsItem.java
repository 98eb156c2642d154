/*
 * Gson model for one saved card from the backend, with fields mapped by their JSON names.
 * isChecked has no annotation and holds UI state that CardAdapter toggles to track the selected
 * card.
 */
package com.rentelor.driver.stripe.response;

import com.google.gson.annotations.SerializedName;

public class CardsItem {

	@SerializedName("month")
	private String month;

	@SerializedName("user_id")
	private int userId;

	/**
	 * Shown after a fixed mask prefix in each card row.
	 */
	@SerializedName("last_four")
	private String lastFour;

	@SerializedName("masked_pan")
	private String maskedPan;

	@SerializedName("year")
	private String year;

	/**
	 * Numeric id that CardAdapter matches on, that deleteCard receives and that CardInfo carries
	 * as text; separate from the string cardId.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("card_type")
	private String cardType;

	@SerializedName("is_default")
	private int isDefault;

	@SerializedName("brand")
	private String brand;

	/**
	 * String card identifier; not the value passed to deleteCard or into CardInfo.
	 */
	@SerializedName("card_id")
	private String cardId;

	@SerializedName("token")
	private String token;

	/**
	 * Lacking an annotation, Gson would fill it only from a JSON key named isChecked; otherwise it
	 * keeps its false default.
	 */
	private boolean isChecked = false;

	public void setMonth(String month){
		this.month = month;
	}

	public String getMonth(){
		return month;
	}

	public void setUserId(int userId){
		this.userId = userId;
	}

	public int getUserId(){
		return userId;
	}

	public void setLastFour(String lastFour){
		this.lastFour = lastFour;
	}

	public String getLastFour(){
		return lastFour;
	}

	public void setMaskedPan(String maskedPan){
		this.maskedPan = maskedPan;
	}

	public String getMaskedPan(){
		return maskedPan;
	}

	public void setYear(String year){
		this.year = year;
	}

	public String getYear(){
		return year;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setCardType(String cardType){
		this.cardType = cardType;
	}

	public String getCardType(){
		return cardType;
	}

	public void setIsDefault(int isDefault){
		this.isDefault = isDefault;
	}

	public int getIsDefault(){
		return isDefault;
	}

	public void setBrand(String brand){
		this.brand = brand;
	}

	public String getBrand(){
		return brand;
	}

	public void setCardId(String cardId){
		this.cardId = cardId;
	}

	public String getCardId(){
		return cardId;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Prints every mapped field, token included, but not isChecked.
	 */
	@Override
 	public String toString(){
		return 
			"CardsItem{" + 
			"month = '" + month + '\'' + 
			",user_id = '" + userId + '\'' + 
			",last_four = '" + lastFour + '\'' + 
			",masked_pan = '" + maskedPan + '\'' + 
			",year = '" + year + '\'' + 
			",id = '" + id + '\'' + 
			",card_type = '" + cardType + '\'' + 
			",is_default = '" + isDefault + '\'' + 
			",brand = '" + brand + '\'' + 
			",card_id = '" + cardId + '\'' + 
			",token = '" + token + '\'' + 
			"}";
		}
}
