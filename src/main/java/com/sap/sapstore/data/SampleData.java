/*
 * Holds a fixed in-memory catalogue of five store apps and five vendors, and builds view objects
 * from it. Each app's values sit in public static strings. A factory method per app copies them
 * into a new ThreeRowListData, and the vendor factories do the same into TwoRowListData with
 * integer drawable IDs. The list methods call those factories in a set order, so every call yields
 * new objects in a new list, and getByID maps a numeric string back to an app factory. The fields
 * are mutable statics read at call time, so reassigning one changes every object built after that.
 */
package com.sap.sapstore.data;

import com.sap.sapstore.R;

import java.util.ArrayList;

/**
 * Every member is static, so callers use it through the class name and no instance state is
 * involved.
 */
public class SampleData {

  /**
   * These two values feed only getVendorDataone; no app entry or ID uses them, so this company
   * appears in getVendorList but in none of the app lists.
   */
  public static String dataoneSlogan = "Agile Business in a Mobile World";
  public static String dataoneComp = "Data One GmbH";

  /**
   * Line breaks are embedded as \n inside the text and the pieces join into one compile-time
   * constant, so the view showing it must allow multi-line text.
   */
  public static String bydDesc = "SAP Business ByDesign on your Android.\n" +
    "With the SAP Business ByDesign app you can have all the information you need about your business, " +
    "right now, right there at your fingertips. It is based on SAP\ufffds premium on-demand business software " +
    "solution for small and midsized companies.\n " +
    "This new app gives sales professionals the ability to create and maStringain customer master records," + 
    " and to review and record all types of customer Stringeractions. You can also create leads, opportunities, " +
    "and sales orders including checks for product availability. Handle expense reports and anything else you " +
    "need to manage the results of a business trip or prepare and plan for the next day. Managers will particularly" +
    " appreciate this app\ufffds powerful analytic tools.\n " +
    "You can quickly gain the relevant insights you need Stringo their company\ufffds ever-changing business information in real time. " +
    "You can monitor key figures using targets and actual values to identify trends. Even when waiting for a plane or " +
    "stuck in traffic, you can accept and reject approval requests, and explore a wide range of SAP Business ByDesign reports.";
  
  public static String bydComp = "SAP AG";
  public static String bydTitle = "SAP Business ByDesign";
  /**
   * Ratings are text and the formats differ: "4.0" here, "4" elsewhere. Float.parseFloat reads
   * both as 4.0, but Integer.parseInt("4.0") throws NumberFormatException.
   */
  public static String bydRating = "4.0";
  /**
   * A price of "0" marks the free app: getTopFreeList holds only this entry, and getTopPaidList
   * holds the four whose prices are not "0". Prices carry no currency symbol.
   */
  public static String bydPrice = "0";
  public static String bydNumRatings = "19";
  /**
   * The int drawable resource ID is stored as its decimal digits, so a consumer must parse it back
   * to an int before loading the image; TwoRowListData keeps its drawable ID as an int instead.
   */
  public static String bydRID = String.valueOf(R.drawable.byd);
  /**
   * This string must match case 1 in getByID; changing one without the other makes a lookup return
   * a different app or null.
   */
  public static String bydID = "1";

  public static String umantisDesc= "Best-in-class e-Recruiting Stringegrated in SAP Business ByDesign. Reduce your administrative " +
    "efforts by 70% and decrease time to hire by 50%.\n From the request to the approval and publishing, to the filling of a position, " +
    "you can rely on the e-Recruiting of umantis. Leave the administration up to umantis and use the time you save for personally " +
    "contracting your best applicants.\n With umantis, organizations can dramatically transform themselves. " +
    "From recruiting to performance management, personnel development to succession, umantis gives a systematic approach " +
    "to the best in HR practices. umantis offers a solution with fast implementation and an easy to use platform to support " +
    "organizational transformation. With the fastest ROI in the industry, an instant learning curve benefits employees, " +
    "line managers, and companies.\n Processes of umantis e-Recruiting:staffing request, approvals, publication of homepage / job boards / " +
    "pring media, online application, automated pre-selection, communication with / without templates, online forwarding to " +
    "line managers, Stringerview scheduling, contracting and on-boarding.";

  public static String umantisComp = "umantis AG";  
  public static String umantisSlogan = "Human Resources Solutions";
  public static String umantisTitle = "e-Recruiting";
  public static String umantisRating = "4";
  public static String umantisPrice = "7.99";
  public static String umantisNumRatings = "3";
  public static String umantisRID = String.valueOf(R.drawable.umantis);
  public static String umantisID = "2";
  
