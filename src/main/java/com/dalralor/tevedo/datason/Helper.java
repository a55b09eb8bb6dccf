/*
 * Builds the multipart HTTP body for each API call by name: helper_name selects which arguments
 * become JSON fields, next to the helper name and the app's package name as application_id. The
 * JSON text is Base64-encoded through ApplicationUtil and sent as the "data" form field, and three
 * helper names can also attach an image file. Callers pass all fifteen parameters every time and
 * fill only those their helper reads, as FragmentEventSample does with empty strings for
 * "get_event".
 */
package com.dalralor.tevedo.datason;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Helper {

    private final Context ctx;

    public Helper(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Parameters are shared across helpers and reused under other meanings, so the branch for a
     * given helper_name, not the parameter name, tells what each value means; a name matching no
     * branch gets only helper_name and application_id.
     */
    public RequestBody getAPIRequest(String helper_name, int page, String itemID, String catID,
                                     String searchText, String reportMessage, String userID, String name,
                                     String email, String mobile, String gender, String password,
                                     String authID, String loginType, File image_file) {

        // The created Gson is turned into a JSON tree and cast to JsonObject, which then serves as
        // the object every request field is added to.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd' 'HH:mm:ss").create();
        JsonObject gsonObject = (JsonObject) new Gson().toJsonTree(gson);
        gsonObject.addProperty("helper_name", helper_name);

        // Added before the branch, so every request carries the package name whatever the helper.
        gsonObject.addProperty("application_id", ctx.getPackageName());

        if ("app_details".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
        } else if ("user_login".equals(helper_name)) {
            gsonObject.addProperty("user_email", email);
            gsonObject.addProperty("user_password", password);
            gsonObject.addProperty("auth_id", authID);
            gsonObject.addProperty("type", loginType);
        } else if ("user_register".equals(helper_name)) {
            gsonObject.addProperty("user_name", name);
            gsonObject.addProperty("user_email", email);
            gsonObject.addProperty("user_phone", mobile);
            gsonObject.addProperty("user_gender", gender);
            gsonObject.addProperty("user_password", password);
            gsonObject.addProperty("auth_id", authID);
            gsonObject.addProperty("type", loginType);
        } else if ("user_profile".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
        } else if ("account_delete".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
        } else if ("edit_profile".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
            gsonObject.addProperty("user_name", name);
            gsonObject.addProperty("user_email", email);
            gsonObject.addProperty("user_phone", mobile);
            gsonObject.addProperty("user_password", password);
        } else if ("user_images_update".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
            gsonObject.addProperty("type", loginType);
        } else if ("forgot_pass".equals(helper_name)) {
            gsonObject.addProperty("user_email", email);
        } else if ("get_notification".equals(helper_name)) {
            // Page numbers are sent as strings, e.g. page 2 becomes "2".
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("user_id", userID);

        } else if ("remove_notification".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            gsonObject.addProperty("user_id", userID);
        } else if ("post_report".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            gsonObject.addProperty("user_id", userID);
            // searchText carries the report title here and reportMessage the report body.
            gsonObject.addProperty("report_title", searchText);
            gsonObject.addProperty("report_msg", reportMessage);
        } else if ("get_rating".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            // Rating calls send userID under the key device_id.
            gsonObject.addProperty("device_id", userID);
        } else if ("post_rating".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            gsonObject.addProperty("device_id", userID);
            // post_rating reuses authID as the rating value and reportMessage as the review text.
            gsonObject.addProperty("rate", authID);
            gsonObject.addProperty("message", reportMessage);
        } else if ("get_home".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
            // post_ids is added only when itemID is non-empty, so an empty itemID leaves the key
            // out of the request.
            if (!itemID.equals("")) {
                gsonObject.addProperty("post_ids", itemID);
            }
        } else if ("home_collections".equals(helper_name)) {
            gsonObject.addProperty("id", itemID);
            gsonObject.addProperty("user_id", userID);
        } else if ("get_latest".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
        } else if ("get_trending".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
        } else if ("cat_list".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("search_text", searchText);
            // loginType doubles as the search type for category lists.
            gsonObject.addProperty("search_type", loginType);
        } else if ("get_recent".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("post_ids", itemID);
            gsonObject.addProperty("user_id", userID);
        } else if ("get_live_id".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            gsonObject.addProperty("user_id", userID);
        } else if ("get_cat_by".equals(helper_name)) {
            gsonObject.addProperty("cat_id", catID);
            gsonObject.addProperty("page", String.valueOf(page));
        } else if ("get_favourite".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("user_id", userID);
        } else if ("get_banner_by".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("post_id", itemID);
        } else if ("favourite_post".equals(helper_name)) {
            gsonObject.addProperty("post_id", itemID);
            gsonObject.addProperty("user_id", userID);
        } else if ("get_event".equals(helper_name)) {
            // get_event sends only the page beyond the common fields.
            gsonObject.addProperty("page", String.valueOf(page));
        } else if ("get_search_live".equals(helper_name)) {
            gsonObject.addProperty("page", String.valueOf(page));
            gsonObject.addProperty("search_text", searchText);
        } else if ("get_search".equals(helper_name)) {
            gsonObject.addProperty("search_text", searchText);
        } else if ("post_suggest".equals(helper_name)) {
            gsonObject.addProperty("user_id", userID);
            gsonObject.addProperty("suggest_title", searchText);
            gsonObject.addProperty("suggest_message", reportMessage);
        } else if ("transaction".equals(helper_name)) {
            // transaction maps plan data onto other parameters: itemID is the plan id, catID its
            // name, searchText its price, reportMessage its duration and name its currency code.
            gsonObject.addProperty("planId", itemID);
            gsonObject.addProperty("planName", catID);
            gsonObject.addProperty("planPrice", searchText);
            gsonObject.addProperty("planDuration", reportMessage);
            gsonObject.addProperty("planCurrencyCode", name);
            gsonObject.addProperty("user_id", userID);
        }

        // The JSON payload is sent Base64-encoded in the "data" form part
        MultipartBody requestBody;
        // Only these three helper names may carry an image part; every other name sends the data
        // field alone.
        switch (helper_name) {
            case "user_register":
            case "post_suggest":
            case "user_images_update":
                MediaType MEDIA_TYPE = MediaType.parse("image/*");
                MultipartBody.Builder multipart_request = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                if (image_file != null) {
                    multipart_request.addFormDataPart("image_data", image_file.getName(),
                            RequestBody.create(MEDIA_TYPE, image_file));
                }
                multipart_request.addFormDataPart("data", ApplicationUtil.toBase64(gsonObject.toString()));
                requestBody = multipart_request.build();
                break;
            default:
                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("data", ApplicationUtil.toBase64(gsonObject.toString()))
                        .build();
                break;
        }
        return requestBody;
    }

}
