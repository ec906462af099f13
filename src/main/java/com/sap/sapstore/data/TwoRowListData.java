/*
 * Holds one vendor row: slogan, company name, an integer drawable resource ID and a vendor ID. All
 * four are set in the constructor and never changed.
 */
package com.sap.sapstore.data;

public class TwoRowListData {
  private String slogan;
  private String company;
  private int imgRID;
  private int id;
  
  public TwoRowListData(String slogan, String company, int imgRID, int id) {
    super();
    this.slogan = slogan;
    this.company = company;
    this.imgRID = imgRID;
    this.id = id;
  }
  
  public String getCompany() {
    return company;
  }
  
  public String getSlogan() {
    return slogan;
  }
  
  public int getImgRID() {
    return imgRID;
  }
  
  public int getID() {
    return id;
  }
  
}
