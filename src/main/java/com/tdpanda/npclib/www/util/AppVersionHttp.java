package com.tdpanda.npclib.www.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Asks the version service whether a newer version of the app exists.
 * Request: POST VERSION_URL, body = the JSON of an AppVersionBean.AppVersion
 * ({"app_packName":"…","app_versionCode":N}), Content-Type application/json.
 * Answer: the JSON of an AppVersionBean ({"J_return":true,"J_data":{…}} when there is a newer one,
 * {"J_return":false} else), handed to the callback as text.
 */
public class AppVersionHttp {

    public static final String VERSION_URL = "http://version.example/npclib/app_version.php";

    public static void getVersion(Context context, String json, HttpCallBack callBack) {
        HttpMannanger.postSafe(context, VERSION_URL, "application/json; charset=UTF-8",
                json.getBytes(StandardCharsets.UTF_8), callBack);
    }
}
