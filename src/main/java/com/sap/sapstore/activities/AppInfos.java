/*
 * Shows the detail page for one catalog solution. The id arrives as an intent extra, and a
 * background task fetches the solution's data map. The result comes back through notifyUpdated,
 * which builds the layout and then fills it. setData turns the map into text, price, rating,
 * device list, icon and screenshots, and wires the section toggles, review mail, call, share and
 * contact-form handlers. The contact form sends an inquiry through a second task, and inquirySent
 * reports the outcome, opening the Android download URL when one was found and the version check
 * passed. Fields written by setData, such as isValidAndroidVersion and termsAndConditions, are
 * read later by dialogs and callbacks, so setData must run before those are used.
 */
package com.sap.sapstore.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sapstore.R;
import com.sap.sapstore.asynctasks.AsyncTaskManager;
import com.sap.sapstore.asynctasks.GetSolutionDetailsTask;
import com.sap.sapstore.asynctasks.SendInquiryTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.common.ImageDownloader;
import com.sap.sapstore.common.LocalizedPrice;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.gallery.SlowGallery;
import com.sap.sapstore.setter.InquirySentSetter;
import com.sap.sapstore.setter.SolutionDetailsSetter;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives two task callbacks: notifyUpdated for the details request and inquirySent for
 * contact-form inquiries. Each task is handed the activity wrapped in a WeakReference.
 */
public class AppInfos extends TitleBarActivity implements SolutionDetailsSetter, InquirySentSetter {
    /**
     * Size passed to ImageDownloader for each gallery screenshot, against 96 for the icon.
     */
    final private int COVERFLOW_HEIGHT = 300;

    /**
     * Solution id from the appID extra. It is used for the details request and sent as the ppms
     * value of every inquiry.
     */
    private String id;

    private TextView desc;

    private TextView techinfo;

    private TextView price;

    private Button quotebutton;

    private Button tryitbutton;

    private TextView appName, company;

    private RatingBar ratings;

    private TextView version;

    private TextView publishedDate;

    private TextView supportedCountries;

    private TextView supportedDevices;

    private TextView contactinfo;

    private TextView vendor;

    private TextView solutionDetails;

    /**
     * Raw solution data from the details task, keyed by names such as APP_NAME or PRICE_AMT. It
     * stays null when the task delivers null, and setData is then never run.
     */
    private HashMap<String, Object> appDataMap = null;

    private SlowGallery coverFlow;

    private ImageAdapter screenshotAdapter;

    /**
     * Backing list of the screenshot adapter. setData refills it in place rather than replacing
     * it, so the adapter keeps working on the same list.
     */
    private ArrayList<String> screenshotsUrlList = new ArrayList<String>();

    private ImageView icon;

    private TextView numratings;

    /**
     * While false, back leaves the activity. onBackPressed does nothing while it is true.
     */
    private boolean readMoreState = false;

    private ScrollView sv;

    private ImageDownloader imageDownloader;

    private ImageView priceInfoImage;

    /**
     * Set by setData when a supported-device entry names an Android OS. It is passed to every
     * contact listener to choose the warning.
     */
    private boolean isAndroidSolution = false;

    /**
     * Result for the last Android entry in the device list. It gates both the version warning and
     * the direct download after an inquiry.
     */
    private boolean isValidAndroidVersion = false;

    /**
     * HTML shown by showTermsAndConditionsDialog. It is empty until setData reads
     * TERMS_AND_CONDITIONS.
     */
    private String termsAndConditions = "";

    /**
     * Opens the contact form for one button. Each instance fixes the intro text, whether the
     * inquiry asks to be contacted and which download URL may follow a successful send.
     */
    private class OnContactButtonClickedListener implements View.OnClickListener {
        private String dialogText = "";

        /**
         * Spinner position to preselect, recomputed from the stored data on every click.
         */
        private int countryStringPos = -1;

        /**
         * Copied into the inquiry as contactMe. It is true only for the quote button.
         */
        private boolean contactMe;

        private final String[] countryArray;

        private boolean isAndroid;

        /**
         * Download URL passed along with the inquiry. It is null for the quote button, so a quote
         * never leads to a download.
         */
        private String appUrl;

        private boolean isValidVersion;

