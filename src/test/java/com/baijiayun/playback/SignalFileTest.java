/*
 * Opens signal and user files written from the shared fixtures and checks what SignalFile returns
 * for given times and ranges. The assertions fix the time rules: documents and users count only
 * when strictly before the time, a page change counts from its own time, and ranged queries
 * include the start and exclude the end. The second test feeds broken entries and a truncated
 * file. The third shows when user signals are loaded at all. The static user flag is set before
 * each test and cleared after.
 */
package com.baijiayun.playback;

import static com.baijiayun.playback.PlaybackFiles.SIGNALS;
import static com.baijiayun.playback.PlaybackFiles.USERS;
import static com.baijiayun.playback.PlaybackFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.signalanalysisengine.file.SignalFile;
import com.baijiayun.playback.signalanalysisengine.signal.DocSignal;
import com.baijiayun.playback.signalanalysisengine.signal.ShapeSignal;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;
import com.baijiayun.playback.signalanalysisengine.signal.UserSignal;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** A recorded class's signal file, opened and asked what it holds at a time. */
@RunWith(RobolectricTestRunner.class)
public class SignalFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void loadUserSignals() {
        BJYPlayerSDK.enablePlaybackUserSignal = true;
    }

    @After
    public void restore() {
        BJYPlayerSDK.enablePlaybackUserSignal = false;
    }

    /**
     * Rewrites signal.json and user.json on each call, so a test can open several files in turn;
     * the file it returns is already open.
     */
    private SignalFile open(String[] signals, String[] users, boolean loadUsers) throws IOException {
        SignalFile file = new SignalFile(write(dir.getRoot(), "signal.json", signals),
                write(dir.getRoot(), "user.json", users), loadUsers);
        file.open();
        return file;
    }

    private static List<String> docIds(List<? extends Signal> docs) {
        // Collapses repeated document ids and keeps the order in which they first appear.
        return docs.stream().map(s -> ((DocSignal) s).getDocId()).distinct().collect(Collectors.toList());
    }

    private static String page(Signal pageChange) {
        return ((DocSignal) pageChange).getDocId() + "/" + ((DocSignal) pageChange).getPage();
    }

    private static List<String> shapeIds(List<? extends Signal> shapes) {
        return shapes.stream().map(s -> ((ShapeSignal) s).getShapeId()).collect(Collectors.toList());
    }

    private static List<String> users(List<? extends Signal> users) {
        // User ins and outs show their user id, while other user signals, such as the count, show
        // only their type.
        return users.stream().map(s -> s instanceof UserSignal ? s.getMessageType() + " " + ((UserSignal) s).getUserId()
                : s.getMessageType()).collect(Collectors.toList());
    }

    private static List<String> types(List<? extends Signal> signals) {
        return signals.stream().map(Signal::getMessageType).collect(Collectors.toList());
    }

    @Test
    public void opensTheClassAndAnswersByTime() throws IOException {
        SignalFile file = open(SIGNALS, USERS, true);
        assertTrue(file.isOpen());

        // documents added before a time, the whiteboard from the start; the page shown from its change on
        assertEquals(Collections.singletonList("0"), docIds(file.getAllDocs(10)));
        // The doc_add at 10 s appears only from 11 s, because the time itself is excluded.
        assertEquals(Arrays.asList("0", "d1"), docIds(file.getAllDocs(11)));
        assertEquals("0/0", page(file.getCurrentDoc(9)));
        assertEquals("d1/0", page(file.getCurrentDoc(19)));
        // A page change applies from its own time, so 20 s already shows page 2.
        assertEquals("d1/2", page(file.getCurrentDoc(20)));
        // doc_all_res at 30 s sets the current page to d2/1.
        assertEquals("d2/1", page(file.getCurrentDoc(31)));
        // The whiteboard, id 0, has a name even though no doc_add names it.
        assertEquals("白板", file.getDocName("0"));
        assertEquals("第一章", file.getDocName("d1"));
        assertEquals("讲义", file.getDocName("d2"));

        // shapes of one page from a start time up to (not at) an end time; a deleted shape goes with its delete
        assertEquals(Arrays.asList("s1", "s2"), shapeIds(file.getAllShapes("d1", 0, 12, 17)));
        // Integer.MIN_VALUE as the start takes everything from the beginning; with an end of 22
        // the delete at 22 s is still outside the range, so s1 remains.
        assertEquals(Arrays.asList("s1", "s2"), shapeIds(file.getAllShapesExcludeUselessShape("d1", 0, Integer.MIN_VALUE, 22)));
        assertEquals(Collections.singletonList("s2"), shapeIds(file.getAllShapesExcludeUselessShape("d1", 0, Integer.MIN_VALUE, 23)));

        // users from the user file: the ins and outs before a time; a slice leads with the user count
        assertEquals(Collections.singletonList("user_in 101"), users(file.getAllUsers(8)));
        // A user_out stays in the list as its own entry; it does not remove the earlier user_in.
        assertEquals(Arrays.asList("user_in 101", "user_in 102", "user_out 101"), users(file.getAllUsers(26)));
        // The slice begins with the count signal at 0 s, followed by the ins before 9 s.
        assertEquals(Arrays.asList("user_count_change", "user_in 101", "user_in 102"), users(file.getAllUsers(0, 9, true)));

        // notices and the other single signals from the start time up to (not at) the end time
        assertEquals(Arrays.asList("notice_res", "media_publish", "broadcast_receive", "question_pull_res", "answer_start"),
                types(file.getAllSingleSignals(14, 20, true)));
        // The notice_change at 30 s is the latest announcement.
        assertEquals("休息", file.getLastAnnouncement().get(0).getSignal().get("content").getAsString());
    }

    @Test
    public void skipsMalformedSignalsAndRefusesASecondOpen() throws IOException {
        // Only the last entry is complete; a bare number, a string, one without message_type, a
        // page change without a time and a doc_add without a doc are all expected to be dropped.
        SignalFile file = open(new String[]{
                "42", "'text'", "{'offset_timestamp':1}",
                "{'message_type':'page_change','doc_id':'d1','page':3}",
                "{'message_type':'doc_add','offset_timestamp':2}",
                "{'message_type':'page_change','offset_timestamp':4,'offset_timestamp_ms':4500,'doc_id':'d1','page':1}",
        }, new String[0], true);

        assertEquals(Collections.singletonList("d1/1"), file.getAllPageChange().stream()
                .map(SignalFileTest::page).collect(Collectors.toList()));
        assertTrue(file.getAllDocs().isEmpty());
        // The kept page change carries offset_timestamp_ms, and the file then reports millisecond
        // support.
        assertTrue(file.isSupportMs());
        try {
            // The file is already open, so a second open throws IllegalStateException.
            file.open();
            fail("a second open is refused");
        } catch (IllegalStateException expected) {
        }

        // a file cut short does not open
        File cut = new File(dir.getRoot(), "cut.json");
        // The JSON array ends after a comma with no closing bracket.
        Files.write(cut.toPath(), "[{\"message_type\":\"notice_res\",\"offset_timestamp\":1},".getBytes());
        // No user file is given, and users are not requested.
        SignalFile broken = new SignalFile(cut, null, false);
        try {
            broken.open();
            fail("a cut file fails to open");
        } catch (IOException expected) {
        }
        assertFalse(broken.isOpen());
    }

    @Test
    public void keepsUsersOnlyWhenAskedAndUntilTheRoomIsFull() throws IOException {
        String[] users = {
                "{'message_type':'user_count_change','offset_timestamp':-1,'user_count':5}",
                "{'message_type':'user_in','offset_timestamp':10,'user':{'id':'101','type':0}}",
                "{'message_type':'user_count_change','offset_timestamp':30,'user_count':201}",
                "{'message_type':'user_in','offset_timestamp':30,'user':{'id':'102','type':0}}",
                "{'message_type':'user_in','offset_timestamp':31,'user':{'id':'103','type':0}}",
                "{'message_type':'user_out','offset_timestamp':32,'user_id':'101'}",
        };
        // Expects the count at -1 s, then 101 and 102; the count of 201, 103 at 31 s and 101's out
        // at 32 s are not in the list.
        assertEquals(Arrays.asList("user_count_change", "user_in 101", "user_in 102"),
                users(open(new String[0], users, true).getAllUsers(0, 40, true)));

        // With loadUsers false there are no users, even with the flag on.
        assertTrue(open(new String[0], users, false).getAllUsers(40).isEmpty());
        BJYPlayerSDK.enablePlaybackUserSignal = false;
        // With the flag off there are no users, even when they are asked for; restore clears the
        // flag anyway.
        assertTrue(open(new String[0], users, true).getAllUsers(40).isEmpty());
    }
}
