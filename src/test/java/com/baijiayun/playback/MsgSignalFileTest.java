/*
 * Tests how MsgSignalFile picks a segment for a time and reads its messages. Files are written
 * through the PlaybackFiles helpers, and segment readies each file from the offsets found in it.
 * contents reduces the returned signals to their content strings for comparison.
 */
package com.baijiayun.playback;

import static com.baijiayun.playback.PlaybackFiles.message;
import static com.baijiayun.playback.PlaybackFiles.write;
import static org.junit.Assert.assertEquals;

import com.baijiayun.playback.signalanalysisengine.file.MsgFileSegment;
import com.baijiayun.playback.signalanalysisengine.file.MsgSignalFile;
import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The chat of a recorded class, kept in segment files and read one segment at a time. */
public class MsgSignalFileTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A downloaded segment, as the SDK readies it: its offsets read from the file. */
    private static MsgFileSegment segment(File file) {
        MsgFileSegment segment = new MsgFileSegment();
        segment.localFile = file;
        segment.initOffset();
        // initOffset takes start and end from the file's messages, as the asserts show (150 and
        // 200 for the second file); setIsInit marks the segment ready to be read.
        segment.setIsInit(true);
        return segment;
    }

    private static List<String> contents(List<? extends Signal> messages) {
        return messages.stream().map(s -> s.getSignal().get("content").getAsString()).collect(Collectors.toList());
    }

    @Test
    public void readsTheSegmentOfTheTimeAsked() throws IOException {
        MsgFileSegment first = segment(write(dir.getRoot(), "chat-0.json",
                message(10, 0, "大家好"), message(50, 1, "开始"), message(100, 0, "好的")));
        MsgFileSegment second = segment(write(dir.getRoot(), "chat-1.json",
                message(150, 2, "请看黑板"), message(200, 0, "明白")));
        assertEquals(100, first.endOffset);
        assertEquals(150, second.startOffset);
        assertEquals(200, second.endOffset);
        MsgSignalFile chat = new MsgSignalFile(new MsgFileSegment[]{first, second});

        // up to its end a time is the first segment's, and messages are those before (not at) it
        assertEquals(Arrays.asList("大家好", "开始"), contents(chat.getAllMessages(Integer.MIN_VALUE, 100)));
        // past the last segment's end it is the last segment's
        assertEquals(Arrays.asList("请看黑板", "明白"), contents(chat.getAllMessages(100, 201)));
        // 160 lies past the first segment's end of 100, so the second segment answers, and only
        // its message at 150 comes before the time.
        assertEquals(Collections.singletonList("请看黑板"), contents(chat.getAllMessages(Integer.MIN_VALUE, 160)));
        // back in the first segment, which is read again
        assertEquals(Collections.singletonList("大家好"), contents(chat.getAllMessages(Integer.MIN_VALUE, 50)));
    }

    @Test
    public void aSeekKeepsTheLast50AndTheTeacherModeOnlyTeachersAndAssistants() throws IOException {
        String[] messages = new String[60];
        for (int i = 0; i < messages.length; i++) {
            // Offsets 1 to 60, the middle number cycling 0, 1, 2, and contents m1 to m60.
            messages[i] = message(i + 1, i % 3, "m" + (i + 1));
        }
        MsgSignalFile chat = new MsgSignalFile(new MsgFileSegment[]{segment(write(dir.getRoot(), "chat.json", messages))});

        // A seek returns the 50 newest messages before 61, which are m11 to m60, while
        // getAllMessages returns all 60.
        List<String> seek = contents(chat.getSeekMessages(Integer.MIN_VALUE, 61));
        assertEquals(50, seek.size());
        assertEquals("m11", seek.get(0));
        assertEquals("m60", seek.get(49));
        assertEquals(60, chat.getAllMessages(Integer.MIN_VALUE, 61).size());

        // Only the messages with 1 or 2 remain, 40 of the 60. That is under the cap of 50, and the
        // list starts m2, m3, m5.
        chat.setMessageRetrieveModeTAOnly(true);
        List<String> teachers = contents(chat.getSeekMessages(Integer.MIN_VALUE, 61));
        assertEquals(40, teachers.size());
        assertEquals(Arrays.asList("m2", "m3", "m5"), teachers.subList(0, 3));
    }

    @Test
    public void skipsMalformedMessagesAndSegmentsNotReady() throws IOException {
        // Here the offsets 0 and 100 are given rather than read from the file. The bare number and
        // the lines lacking a message_type or an offset are skipped.
        MsgFileSegment first = new MsgFileSegment(0, 100, write(dir.getRoot(), "chat-0.json",
                "42", "{'content':'无类型','offset_timestamp':5}", "{'message_type':'message_send','content':'无时间'}",
                message(20, 0, "有效")));
        first.setIsInit(true);
        // This segment is never marked ready, so a time inside it still gets the first segment's
        // messages.
        MsgFileSegment second = new MsgFileSegment(100, 200, write(dir.getRoot(), "chat-1.json", message(150, 0, "第二段")));
        MsgSignalFile chat = new MsgSignalFile(new MsgFileSegment[]{first, second});

        assertEquals(Collections.singletonList("有效"), contents(chat.getAllMessages(Integer.MIN_VALUE, 50)));
        // the second segment is not downloaded yet: the first stays
        assertEquals(Collections.singletonList("有效"), contents(chat.getSeekMessages(Integer.MIN_VALUE, 150)));
    }
}
