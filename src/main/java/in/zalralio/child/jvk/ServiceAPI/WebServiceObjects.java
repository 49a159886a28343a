/*
 * Gson-bound model for the JSON bodies returned by the WebServiceRouting calls. One top-level
 * class holds the fields of all the responses, and static nested classes describe the items in its
 * lists. Gson fills fields by reflection using the @SerializedName keys, so a response sets only
 * the fields present in its JSON, and the rest stay null. Every scalar is a String, so JSON
 * numbers and booleans arrive as text; for example, a count of 12 becomes "12".
 */
package in.zalralio.child.jvk.ServiceAPI;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson creates this class and each nested class through the implicit no-argument constructor
 * before it fills the fields. Adding only a constructor that takes arguments would make Gson build
 * objects without running any constructor.
 */
public class WebServiceObjects {

    @SerializedName("authToken")
    public String authToken;
    /**
     * HelpDeskBean also declares responseToken and responseMessage, so these top-level fields bind
     * only to keys at the root of the JSON object.
     */
    @SerializedName("responseToken")
    public String responseToken;
    @SerializedName("responseMessage")
    public String responseMessage;
    /**
     * count is text, so callers must parse it. A missing key leaves null here, not zero.
     */
    @SerializedName("count")
    public String count;
    /**
     * Despite the get prefix, these are fields, not methods. A missing or null list in the JSON
     * leaves them null rather than empty, so check before iterating.
     */
    @SerializedName("helpDeskBean")
    public ArrayList<HelpDeskBean> getHelpDeskBean;
    @SerializedName("receivedList")
    public ArrayList<ReceivedList> getReceivedListBean;
    @SerializedName("displayName")
    public String displayName;

    @SerializedName("totalStudents")
    public String totalStudents;

    /**
     * minClass and maxClass are compared as text unless they are parsed, and as text "10" sorts
     * before "9". Convert them before using them as a range.
     */
    @SerializedName("minClass")
    public String minClass;
    @SerializedName("maxClass")
    public String maxClass;

    @SerializedName("issuedTitles")
    public String issuedTitles;

    @SerializedName("issuedWorkTitles")
    public String issuedWorkTitles;


    /**
     * The key studentDetailsLits binds to a single StudentDetails object. If the service sends an
     * array under this key, Gson throws a JsonSyntaxException and the call fails. The annotation
     * value must match the key exactly as written.
     */
    @SerializedName("studentDetailsLits")
    public StudentDetails studentDetails;

    @SerializedName("childDetails")
    public ArrayList<ChildDetails> getChildDetailsBean;

    /**
     * Each list holds an id and title pair per book and stays null when its key is absent.
     */
    @SerializedName("textBookTitlesList")
    public ArrayList<TextbookDetails> getTextbookDetailsBean;
    @SerializedName("workBookTitlesList")
    public ArrayList<WorkBookDetails> getWorkbookDetailsBean;

    /**
     * authStatus and authReason are plain strings, so any status check is a text comparison.
     */
    @SerializedName("authReason")
    public String authReason;
    @SerializedName("authStatus")
    public String authStatus;


    @SerializedName("aadhaarFlag")
    public String aadharFlag;
    @SerializedName("aadhaarNo")
    public String aadharNo;

    /**
     * One row of the helpDeskBean list. Its own responseMessage and responseToken keys bind to the
     * lowercase Java fields responsemessage and responsetoken.
     */
    public static class HelpDeskBean {

        @SerializedName("designation")
        public String designation;

        @SerializedName("helpdeskcount")
        public String helpdeskcount;

        @SerializedName("category")
        public String category;

        @SerializedName("mobile")
        public String mobile;
        @SerializedName("name")
        public String name;
        @SerializedName("responseMessage")
        public String responsemessage;
        @SerializedName("responseToken")
        public String responsetoken;

        public String getCategory() {
            return category;
        }

        public String getDesignation() {
            return designation;
        }

