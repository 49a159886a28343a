package app.biometric;

/**
 * One row of the app's lists: a class of the class grid, a child of the students list or of a
 * report tab, or a helpdesk contact. Each screen fills only the fields that it shows.
 */
public class ChildRecord implements java.io.Serializable {

    public int id;
    /** Position of the row in the list that it was added to. */
    public int index;
    public String classId;

    public String childId;
    public String childName;
    public String aadhaarAvailable;
    public String showClassId;
    public String pendingKits;
    public String takenKits;
    public String totalReceivedKits;
    public String totalKits;

    public String pendingGiftsCount;
    public String takenGiftsCount;
    public String giftsStatus;
    public String totalGiftsCount;

    public String category;
    public String name;
    public String designation;
    public String mobileNumber;
}