        public OnContactButtonClickedListener(boolean isAndroid, boolean isQuote, boolean isTry,
                boolean isGetit, String[] countryArray, String appUrl, boolean isValidVersion) {
            // The text depends only on which action flag is set, checked in the order try, get-it,
            // quote. Both branches for one action pick the same string, whatever isAndroid is. For
            // example, the paid try button passes isTry and gets the try text, and the quote
            // button passes only isQuote. With no flag set the text stays empty.
            contactMe = isQuote;
            if (isTry && isAndroid)
                dialogText = getText(R.string.XTXT_CONTACTINTRO_TRY_OTHER).toString();
            else if (isGetit && isAndroid)
                dialogText = getText(R.string.XTXT_CONTACTINTRO_GETIT_OTHER).toString();
            else if (isTry && !isAndroid)
                dialogText = getText(R.string.XTXT_CONTACTINTRO_TRY_OTHER).toString();
            else if (isGetit && !isAndroid)
                dialogText = getText(R.string.XTXT_CONTACTINTRO_GETIT_OTHER).toString();
            else if (isQuote)
                dialogText = getText(R.string.XTXT_CONTACTINTRO_QUOTE).toString();

            this.isAndroid = isAndroid;

            this.countryArray = countryArray;
            this.appUrl = appUrl;
            this.isValidVersion = isValidVersion;

        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on every click, so the fields are prefilled again from stored
            // contact data each time.
            final Dialog dialog = new Dialog(AppInfos.this);
            dialog.setContentView(R.layout.contactform);
            dialog.setTitle(getText(R.string.XTXT_CONTACTFORM));
            dialog.setCancelable(true);

            TextView dialogTextView = (TextView) dialog.findViewById(R.id.Contact_Text);
            dialogTextView.setText(dialogText);

            final EditText firstName = (EditText) dialog.findViewById(R.id.Contact_FirstName);
            final EditText lastName = (EditText) dialog.findViewById(R.id.Contact_LastName);
            final EditText mail = (EditText) dialog.findViewById(R.id.Contact_Mail);
            final EditText phone = (EditText) dialog.findViewById(R.id.Contact_Phone);
            final EditText company = (EditText) dialog.findViewById(R.id.Contact_Company);
            final Spinner country = (Spinner) dialog.findViewById(R.id.Contact_Country);
            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.contact_checkbox);
            final CheckBox checkBox2 = (CheckBox) dialog.findViewById(R.id.contact_checkbox2);

            // Each text field is prefilled from stored contact data under its own key. The country
            // is resolved separately below because the spinner needs a position, not text.
            firstName
                    .setText(Constants.getContactData("contactFirstNamePref", getBaseContext()));
            lastName.setText(Constants.getContactData("contactLastNamePref", getBaseContext()));
            mail.setText(Constants.getContactData("contactEmailPref", getBaseContext()));
            phone.setText(Constants.getContactData("contactPhonePref", getBaseContext()));
            company.setText(Constants.getContactData("contactCompanyPref", getBaseContext()));

            String countryString = Constants.getContactData("contactCountryPref",
                    getBaseContext());

            // The stored country name is matched against the resource array after trimming. If
            // several entries match, the last match wins. With no match the position stays -1 and
            // the stored value is taken as a country code (the form stores codes), then the device
            // country code is tried. Each opening looks the stored value up again.
            countryStringPos = -1;
            for (int i = 0; i < countryArray.length; i++)
                if (countryArray[i].equals(countryString.trim()))
                    countryStringPos = i;

            // The spinner shows the same country_array resource that countryArray was read from,
            // so a matched index selects that same entry.
            ArrayAdapter<CharSequence> coAdapter = ArrayAdapter.createFromResource(
                    AppInfos.this.getBaseContext(), R.array.country_array,
                    android.R.layout.simple_spinner_item);
            coAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            country.setAdapter(coAdapter);

            // if country is not yet set
            if (countryStringPos == -1) {
                // Codes map to spinner positions in the same order as fcountrytable in the submit
                // handler. For example, a stored "DE" gives position 5, and a device code of "DE"
                // does too when the stored value is unknown.
                Map<String, Integer> codemap = new HashMap<String, Integer>();
                codemap.put("AT", 0);
                codemap.put("AU", 1);
                codemap.put("CA", 2);
                codemap.put("CN", 3);
                codemap.put("FR", 4);
                codemap.put("DE", 5);
                codemap.put("IN", 6);
                codemap.put("MX", 7);
                codemap.put("CH", 8);
                codemap.put("UK", 9);
                codemap.put("US", 10);

                // The stored value is trimmed before lookup, so " DE " still finds position 5.
                Integer countryIndex = codemap.get(countryString.trim());
                if (countryIndex == null)
                    countryIndex = codemap.get(Constants.getCountryCode());
                // When neither the stored value nor the device code is known, no selection is made
                // and the spinner keeps its default position.
                if (countryIndex != null) {
                    countryStringPos = countryIndex.intValue();
                }
            }

            if (countryStringPos != -1) {
                country.setSelection(countryStringPos);
            }