        public String getHelpdeskcount() {
            return helpdeskcount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getResponsemessage() {
            return responsemessage;
        }

        public String getResponsetoken() {
            return responsetoken;
        }


        /**
         * The setters let code build or adjust a row by hand. Gson writes the fields directly and
         * does not call them.
         */
        public void setCategory(String category) {
            this.category = category;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setHelpdeskcount(String helpdeskcount) {
            this.helpdeskcount = helpdeskcount;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResponsemessage(String responsemessage) {
            this.responsemessage = responsemessage;
        }

        public void setResponsetoken(String responsetoken) {
            this.responsetoken = responsetoken;
        }
    }

    /**
     * A label and value pair from the receivedList array; both parts are kept as text with no
     * typing.
     */
    public static class ReceivedList {
        @SerializedName("labelName")
        public String labelName;
        @SerializedName("labelValue")
        public String labelValue;

        public String getLabelName() {
            return labelName;
        }

        public String getLabelValue() {
            return labelValue;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLabelValue(String labelValue) {
            this.labelValue = labelValue;
        }
    }


    /**
     * The single object under studentDetailsLits, holding child, mother and school values plus the
     * kit list. A child id sent as a number such as 42 is stored as "42".
     */
    public static class StudentDetails {
        @SerializedName("childClass")
        public String childClass;
        @SerializedName("childGender")
        public String childGender;
        @SerializedName("childId")
        public String childId;
        @SerializedName("childName")
        public String childName;
        @SerializedName("motherId")
        public String motherId;
        @SerializedName("motherMobileNumber")
        public String motherMobileNumber;
        @SerializedName("motherName")
        public String motherName;
        @SerializedName("schoolCode")
        public String schoolCode;
        @SerializedName("schoolName")
        public String schoolName;
        /**
         * kitsList has no getter or setter, so callers read the public field directly, and it is
         * null when the key is missing.
         */
        @SerializedName("kitsList")
        public ArrayList<kitsDetails> kitsList;

        public String getChildClass() {
            return childClass;
        }

        public String getChildGender() {
            return childGender;
        }

        public String getChildId() {
            return childId;
        }

        public String getChildName() {
            return childName;
        }

        public String getMotherId() {
            return motherId;
        }

        public String getMotherMobileNumber() {
            return motherMobileNumber;
        }

        public String getMotherName() {
            return motherName;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setChildClass(String childClass) {
            this.childClass = childClass;
        }

        public void setChildGender(String childGender) {
            this.childGender = childGender;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setMotherId(String motherId) {
            this.motherId = motherId;
        }

        public void setMotherMobileNumber(String motherMobileNumber) {
            this.motherMobileNumber = motherMobileNumber;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public void setSchoolCode(String schoolCode) {
            this.schoolCode = schoolCode;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }

    /**
     * One kit entry. isGiven, selectionFlag and showCheckBox are flags carried as strings: a JSON
     * true arrives as "true", so callers compare text rather than booleans.
     */
    public static class kitsDetails {

        @SerializedName("isGiven")
        public String isGiven;
        @SerializedName("kitId")
        public String kitId;
        @SerializedName("kitName")
        public String kitName;
        /**
         * receivedDate is kept as the raw string from the service, with no date parsing.
         */
        @SerializedName("receivedDate")
        public String receivedDate;

        @SerializedName("selectionFlag")
        public String selectionFlag;

        @SerializedName("showCheckBox")
        public String showCheckBox;

        public String getIsGiven() {
            return isGiven;
        }

        public String getKitId() {
            return kitId;
        }

        public String getKitName() {
            return kitName;
        }

        public String getReceivedDate() {
            return receivedDate;
        }

        public String getSelectionFlag() {
            return selectionFlag;
        }

        public String getShowCheckBox() {
            return showCheckBox;
        }

        public void setIsGiven(String isGiven) {
            this.isGiven = isGiven;
        }

        public void setKitId(String kitId) {
            this.kitId = kitId;
        }

        public void setKitName(String kitName) {
            this.kitName = kitName;
        }

        public void setReceivedDate(String receivedDate) {
            this.receivedDate = receivedDate;
        }

        public void setSelectionFlag(String selectionFlag) {
            this.selectionFlag = selectionFlag;
        }

        public void setShowCheckBox(String showCheckBox) {
            this.showCheckBox = showCheckBox;
        }
    }

    /**
     * One entry of the childDetails list. The kit and item counts are strings; for example,
     * totalKits "5" and totalReceivedKits "3" must both be parsed before subtracting to get 2.
     */
    public static class ChildDetails {

        /**
         * aadhaarAvailable is text, so any yes or no check is done by comparing strings.
         */
        @SerializedName("aadhaarAvailable")
        public String aadhaarAvailable;
        @SerializedName("childClass")
        public String childClass;
        @SerializedName("childId")
        public String childId;
        @SerializedName("childName")
        public String childName;
        @SerializedName("pendingItems")
        public String pendingItems;

        @SerializedName("receivedItems")
        public String receivedItems;
        @SerializedName("totalKits")
        public String totalKits;
        @SerializedName("totalReceivedKits")
        public String totalReceivedKits;

        public String getAadhaarAvailable() {
            return aadhaarAvailable;
        }

        public String getChildClass() {
            return childClass;
        }

        public String getChildId() {
            return childId;
        }

        public String getChildName() {
            return childName;
        }

        public String getPendingItems() {
            return pendingItems;
        }

        public String getReceivedItems() {
            return receivedItems;
        }

        public String getTotalKits() {
            return totalKits;
        }

        public String getTotalReceivedKits() {
            return totalReceivedKits;
        }

        public void setAadhaarAvailable(String aadhaarAvailable) {
            this.aadhaarAvailable = aadhaarAvailable;
        }

        public void setChildClass(String childClass) {
            this.childClass = childClass;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public void setPendingItems(String pendingItems) {
            this.pendingItems = pendingItems;
        }

        public void setReceivedItems(String receivedItems) {
            this.receivedItems = receivedItems;
        }

        public void setTotalKits(String totalKits) {
            this.totalKits = totalKits;
        }

        public void setTotalReceivedKits(String totalReceivedKits) {
            this.totalReceivedKits = totalReceivedKits;
        }
    }


    /**
     * One entry of textBookTitlesList. The id is text, so an id sent as 101 is stored as "101".
     */
    public static class TextbookDetails {
        @SerializedName("textbookId")
        public String textbookId;

        @SerializedName("textbookTitle")
        public String textbookTitle;


        public String getTextbookId() {
            return textbookId;
        }

        public String getTextbookTitle() {
            return textbookTitle;
        }


        public void setTextbookId(String textbookId) {
            this.textbookId = textbookId;
        }

        public void setTextbookTitle(String textbookTitle) {
            this.textbookTitle = textbookTitle;
        }

    }

    /**
     * Same shape as TextbookDetails, bound to the workbookId and workbookTitle keys of
     * workBookTitlesList entries.
     */
    public static class WorkBookDetails {
        @SerializedName("workbookId")
        public String workbookId;

        @SerializedName("workbookTitle")
        public String workbookTitle;


        public String getWorkbookId() {
            return workbookId;
        }

        public String getWorkbookTitle() {
            return workbookTitle;
        }


        public void setWorkbookId(String workbookId) {
            this.workbookId = workbookId;
        }

        public void setWorkbookTitle(String workbookTitle) {
            this.workbookTitle = workbookTitle;
        }

    }
}
