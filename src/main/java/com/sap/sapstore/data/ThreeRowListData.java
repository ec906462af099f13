/*
 * Carries one app's display data as plain strings that are set once through the constructor and
 * read back through getters. There are no setters, so an instance never changes after it is built.
 * Rating, price, rating count, ID and image resource ID are all text, so consumers parse them when
 * they need numbers.
 */
package com.sap.sapstore.data;

/**
 * 1st row - comp name
 * 2nd row - title
 * 3rd row - rating
 * price
 *
 */
public class ThreeRowListData {
  private String company;
  private String appTitle;
  private String rating;
  private String price;
  private String description;
  private String imgRID;
  private String numRatings;
  private String id;
  private String imgUrl;
  
  /**
   * Every parameter is a positional String, with imgUrl seventh, ahead of numRatings and id, so
   * swapped arguments still compile and silently mislabel data.
   */
  public ThreeRowListData(String company, String appTitle, String rating, 
      String price, String description, String imgRID, String imgUrl, String numRatings, String id) {
    
    super();
    this.company = company;
    this.appTitle = appTitle;
    this.rating = rating;
    this.price = price;
    this.description = description;
    this.imgRID = imgRID;
    this.numRatings = numRatings;
    this.id = id;
    this.imgUrl = imgUrl;
  }
  
  public String getCompany() {
    return company;
  }
  
  public String getAppTitle() {
    return appTitle;
  }
  
  public String getRating() {
    return rating;
  }
  
  public String getPrice() {
    return price;
  }
  
  public String getDescription() {
    return description;
  }
  
  public String getNumRatings() {
    return numRatings;
  }
  
  public String getImgRID() {
    return imgRID;
  }
  
  public String getID() {
    return id;
  }
  
 public String getImgUrl() {
   return imgUrl;
 }
}
