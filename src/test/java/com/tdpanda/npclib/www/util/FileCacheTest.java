package com.tdpanda.npclib.www.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An answer cached in a folder under its URL is found and read back. */
    @Test
    public void answerCachedUnderUrlRoundTrips() {
        String dir = tmp.getRoot().getAbsolutePath() + "/cache";
        String url = "http://res.example/qupingtu/v4/kyHomeResDate.php?type=0";
        assertFalse(FileCache.fileCacheExist(dir, url));
        FileCache.saveCacheFile(dir, "{\"J_data\":[\"模板\"]}", url);
        assertTrue(FileCache.fileCacheExist(dir, url));
        assertEquals("{\"J_data\":[\"模板\"]}", FileCache.readCacheFile(dir, url));
    }
}
