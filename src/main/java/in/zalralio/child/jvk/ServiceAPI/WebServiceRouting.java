/*
 * Declares the HTTP calls that Retrofit turns into requests. Every call decodes its JSON reply
 * into WebServiceObjects and returns an unexecuted Call that the caller must execute or enqueue.
 * The paths are relative, so they are appended to whichever base URL the Retrofit instance was
 * built with. All calls except getHelpDesk post form-encoded fields.
 */
package in.zalralio.child.jvk.ServiceAPI;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WebServiceRouting {

    @FormUrlEncoded
    @POST("kitsresources/logout")
    Call<WebServiceObjects> logout(@Field("schoolCode") String schoolCode, @Field("deviceid") String deviceId);

    /**
     * Wire names such as deviceid and appversioncode must match the server exactly, whatever the
     * Java parameter is called.
     */
    @FormUrlEncoded
    @POST("kitsresources/validatelogin")
    Call<WebServiceObjects> authenticateUser(@Field("schoolCode") String schoolCode, @Field("passcode") String passcode, @Field("deviceid") String deviceId, @Field("appversioncode") String appversioncode);


    @FormUrlEncoded
    @POST("kitsresources/schoolclasses")
    Call<WebServiceObjects> schoolClasses(@Field("schoolCode") String schoolCode, @Field("deviceid") String deviceId, @Field("schemetype") String schemetype);


    /**
     * childList, childListReport and childListFilter send the same fields, except that
     * childListFilter adds selectiontype; otherwise they differ only by path.
     */
    @FormUrlEncoded
    @POST("kitsresources/childlist")
    Call<WebServiceObjects> childList(@Field("schoolCode") String schoolCode, @Field("childClass") String childClass, @Field("motherUid") String motherUid, @Field("deviceid") String deviceId, @Field("schemetype") String schemetype);

    @FormUrlEncoded
    @POST("kitsresources/childlistreport")
    Call<WebServiceObjects> childListReport(@Field("schoolCode") String schoolCode, @Field("childClass") String childClass, @Field("motherUid") String motherUid, @Field("deviceid") String deviceId, @Field("schemetype") String schemetype);

    @FormUrlEncoded
    @POST("kitsresources/childlistfilter")
    Call<WebServiceObjects> childListFilter(@Field("schoolCode") String schoolCode, @Field("childClass") String childClass, @Field("motherUid") String motherUid, @Field("deviceid") String deviceId, @Field("selectiontype") String selectiontype, @Field("schemetype") String schemetype);


    /**
     * childDetails and childDetailsReport take identical fields and differ only by path.
     */
    @FormUrlEncoded
    @POST("kitsresources/childdetails")
    Call<WebServiceObjects> childDetails(@Field("childId") String childId, @Field("schoolCode") String schoolCode, @Field("deviceid") String deviceId, @Field("classid") String classid, @Field("schemetype") String schemetype);


    @FormUrlEncoded
    @POST("kitsresources/childdetailsreport")
    Call<WebServiceObjects> childDetailsReport(@Field("childId") String childId, @Field("schoolCode") String schoolCode, @Field("deviceid") String deviceId, @Field("classid") String classid, @Field("schemetype") String schemetype);

    /**
     * Nine String parameters in a row means that swapping two arguments still compiles but sends
     * the wrong values, so keep the argument order in step with the field names.
     */
    @FormUrlEncoded
    @POST("kitsresources/savekitsdata")
    Call<WebServiceObjects> saveKitsData(@Field("childId") String childId, @Field("childclass") String childclass, @Field("textbookid") String textbookid, @Field("workbookid") String workbookid, @Field("kitId") String kitId, @Field("deviceid") String deviceId, @Field("authType") String authType, @Field("schoolCode") String schoolCode, @Field("schemetype") String schemeType);

    @GET("masters/helpdesk")
    Call<WebServiceObjects> getHelpDesk();

    /**
     * The parameter names indicate a comma-separated id list in uId and Base64 text in pid. Both
     * are URL-encoded into the form body, so large payloads grow during encoding.
     */
    @FormUrlEncoded
    @POST("mobilebio")
    Call<WebServiceObjects> authenticateBioAadharData(@Field("uId") String commaSeparatedUniqueIdsList, @Field("pid") String fmrFileDataBase64);


    /**
     * Same form as the call above, plus an srno field.
     */
    @FormUrlEncoded
    @POST("mobileirispid")
    Call<WebServiceObjects> authenticateIrisAadharData(@Field("uId") String commaSeparatedUniqueIdsList, @Field("pid") String irisFileDataBase64, @Field("srno") String srno);

}
