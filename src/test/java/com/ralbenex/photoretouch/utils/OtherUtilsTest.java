/*
 * Robolectric tests for helper utilities: an email check, lowercase hex MD5 digests, reading and
 * saving files under the app's cache directory, and the fallback used when a cached AI config
 * can't be decoded. The last test writes an unreadable cache file, makes the device look offline,
 * calls the download and then polls a static field until it is filled.
 */
package com.ralbenex.photoretouch.utils;


import android.content.Context;
import android.net.ConnectivityManager;

import com.ralbenex.photoretouch.utils.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherUtilsTest {

    @Test
    public void emailRuleAcceptsAddressesAndRejectsMalformedOnes() {
        assertTrue(OtherUtils.isEmail("user.name+tag@mail.example.com"));
        // A host with no dot, an empty local part and a space are each expected to be rejected.
        assertFalse(OtherUtils.isEmail("user@example"));
        assertFalse(OtherUtils.isEmail("@example.com"));
        assertFalse(OtherUtils.isEmail("user example@example.com"));
    }

    @Test
    public void md5IsLowerCaseHexAndEmptyForEmptyInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", OtherUtils.md5("abc"));
        // An int argument is expected to hash the same as its decimal string.
        assertEquals(OtherUtils.md5("42"), OtherUtils.md5(42));
        assertEquals("", OtherUtils.md5(""));
    }

    @Test
    public void filesReadBackLongTextAndAnUnwrittenDownloadIsNoSuccess() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // One ASCII character plus 1200 two-byte UTF-8 characters gives 2401 bytes, so reading
        // that decodes too few or too many bytes would fail the comparison.
        String text = "a" + "é".repeat(1200);
        Files.write(new File(dir, "t.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, FileUtils.readFile(dir.getPath(), "t.txt"));
        // A directory already at the target name leaves nothing to write into, so the save is
        // expected to report false.
        new File(dir, "taken").mkdirs();
        assertFalse(FileUtils.saveFile(dir.getPath(), "taken", ResponseBody.create(null, "abc")));
    }

    @Test
    public void anUnreadableAiConfigCacheFallsBackToTheDefault() throws Exception {
        File cache = new File(Constants.CATCH_JSON, OtherUtils.md5("AiDelObjectJson"));
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), "not base64 %%".getBytes(StandardCharsets.UTF_8));
        // With no active network info the device appears offline, so the config can only come from
        // the cache or the default.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AiDelObjectUtils.downJson();
        // Up to 50 checks 100 ms apart, about 5 seconds, because the field may be set off the test
        // thread after downJson returns.
        for (int i = 0; i < 50 && ReflectionHelpers.getStaticField(AiDelObjectUtils.class, "bean") == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(ReflectionHelpers.getStaticField(AiDelObjectUtils.class, "bean"));
    }
}