  public static String hybrisDesc = "hybris Commerce for SAP Business ByDesign offers pre-Stringegrated, best-in-class eCommerce " +
    "B2C and B2B functionality. From product search to rich Stringernet application storefronts and a variety of marketing " +
    "modules (e.g. vouchers, wishlists, performance analyses), the hybris eCommerce solution offers best-practice eCommerce " +
    "seamlessly Stringegrated Stringo SAP Business ByDesign.\n The solution enables you to scale your online business with real-time " +
    "sales order generation, dynamic pricing, personalization, credit card payment and self service support." +
    " hybris Commerce exchanges sales order, account, lead, and service request data with SAP Business ByDesign in real-time.\n" + 
    " There is no license and hardware cost yet it offers a wide range of best-of-breed practice eCommerce functionality combines " +
    "with a cloud computing infrastructure that provides all the power needed for each storefront.\n " +
    "Through the Software-as-a-Service (Saas) technology customers always run the most recent version of the software with all of the latest features and functions.";
  
  public static String hybrisComp = "hybris GmbH";
  public static String hybrisSlogan = "Hybris Software";
  public static String hybrisTitle = "Hybris Commerce";
  public static String hybrisRating = "4";
  public static String hybrisPrice = "3.99";
  public static String hybrisNumRatings = "17";
  public static String hybrisRID = String.valueOf(R.drawable.hybris);
  public static String hybrisID = "3";
  
  public static String pacejetDesc = "Pacejet extends SAP Business ByDesign with complete web-based packing and multi-carrier shipping to manage parcel, " +
    "partial load.\n Reduct costs, improve service, and build competitive advantage! Pacejet extends SAP Business ByDesign " +
    "with complete web-based packing and multi-carrier shipping to manage LTL, truck, and parcel shipments at home and abroad. " + 
    "By streamlining and automating the shipping process , Pacejet reduces shipping costs, enhances the customer experience, and drives profits.\n" + 
    " Reduce shipping costs: Pacejet automatically gets freight quotes from multiple carriers, so you can choose the most cost-effective option " +
    "for each shipment. And Pacejet maStringains a complete history of shipping activity, so you can audit invoices and " +
    "negotiate the best contract terms with your carriers.\n Enhance the customer experience: In today\ufffds highly competitive " +
    "global marketplace, you must deliver exceptional customer service every time.";
  
  public static String pacejetComp = "Pacejet Logistics, Inc.";
  public static String pacejetSlogan = "Shipping, Logistics, and Mobile...";
  public static String pacejetTitle = "Shipping On-Demand";
  public static String pacejetRating = "4";
  public static String pacejetPrice = "8.99";
  public static String pacejetNumRatings = "9";
  public static String pacejetRID = String.valueOf(R.drawable.pacejet);
  public static String pacejetID = "4";
  
  public static String hazardDesc = "Hazardous Material Stringegration for SAP Store\n"  + 
" Field extension for the material master data, allowing the inclusion of the hazardous material classification on delivery note and freight list, to comply with regulations.\n"  + 
" Reduce usage of manual processes in handling hazardous materials through centrally managing hazardous material classification in the material master and therefore guarantee the compliance with regulations and make the hazardous material handling process more stable and secure.\n Benefits\n"  + 
" - Comply with hazardous material classification regulations\n"  + 
"- Enhance and secure hazardous material handling process\n"  + 
"- Centrally manage hazardous material classification in material master\n"  + 
"- Guarantee stable classification process";
  
  public static String hazardComp = "SAP AG";
  /**
   * This slogan belongs to the vendor entry built by getVendorSAP, which pairs it with hazardComp
   * as the company text; the app at ID 5 does not use it.
   */
  public static String sapSlogan = "SAP Store";
  public static String hazardTitle = "Hazardous Material";
  public static String hazardRating = "4";
  public static String hazardPrice = "1.99";
  public static String hazardNumRatings = "11";
  public static String hazardRID = String.valueOf(R.drawable.sap);
  public static String hazardID = "5";
  
  
  /**
   * The ID goes through Integer.parseInt, so "3" and "03" both return a new entry for ID 3. Any
   * number outside 1 to 5 returns null, while null, empty or non-numeric text such as "3a" or " 3"
   * throws NumberFormatException instead of returning null. Each hit builds a fresh object, so two
   * lookups of one ID give equal data in different instances.
   */
  public static ThreeRowListData getByID(String id) {
    
    ThreeRowListData result;
    
    switch(Integer.parseInt(id)) {
    case 1:
      result = getByd();
      break;
    case 2:
      result = getUmantis();
      break;
    case 3:
      result = getHybris();
      break;
    case 4:
      result = getPacejet();
      break;
    case 5:
      result = getHazard();
      break;
    default:
      result = null;
      break;
    }
    
    return result;
  }

  public static ThreeRowListData getByd() {
    // The seventh argument is the image URL slot and gets null, so getImgUrl() returns null for
    // every sample app and only the drawable ID identifies the image.
    return new ThreeRowListData(bydComp, bydTitle, bydRating, bydPrice, bydDesc, bydRID, null, bydNumRatings, bydID);
  }
  
  public static ThreeRowListData getUmantis() {
    return new ThreeRowListData(umantisComp, umantisTitle, umantisRating, umantisPrice, umantisDesc, umantisRID, null, umantisNumRatings, umantisID);
  }
  
