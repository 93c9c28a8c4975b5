package com.tdpanda.npclib.www.model;

/** Answer of the version service (see AppVersionHttp). */
public class AppVersionBean {

    /** true: a newer version exists, described by J_data. */
    public boolean J_return;
    public AppVersion J_data;

    public class AppVersion {
        public String app_packName;
        public int app_versionCode;
        public String app_versionName;
        public String app_updateMsg;
        public String app_downUrl;
    }
}
