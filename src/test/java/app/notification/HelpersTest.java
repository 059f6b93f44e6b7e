/*
 * Robolectric unit tests for small helpers: the NotificationBean value class, the shared callback
 * registry, the log wrapper and case-folding region matching. Each test drives one helper directly
 * and checks only its visible results.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import app.notification.model.NotificationBean;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import text.RegionMatcher;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void notificationBeanCopiesComparesAndRefusesNull() {
        NotificationBean bean = new NotificationBean("pkg", "title", "content", "key", false);
        // Mask 6 sets bits 2 and 4, which mark the second and third parameters, title and content,
        // as defaulted, so they come from bean while the rest come from the arguments.
        NotificationBean copy = NotificationBean.copy$default(bean, "p2", null, null, "k2", true, 6, null);
        assertEquals(new NotificationBean("p2", "title", "content", "k2", true), copy);
        NotificationBean hidden = bean.copy("pkg", "title", "content", "key", true);
        assertNotEquals(bean, hidden);
        // The two beans differ only in isHide, so the hash must take that field into account.
        assertNotEquals(bean.hashCode(), hidden.hashCode());
        assertEquals(bean.hashCode(), new NotificationBean("pkg", "title", "content", "key", false).hashCode());
        assertEquals("NotificationBean(pkgName=pkg, title=title, content=content, key=key, isHide=false)", bean.toString());
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> NotificationBean.copy$default(bean, null, null, null, null, false, 30, null));
        assertTrue(e.getMessage().contains("pkgName"));
    }

    @Test
    public void callbackAddedTwiceStaysOnceAfterOneRemoval() {
        CallbackRegistry.Callback callback = new CallbackRegistry.Callback() {
            @Override
            public void onClear() {
            }

            @Override
            public void onNotificationsUpdated(List<NotificationBean> list) {
            }
        };
        // The registry is a shared singleton. Adding the same callback twice and removing it once
        // leaves exactly one entry, so it keeps duplicates and each removal drops one. The second
        // removal restores the registry for other tests.
        CallbackRegistry.INSTANCE.addCallback(callback);
        CallbackRegistry.INSTANCE.addCallback(callback);
        CallbackRegistry.INSTANCE.removeCallback(callback);
        assertEquals(1, CallbackRegistry.INSTANCE.getAllCallbacks().stream().filter(c -> c == callback).count());
        CallbackRegistry.INSTANCE.removeCallback(callback);
        assertFalse(CallbackRegistry.INSTANCE.getCallbacks().contains(callback));
    }

    @Test
    public void logWritesUnderTheTagWithTheTagArgumentAsPrefix() {
        OngoingLog.INSTANCE.logInfo("Sync", "started", false);
        // Mask 4 marks the third parameter, the throwable, as defaulted.
        OngoingLog.logError$default(OngoingLog.INSTANCE, "Sync", "failed", null, 4, null);
        // Both calls write under the fixed tag OngoingClear. The tag argument only becomes the
        // "Sync : " prefix of the message.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OngoingClear");
        assertEquals(Arrays.asList(Log.INFO, Log.ERROR), Arrays.asList(logs.get(0).type, logs.get(1).type));
        assertEquals("Sync : started", logs.get(0).msg);
        assertEquals("Sync : failed", logs.get(1).msg);
    }

    @Test
    public void textHelpersFoldCaseOnlyWhenAskedAndRefuseBadBounds() {
        assertTrue(RegionMatcher.equalsChar('a', 'A', true));
        assertFalse(RegionMatcher.equalsChar('a', 'A', false));
        // Upper-casing leaves these two forms different, and only lower-casing joins them, so this
        // passes only if folding also compares lower-case forms.
        assertTrue(RegionMatcher.equalsChar('ϴ', 'θ', true));
        assertTrue(RegionMatcher.regionMatches("xHello", 1, "hello", 0, 5, true));
        assertFalse(RegionMatcher.regionMatches("xHello", 1, "hello", 0, 5, false));
        // Offset 2 plus length 3 runs past the end of "abc", which must give false rather than an
        // exception. A negative offset is treated the same way.
        assertFalse(RegionMatcher.regionMatches("abc", 2, "abc", 0, 3, true));
        assertFalse(RegionMatcher.regionMatches("abc", -1, "abc", 0, 1, false));
    }
}