  public static ThreeRowListData getHybris() {
    return new ThreeRowListData(hybrisComp, hybrisTitle, hybrisRating, hybrisPrice, hybrisDesc, hybrisRID, null, hybrisNumRatings, hybrisID);
  }
  
  public static ThreeRowListData getPacejet() {
    return new ThreeRowListData(pacejetComp, pacejetTitle, pacejetRating, pacejetPrice, pacejetDesc, pacejetRID, null, pacejetNumRatings, pacejetID);
  }
  
  public static ThreeRowListData getHazard() {
    return new ThreeRowListData(hazardComp, hazardTitle, hazardRating, hazardPrice, hazardDesc, hazardRID, null, hazardNumRatings, hazardID);
  }
  
  /**
   * Vendor IDs 1 to 5 are their own numbering, separate from app IDs. Vendor 2 here owns app ID 3,
   * so a vendor ID cannot be passed to getByID to reach that vendor's app.
   */
  public static TwoRowListData getVendorDataone() {
    return new TwoRowListData(dataoneSlogan, dataoneComp, R.drawable.logo_dataone, 1);
  }
  
  public static TwoRowListData getVendorHybris() {
    return new TwoRowListData(hybrisSlogan, hybrisComp, R.drawable.logo_hybris, 2);
  }
  
  public static TwoRowListData getVendorPacejet() {
    return new TwoRowListData(pacejetSlogan, pacejetComp, R.drawable.logo_pacejet, 3);
  }
  
  public static TwoRowListData getVendorSAP() {
    // The company text is hazardComp, which holds the same string as bydComp; getVendorAppsSAP
    // accordingly lists both of those apps.
    return new TwoRowListData(sapSlogan, hazardComp, R.drawable.logo_sap, 4);
  }
  
  public static TwoRowListData getVendorUmantis() {
    return new TwoRowListData(umantisSlogan, umantisComp, R.drawable.logo_umantis, 5);
  }
    
  /**
   * Vendor IDs run 1 to 5 in the same order as list positions. The capacity of 5 matches the five
   * adds, so the list never resizes. Each call returns a new list the caller may modify.
   */
  public static ArrayList<TwoRowListData> getVendorList() {
    
    final ArrayList<TwoRowListData> data = new ArrayList<TwoRowListData>(5);
    
    data.add(getVendorDataone());
    data.add(getVendorHybris());
    data.add(getVendorPacejet());
    data.add(getVendorSAP());
    data.add(getVendorUmantis());
    
    return data;
  }
  
  /**
   * Four apps in ID order 1 to 4; the entry with ID 5 is left out of this list.
   */
  public static ArrayList<ThreeRowListData> getWhatsNewList() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(4);
    
    data.add(getByd());
    data.add(getUmantis());
    data.add(getHybris());
    data.add(getPacejet());
    
    return data;
  }
  
  /**
   * All five apps, and the add order sets the display order: IDs 3, 4, 1, 5, 2.
   */
  public static ArrayList<ThreeRowListData> getFeaturedList() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(5);
    
    data.add(getHybris());
    data.add(getPacejet());
    data.add(getByd());
    data.add(getHazard());
    data.add(getUmantis());
    
    return data;
  }
  
  /**
   * Featured order with the free entry removed, giving IDs 3, 4, 5, 2. The list is not sorted by
   * price: 3.99, 8.99, 1.99, 7.99.
   */
  public static ArrayList<ThreeRowListData> getTopPaidList() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(4);
    
    data.add(getHybris());
    data.add(getPacejet());
    data.add(getHazard());
    data.add(getUmantis());
    
    return data;
  }
  
  /**
   * Only the app priced "0".
   */
  public static ArrayList<ThreeRowListData> getTopFreeList() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(1);
    
    data.add(getByd());
    
    return data;
  }
  
  /**
   * This delegates to getFeaturedList, so the order is the featured order rather than one sorted
   * by rating, and any change to the featured list changes this one too.
   */
  public static ArrayList<ThreeRowListData> getTopRatedList() {
    return getFeaturedList();
  }
  
  public static ArrayList<ThreeRowListData> getVendorAppsHybris() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(1);
    
    data.add(getHybris());
    
    return data;
  }
  
  public static ArrayList<ThreeRowListData> getVendorAppsPacejet() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(1);
    
    data.add(getPacejet());
    
    return data;
  }
  
  /**
   * These are the two apps whose company strings are equal, with ID 5 placed before ID 1.
   */
  public static ArrayList<ThreeRowListData> getVendorAppsSAP() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(2);
    
    data.add(getHazard());
    data.add(getByd());
    
    return data;
  }
  
  public static ArrayList<ThreeRowListData> getVendorAppsUmantis() {
    final ArrayList<ThreeRowListData> data = new ArrayList<ThreeRowListData>(1);
    
    data.add(getUmantis());
    
    return data;
  }
  
  
}
