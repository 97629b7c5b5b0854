package org.ralvoto.apphelper.apphub;

import org.json.JSONObject;

/**
 * One app of the hub list, read from an entry of "app_update_infos". The keys are the column names
 * of the apphub table.
 */
final class AppUpdateInfo {
    String appUpdateType;
    String packName;
    String name;
    String shortDesc;
    String author;
    String iconUrl;
    String eaiInfo;
    String verName;
    String verChange;
    String updatedRate;
    String validPeriod;
    String apkUrl;

    AppUpdateInfo(JSONObject jobj) {
        appUpdateType = jobj.optString("app_update_type");
        packName = jobj.optString("pack_name");
        name = jobj.optString("name");
        shortDesc = jobj.optString("short_desc");
        author = jobj.optString("author");
        iconUrl = jobj.optString("icon_url");
        eaiInfo = jobj.optString("eai_info");
        verName = jobj.optString("ver_name");
        verChange = jobj.optString("ver_change");
        updatedRate = jobj.optString("updated_rate");
        validPeriod = jobj.optString("valid_period");
        apkUrl = jobj.optString("apk_url");
    }
}