            // The terms shown here are the ones setData read from the solution data.
            Button contactTerms = (Button) dialog.findViewById(R.id.Contactform_TermsButton);
            contactTerms.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    showTermsAndConditionsDialog();
                }
            });

            final Button reviewCancel = (Button) dialog.findViewById(R.id.contact_cancel_button);
            final Button reviewSubmit = (Button) dialog.findViewById(R.id.contact_ok_button);
            reviewCancel.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            reviewSubmit.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    // Turns the selected spinner position back into a code by index, the reverse
                    // of codemap. For example, position 10 yields "US".
                    String[] fcountrytable = {
                            "AT", "AU", "CA", "CN", "FR", "DE", "IN", "MX", "CH", "UK", "US"
                    };
                    SendInquiryTask.InquiryDataType dt = new SendInquiryTask.InquiryDataType();
                    dt.firstName = firstName.getText().toString();
                    dt.lastName = lastName.getText().toString();
                    dt.email = mail.getText().toString();
                    dt.phone = phone.getText().toString();
                    dt.company = company.getText().toString();
                    // A spinner with nothing selected reports -1, and the country is then sent as
                    // an empty string.
                    dt.country = country.getSelectedItemPosition() == -1 ? "" : fcountrytable[country
                            .getSelectedItemPosition()];
                    dt.contactMe = contactMe;
                    dt.ppms = id;

                    // Both consent boxes must be ticked before dt.validate runs. On success the
                    // entries are saved through writePreferences, and the inquiry starts at
                    // attempt 0 with this button's URL before the form closes. Any failed check
                    // leaves the form open and shows a toast.
                    if (checkBox.isChecked() && checkBox2.isChecked()) {
                        if (dt.validate()) {
                            dt.writePreferences(getBaseContext());
                            launchSendInquiry(dt, 0, appUrl);
                            dialog.dismiss();
                        } else {
                            // Mandatory Fields pop up Text
                            Toast.makeText(getBaseContext(), getText(R.string.contact_fill_mandatory),
                                    2000).show();
                        }
                    } else {
                        // Accept Terms and Conditions Pop up
                        Toast.makeText(getBaseContext(),
                                getText(R.string.ALERT_INQUIRY_INCOMPLETE_MSG_ACCEPTED), 2000)
                                .show();
                    }
                }
            });
            // The warning is shown after the form, so it appears on top of it. A non-Android
            // solution gets the general message, an Android one whose version check failed gets
            // the version message, and a passing one gets none.
            dialog.show();
            if (!isAndroid) {
                showWarningNoAndroidSolution(false);
            } else if (!isValidVersion) {
                showWarningNoAndroidSolution(true);
            }

        }
    }

    /**
     * Only reads the id and starts the details request. The intent must carry extras with appID.
     * No layout is set until notifyUpdated, so no view can be looked up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        id = extras.getString("appID");

        imageDownloader = ImageDownloader.getImageDownloader();

        launchGetAppDetails();
    }

    /**
     * init() loads the UI; it is called once the solution details have
     * arrived via notifyUpdated.
     */
    private void init() {
        setContentView(R.layout.appinfos);
        this.initTitleBar(getText(R.string.XTXT_DETAILS_SOLUTIONDETAILS).toString(), true, true);

        // initContents must run before setData, which writes to the views it looks up.
        // initCoverFlow creates the adapter that setData later notifies.
        this.initContents();
        this.initCoverFlow();

    }

    private void initContents() {
        this.sv = (ScrollView) findViewById(R.id.AppInfosScrollView);
        this.icon = (ImageView) findViewById(R.id.Appinfos_Icon);
        this.company = (TextView) findViewById(R.id.Appinfo_Company);
        this.appName = (TextView) findViewById(R.id.Appinfo_Name);
        this.ratings = (RatingBar) findViewById(R.id.Appinfo_RatingBarList);
        this.numratings = (TextView) findViewById(R.id.Appinfo_Numberofratings);
        this.desc = (TextView) findViewById(R.id.Appinfos_TextShort);
        this.price = (TextView) findViewById(R.id.Appinfo_Price);
        // Tapping the price opens the disclaimer, which matches the asterisk setData appends to
        // the price and to the disclaimer label.
        this.price.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDisclaimerDialog();
            }
        });
        this.techinfo = (TextView) findViewById(R.id.appinfos_techinfo_content);
        this.vendor = (TextView) findViewById(R.id.Appinfos_VendorInformation);
        this.version = (TextView) findViewById(R.id.Appinfos_AboutVersionValue);
        this.publishedDate = (TextView) findViewById(R.id.Appinfos_AboutPublishingDateValue);
        this.supportedCountries = (TextView) findViewById(R.id.Appinfos_AboutSupportedCountriesValue);
        this.supportedDevices = (TextView) findViewById(R.id.Appinfos_AboutSupportedDevicesValue);
        this.contactinfo = (TextView) findViewById(R.id.Appinfos_VendorContactInformationPhone);
        this.solutionDetails = (TextView) findViewById(R.id.Appinfos_SolutionDetails);
        this.quotebutton = (Button) findViewById(R.id.Appinfos_Quotebutton);
        this.tryitbutton = (Button) findViewById(R.id.Appinfos_Tryitbutton);

        final Button callButton = (Button) findViewById(R.id.CallButton);
        // Asks for confirmation before calling the number from Constants.getTelephone. The call
        // intent uses a "tel: " prefix. Any exception from starting it is caught and dropped, so
        // the dialog simply closes.
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(v.getContext());
                disclaimerbox.setTitle("Call");
                disclaimerbox.setMessage("Call number " + Constants.getTelephone() + "?");
                disclaimerbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent i = new Intent(Intent.ACTION_CALL);
                            i.setData(Uri.parse("tel: " + Constants.getTelephone()));
                            startActivity(i);
                        } catch (Exception e) {
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                disclaimerbox.show();
            }
        });

        final Button ratingButton = (Button) findViewById(R.id.RateButton);
        // Review dialog. Submit needs a non-zero rating and non-empty text, then opens a mail app
        // addressed to MAIL_ADMIN. The rating is cast to int, so 3.5 stars is sent as 3. Otherwise
        // a centered toast asks for stars and the dialog stays open.
        ratingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(AppInfos.this);
                dialog.setContentView(R.layout.dialog_rating);
                dialog.setTitle(getString(R.string.XTXT_REVIEW));
                dialog.setCancelable(true);

                final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.Ratingdialog_Bar);
                final EditText reviewText = (EditText) dialog.findViewById(R.id.Ratingdialog_Review);
                final Button reviewCancel = (Button) dialog.findViewById(R.id.offer_cancel_button);
                final Button reviewSubmit = (Button) dialog.findViewById(R.id.offer_ok_button);

                reviewCancel.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });
                reviewSubmit.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        if (ratingBar.getRating() != 0
                                && !reviewText.getText().toString().equals("")) {

                            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                                    getText(R.string.MAIL_ADMIN).toString(), null));
                            i.putExtra(Intent.EXTRA_SUBJECT, "Review - " + appName.getText());
                            i
                                    .putExtra(
                                            Intent.EXTRA_TEXT,
                                            Html
                                                    .fromHtml("Dear Acme Shop team,<br><br>please find attached my rating for the mobile solution \""
                                                            + appName.getText()
                                                            + "\":<br><br>Rating:<br> "
                                                            + ((int) ratingBar.getRating())
                                                            + "<br><br>Comments:<br>"
                                                            + reviewText.getText().toString()
                                                            + "<br><br> <i>sent from Example Catalog for Android</i>"));
                            startActivity(i);
                            dialog.dismiss();
                        } else {
                            Toast t = Toast.makeText(getBaseContext(),
                                    getText(R.string.review_provide_stars), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);

                            t.show();
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Wraps screenshotsUrlList, which is still empty here, in the adapter. setData fills the list
     * later, and selection changes animate over 1000 ms.
     */
    private void initCoverFlow() {
        coverFlow = (SlowGallery) findViewById(R.id.AppInfosScreenshots);
        screenshotAdapter = new ImageAdapter(this, 0, this.screenshotsUrlList);
        coverFlow.setAdapter(screenshotAdapter);
        coverFlow.setSpacing(10);
        coverFlow.setSelection(0, true);
        coverFlow.setAnimationDuration(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Back is passed on and finish is called only while readMoreState is false. Otherwise the key
     * press is swallowed.
     */
    @Override
    public void onBackPressed() {
        if (!readMoreState) {
            super.onBackPressed();
            this.finish();
        }
    }

    /**
     * Callback from the details task. A null map still sets up the layout and title bar, but
     * setData is skipped, so the section handlers and contact buttons stay unwired.
     */
    @Override
    public void notifyUpdated(HashMap<String, Object> data) {
        if (data == null) {
            this.init();
        } else {
            this.appDataMap = data;
            this.init();
            this.setData();
        }
    }

    /**
     * Copies appDataMap into the views and attaches the section handlers. Every value read with
     * toString must be present in the map. SUPPORTED_MOB_DETAILS and ATTACHMENTS must be lists of
     * string maps.
     */
    private void setData() {
        // Taken from the Android device entry, if any, and given to the try button's listener.
        String appUrl = null;
        String naString = "N/A";

        CharSequence naText = naString;
        CharSequence appNameText;
        CharSequence companyText;
        CharSequence shortDescText;
        CharSequence detailDescText;
        float ratingValue;
        CharSequence reviewCountText;
        String priceString;
        String contactMeIndicator;
        CharSequence vendorText;
        CharSequence techInfoText;
        CharSequence versionText;
        String publishedDateString;
        CharSequence countriesText;
        ArrayList<HashMap<String, String>> tableMobileDetails;
        CharSequence devicesText;
        Spanned contactInfoText;
        String iconImgUrl;

        // App name
        appNameText = appDataMap.get("APP_NAME").toString();

        // Company
        companyText = appDataMap.get("PARTNER_NAME").toString();

        // Description (short)
        shortDescText = Html.fromHtml(appDataMap.get("SHORT_DESCR")
                .toString());

        // Description (long)
        detailDescText = Html.fromHtml(appDataMap
                .get("DETAIL_DESCR").toString());

        // Rating
        ratingValue = Float.parseFloat(appDataMap.get("RATING")
                .toString());

        // Number of ratings
        reviewCountText = "(" + appDataMap.get("NO_OF_REVIEWS")
                .toString().trim() + ")";

        // Price
        priceString = appDataMap.get("PRICE_AMT").toString();

        // Only empty versus non-empty matters: an empty indicator removes the quote button further
        // down.
        contactMeIndicator = appDataMap.get("CONTACT_ME_INDICATOR").toString();
        if (contactMeIndicator == null)
            contactMeIndicator = "";

        termsAndConditions = appDataMap.get("TERMS_AND_CONDITIONS")
                .toString();

        // -1.0 marks a price that failed to parse. In that case priceString keeps the raw text
        // from the data instead of a formatted amount.
        double priceValue = -1.0;
        try {
            priceValue = Double.parseDouble(priceString);
        } catch (Exception e) {
        }

        String freeString = getText(R.string.XTXT_FREE).toString();
        if (priceValue != -1.0) {
            // The currency is read only for a price that parsed.
            String currencyCode = appDataMap.get("PRICE_CRNCY").toString();

            // A parsed zero becomes the free text, so "0.00" shows as free. Any other amount is
            // formatted with PRICE_CRNCY by LocalizedPrice.
            if (priceValue == 0.0) {
            	priceString = freeString;
            } else {
            	priceString = LocalizedPrice.getPriceStringLocalized(priceValue, currencyCode);
            }
        }

        // Vendor Information
        vendorText = Html.fromHtml(appDataMap
                .get("VENDOR").toString());

        // Technical Information
        techInfoText = Html.fromHtml(appDataMap
                .get("TECHNICAL_INFO").toString());

        // Version
        versionText = appDataMap.get("VERSION").toString();

        // Published Date
        publishedDateString = appDataMap.get("PUBLISHED_DATE").toString();
        // An eight-digit year-month-day string is re-rendered in the device's date format. If
        // parsing fails, the raw string is shown unchanged.
        if (publishedDateString != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            try {
                Date date = sdf.parse(publishedDateString);
                DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
                publishedDateString = dateFormat.format(date);

            } catch (ParseException pe) {
            }
        }

        // Supported countries
        countriesText = appDataMap.get("SUPPORTED_COUNTRIES")
                .toString();

        // Supported devices
        tableMobileDetails = (ArrayList<HashMap<String, String>>) appDataMap
                .get("SUPPORTED_MOB_DETAILS");
        // Builds a comma-separated list of entries shaped like "Tablet (Android / Version 4.0)".
        // An entry missing its device, OS or version adds no text of its own.
        StringBuffer supportedDevicesBuffer = new StringBuffer();
        boolean hasPrevious = false;
        for (HashMap<String, String> mobileDetail : tableMobileDetails) {
            if (hasPrevious) {
                supportedDevicesBuffer.append(", ");
            } else {
                hasPrevious = true;
            }
            String eachSupportedMobileDevice = mobileDetail
                    .get("SUPPORTED_MOB_DEVICE");
            String eachSupportedOs = mobileDetail
                    .get("SUPPORTED_MOB_OS");
            String eachSupportedVersion = mobileDetail
                    .get("SUPPORTED_MOB_VERSION");
            // An OS containing "Android" marks the solution as Android and takes that entry's URL.
            // With several such entries the last one decides appUrl and the version flag. The flag
            // is the negation of Constants.compare applied to the device's release string and the
            // entry's version.
            if (null != eachSupportedOs && eachSupportedOs.contains("Android")) {
                appUrl = mobileDetail.get("SUPPORTED_MOB_URL");
                isAndroidSolution = true;
                isValidAndroidVersion = !Constants.compare(Build.VERSION.RELEASE,
                        eachSupportedVersion);
            }
            if (null != eachSupportedMobileDevice && null != eachSupportedOs
                    && null != eachSupportedVersion) {
                supportedDevicesBuffer.append(eachSupportedMobileDevice + " (" + eachSupportedOs
                        + " / Version " + eachSupportedVersion + ")");
            }
        }
        devicesText = supportedDevicesBuffer.toString();

        // Contact details
        contactInfoText = Html.fromHtml(appDataMap
                .get("CONTACT_DETAILS").toString());

        appName.setText(appNameText == null ? naText : appNameText);

        company.setText(companyText == null ? naText : companyText);

        desc.setText(shortDescText == null ? naText : shortDescText);

        ratings.setRating(ratingValue);

        numratings.setText(reviewCountText == null ? naText : reviewCountText);

        // Price
        price.setText(priceString == null ? naText : getText(R.string.XTXT_COST) + " " + priceString
                + "*");

        // Vendor information
        vendor.setText(vendorText == null ? naText : vendorText);

        // Solution Details
        solutionDetails.setText(detailDescText == null ? naText : detailDescText);

        // Technical information
        techinfo.setText(techInfoText == null ? naText : techInfoText);

        // Version
        version.setText(versionText == null ? naText : versionText);

        // Published date
        publishedDate.setText(publishedDateString == null ? naString : publishedDateString);

        // Supported countries
        supportedCountries.setText(countriesText == null ? naText : countriesText);

        // Supported devices
        supportedDevices.setText(devicesText == null ? naText : devicesText);

        // Contact details
        contactinfo.setText(contactInfoText != null ? contactInfoText : naText);

        // Search for Icon
    	iconImgUrl = (String) appDataMap.get("APP_LOGO");
        // The icon is fetched at size 96. The view and the activity are both passed as weak
        // references, so a pending download does not keep them alive.
        imageDownloader.download(iconImgUrl, new WeakReference<ImageView>(this.icon), 96, false,
                new WeakReference<>(this), true);

        // Search for Screenshots
        ArrayList<HashMap<String, String>> attachments = (ArrayList<HashMap<String, String>>) appDataMap
                .get("ATTACHMENTS");

        ArrayList<String> screenshotUrls = new ArrayList<String>();
        // Only attachments with this type code count as screenshots, and they are collected in
        // list order.
        for (HashMap<String, String> attachment : attachments) {
            String typeCode = attachment.get("TYPE_CODE");
            if (typeCode != null) {
                // type code of screenshot attachments
                if (typeCode.equals("10011")) {
                    String externalUrl = attachment
                            .get("EXTERNAL_URL");
                    screenshotUrls.add(externalUrl);
                }
            }
        }

        if (screenshotUrls.size() == 0) {
            // no screenshots found; the gallery stays empty
        } else {
            // Refilling the adapter's own list and then notifying makes the gallery show the new
            // URLs. An empty result leaves the list untouched.
            this.screenshotsUrlList.clear();
            this.screenshotsUrlList.addAll(screenshotUrls);
            screenshotAdapter.notifyDataSetChanged();
        }

        Button phoneNrButton = (Button) findViewById(R.id.CallButton);
        String phoneString = Constants.getTelephone();
        // Without a configured number, the whole phone row is removed from its parent. Otherwise
        // both the label and the call button get ": " plus the number appended.
        if (null == phoneString) {
            // delete the phone layout
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.Appinfos_PhoneLayout);
            ViewManager par = (ViewManager) rl.getParent();
            par.removeView(rl);
        } else {
            // adjust the phone text
            TextView ptv = (TextView) findViewById(R.id.appinfos_call_text);
            ptv.setText(ptv.getText() + ": " + phoneString);
            phoneNrButton.setText(phoneNrButton.getText() + ": " + phoneString);
        }
        // Read once and shared by every contact listener, which match the stored country name
        // against it.
        final String[] countryArray = getResources().getStringArray(R.array.country_array);
        
        // Free is detected by comparing the final display text with the free string, which covers
        // a parsed zero price. Free solutions keep the layout's try-button label and use the
        // get-it intro. Paid ones relabel the button with XBUT_TRY and use the try intro. In both
        // cases the quote button is removed when the indicator is empty, and otherwise it opens a
        // quote form with no URL.
        if (priceString.equals(freeString)) {
            if (contactMeIndicator.equals("")) {
                final ViewManager parent = (ViewManager) quotebutton.getParent();
                parent.removeView(quotebutton);
            } else {
                quotebutton.setOnClickListener(new OnContactButtonClickedListener(isAndroidSolution,
                        true, false, false, countryArray, null, isValidAndroidVersion));
            }
            tryitbutton.setOnClickListener(new OnContactButtonClickedListener(isAndroidSolution,
                    false, false, true, countryArray, appUrl, isValidAndroidVersion));
        } else {
            tryitbutton.setText(getString(R.string.XBUT_TRY));
            if (contactMeIndicator.equals("")) {
                final ViewManager parent = (ViewManager) quotebutton.getParent();
                parent.removeView(quotebutton);
            } else {
                quotebutton.setOnClickListener(new OnContactButtonClickedListener(isAndroidSolution,
                        true, false, false, countryArray, null, isValidAndroidVersion));
            }
            tryitbutton.setOnClickListener(new OnContactButtonClickedListener(isAndroidSolution,
                    false, true, false, countryArray, appUrl, isValidAndroidVersion));
        }

        // SCREENSHOT AREA
        RelativeLayout rss = (RelativeLayout) findViewById(R.id.appinfos_screenshot_layout);

        // Each collapsible section works the same way. A visible up arrow means expanded, and a
        // tap swaps the arrows and hides or shows the content.
        rss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView buttonUp = (ImageView) findViewById(R.id.appinfos_screenshot_up);
                ImageView buttonDo = (ImageView) findViewById(R.id.appinfos_screenshot_down);
                if (buttonUp.getVisibility() == View.VISIBLE) {
                    buttonUp.setVisibility(View.GONE);
                    buttonDo.setVisibility(View.VISIBLE);
                    coverFlow.setVisibility(View.GONE);
                } else {
                    buttonUp.setVisibility(View.VISIBLE);
                    buttonDo.setVisibility(View.GONE);
                    coverFlow.setVisibility(View.VISIBLE);
                }
            }
        });

        // ABOUT AREA
        RelativeLayout aboutLL = (RelativeLayout) findViewById(R.id.appinfos_about_layout);
        aboutLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView buttonUp = (ImageView) findViewById(R.id.appinfos_about_up);
                ImageView buttonDo = (ImageView) findViewById(R.id.appinfos_about_down);
                LinearLayout ll = (LinearLayout) findViewById(R.id.appinfos_about_content);
                if (buttonUp.getVisibility() == View.VISIBLE) {
                    buttonUp.setVisibility(View.GONE);
                    buttonDo.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                } else {
                    buttonUp.setVisibility(View.VISIBLE);
                    buttonDo.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                }
            }
        });

        // RATE IT AREA
        RelativeLayout rirl = (RelativeLayout) findViewById(R.id.appinfos_rateit_layout);
        // Same review flow as the rate button wired in initContents.
        rirl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(AppInfos.this);
                dialog.setContentView(R.layout.dialog_rating);
                dialog.setTitle(getText(R.string.XTXT_REVIEW));
                dialog.setCancelable(true);

                final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.Ratingdialog_Bar);
                final EditText reviewText = (EditText) dialog.findViewById(R.id.Ratingdialog_Review);
                final Button reviewCancel = (Button) dialog.findViewById(R.id.offer_cancel_button);
                final Button reviewSubmit = (Button) dialog.findViewById(R.id.offer_ok_button);

                reviewCancel.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                });
                reviewSubmit.setOnClickListener(new Button.OnClickListener() {
                    public void onClick(View v) {

                        if (ratingBar.getRating() != 0.0
                                && !reviewText.getText().toString().equals("")) {

                            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                                    getText(R.string.MAIL_ADMIN).toString(), null));
                            i.putExtra(Intent.EXTRA_SUBJECT, "Review - " + appName.getText());
                            i
                                    .putExtra(
                                            Intent.EXTRA_TEXT,
                                            Html
                                                    .fromHtml("Dear Acme Shop team,<br><br>please find attached my rating for the mobile solution \""
                                                            + appName.getText()
                                                            + "\":<br><br>Rating:<br> "
                                                            + ((int) ratingBar.getRating())
                                                            + "<br><br>Comments:<br>"
                                                            + reviewText.getText().toString()
                                                            + "<br><br> <i>sent from Example Catalog for Android</i>"));
                            startActivity(i);
                            dialog.dismiss();
                        } else {
                            Toast t = Toast.makeText(getBaseContext(),
                                    getText(R.string.review_provide_stars), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);

                            t.show();
                        }
                    }
                });
                dialog.show();
            }

        });

        // GOOD TO KNOW AREA
        RelativeLayout termsLayout = (RelativeLayout) findViewById(R.id.appinfos_terms_layout);
        termsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTermsAndConditionsDialog();
            }
        });

        // TECHINFO AREA
        RelativeLayout ti = (RelativeLayout) findViewById(R.id.appinfos_techinfo_layout);
        ti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView buttonUp = (ImageView) findViewById(R.id.appinfos_techinfo_up);
                ImageView buttonDo = (ImageView) findViewById(R.id.appinfos_techinfo_down);
                TextView techInfoContent = (TextView) findViewById(R.id.appinfos_techinfo_content);
                if (buttonUp.getVisibility() == View.VISIBLE) {
                    buttonUp.setVisibility(View.GONE);
                    buttonDo.setVisibility(View.VISIBLE);
                    techInfoContent.setVisibility(View.GONE);
                } else {
                    buttonUp.setVisibility(View.VISIBLE);
                    buttonDo.setVisibility(View.GONE);
                    techInfoContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // CALL CONTACT AREA
        RelativeLayout cc = (RelativeLayout) findViewById(R.id.appinfos_call_layout);
        // Same confirmation and call as the call button wired in initContents.
        cc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(v.getContext());
                disclaimerbox.setTitle("Call");
                disclaimerbox.setMessage("Call number " + Constants.getTelephone() + "?");
                disclaimerbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent i = new Intent(Intent.ACTION_CALL);
                            i.setData(Uri.parse("tel: " + Constants.getTelephone()));
                            startActivity(i);
                        } catch (Exception e) {
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                disclaimerbox.show();
            }
        });

        // SHARE AREA
        RelativeLayout sh = (RelativeLayout) findViewById(R.id.appinfos_share_layout);
        sh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareSolution(); 
            }
        });

        // VENDOR AREA
        RelativeLayout vi = (RelativeLayout) findViewById(R.id.appinfos_vendor_layout);
        vi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView buttonUp = (ImageView) findViewById(R.id.appinfos_vendor_up);
                ImageView buttonDo = (ImageView) findViewById(R.id.appinfos_vendor_down);
                LinearLayout vendorContent = (LinearLayout) findViewById(R.id.appinfos_vendor_content);

                if (buttonUp.getVisibility() == View.VISIBLE) {
                    buttonUp.setVisibility(View.GONE);
                    buttonDo.setVisibility(View.VISIBLE);
                    vendorContent.setVisibility(View.GONE);
                } else {
                    buttonUp.setVisibility(View.VISIBLE);
                    buttonDo.setVisibility(View.GONE);
                    vendorContent.setVisibility(View.VISIBLE);
                }
            }
        });

        // add disclaimer to the disclaimer label
        TextView discText = (TextView) findViewById(R.id.appinfos_label_disclaimer);
        // Prefixes the label with the asterisk used after the price.
        discText.setText("*" + discText.getText());
        // disclaimer pop-up handling
        RelativeLayout disc = (RelativeLayout) findViewById(R.id.appinfos_disclaimer_layout);
        disc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDisclaimerDialog();
            }
        });

    }

    /**
     * Gallery adapter over the screenshot URL list. Each item is an image loaded from its URL.
     */
    class ImageAdapter extends ArrayAdapter<String> {

        int mGalleryItemBackground;

        private Context mContext;

        private ImageDownloader adapterImageDownloader;
        
        public ImageAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
            super(context, textViewResourceId, items);
            mContext = context;
            adapterImageDownloader = ImageDownloader.getImageDownloader();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i("tag pos", "" + position);
            String item = getItem(position);

            // A new ImageView is made on every call, and convertView is not reused. The downloader
            // gets the view as a weak reference, together with COVERFLOW_HEIGHT.
            ImageView imageView = new ImageView(mContext);
            adapterImageDownloader.download(item, new WeakReference<ImageView>(imageView), COVERFLOW_HEIGHT, false, new WeakReference<Context>(mContext), false);
            return imageView;
        }

        /**
         * Scale halves with each step away from the center: offset 0 gives 1, offset 1 or -1 gives
         * 0.5, and offset 2 gives 0.25.
         */
        public float getScale(boolean focused, int offset) {
            /* Formula: 1 / (2 ^ |offset|) */
            return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
        }
    }

    /**
     * Sends plain text through a chooser, so the user picks the target app. The body is the title
     * text, the app name, the link text and the store address.
     */
    private void shareSolution() {
        CharSequence shareText = getText(R.string.XTXT_SHARE_MAIL_BODY_TITLE)
                + appName.getText().toString() + getText(R.string.XTXT_SHARE_MAIL_BODY_LINK)
                + " http://store.example.";
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText.toString());
        // subject line of the shared message
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getText(R.string.XTXT_SHARE_MAIL_SUBJECT));
        startActivity(Intent.createChooser(intent, getText(R.string.XTXT_SHARE)));
    }

    /**
     * Renders termsAndConditions as HTML, which is empty until setData has run. OK only closes the
     * box.
     */
    protected void showTermsAndConditionsDialog() {
        AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);
        disclaimerbox.setTitle("Terms and Conditions");
        disclaimerbox.setMessage(android.text.Html.fromHtml(termsAndConditions));

        disclaimerbox.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        disclaimerbox.show();
    }

    protected void showDisclaimerDialog() {
        AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);
        disclaimerbox.setTitle(getText(R.string.ALERT_PRICE_DISCLAIMER_TITLE));
        disclaimerbox.setMessage(getText(R.string.ALERT_PRICE_DISCLAIMER_MSG));

        disclaimerbox.setNeutralButton(getText(R.string.ALERT_INQUIRY_OK),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        disclaimerbox.show();
    }

    /**
     * A true flag shows the fixed version-mismatch message. False shows the resource message used
     * for solutions without an Android entry.
     */
    protected void showWarningNoAndroidSolution(boolean notValidVersion) {
        AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);
        disclaimerbox.setTitle(getText(R.string.ALERT_NOIPHONEAPP_TITLE));
        disclaimerbox.setMessage((notValidVersion ? "Your Android version is not compatible, direct download isn't possible" : getText(R.string.ALERT_NOIPHONEAPP_MSG)));

        disclaimerbox.setNeutralButton(getText(R.string.ALERT_PRICE_DISCLAIMER_OK),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        disclaimerbox.show();
    }

    /** The details task that is being used by this activity */
    private AsyncTaskManager<Exporting> task = null;

    /**
     * Builds the details task from the id and a Preferences instance, and wraps it in a manager
     * with Constants.MAX_ATTEMPTS. The manager is kept in task so cancelTasks can check whether it
     * is still running.
     */
    private void launchGetAppDetails() {
        task = new GetSolutionDetailsTask(new WeakReference<SolutionDetailsSetter>(this),
                id, new Preferences(this, false)).getAndSetManager(Constants.MAX_ATTEMPTS,
                new WeakReference<>(this), true);
        task.execute(true);
    }

    /**
     * This method notifies the activity about the outcome of the inquiry
     * request that was sent.
     */
    @Override
    public void inquirySent(String msg, int attempt, String appUrl) {
        // A null message means the connection failed. Only the exact text "SAVE SUCCESSFULL"
        // counts as success, and any other text is reported as a failed inquiry. After a success
        // the download url follows where direct download is possible.
        if (msg == null) {
            // connection failed
            Toast.makeText(this, getText(R.string.ALERT_CONNECTION_FAILED_MSG),
                    2000).show();
        } else if (msg.equals("SAVE SUCCESSFULL")) {
            // A direct download follows a success only when the inquiry carried a non-empty URL
            // and the version check passed. Quote inquiries carry null and never download.
            Toast.makeText(this, getText(R.string.ALERT_INQUIRY_MSG), 2000).show();
            if (appUrl != null && !appUrl.equals("") && isValidAndroidVersion)
                downloadSnipped(appUrl);
        } else {
            // general error
            Toast.makeText(this, getText(R.string.ALERT_INQUIRY_FAILED_MSG), 2000)
                    .show();
        }
    }

    /**
     * Each send gets its own local task, separate from the task field, so cancelTasks does not
     * check it. appUrl is handed to the task along with the form data.
     */
    private void launchSendInquiry(SendInquiryTask.InquiryDataType in, int attempt, String appUrl) {
        SendInquiryTask task = new SendInquiryTask(new WeakReference<InquirySentSetter>(this),
                attempt, in, new Preferences(this, true), appUrl);
        task.execute();
    }

    /**
     * Opens the URL with ACTION_VIEW and leaves it to whatever app handles that URL.
     */
    private void downloadSnipped(String appUrl) {
        Intent promptInstall = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(appUrl));
        startActivity(promptInstall);
    }

    /**
     * Acts only while the details task is still running. It then goes through onBackPressed, which
     * leaves the activity while readMoreState is false.
     */
    @Override
    public void cancelTasks(boolean showBackground) {
        if (task != null && task.isRunning()) {
            this.onBackPressed();
        }
    }

    /**
     * Tab pause and resume need no extra work on this screen.
     */
    @Override
    public void onTabbedPause() {
    }


    @Override
    protected void onTabbedResume() {
    }
}
