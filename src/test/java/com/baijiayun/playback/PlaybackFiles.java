package com.baijiayun.playback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A small recorded class, written as the SDK's signal files: one JSON array of signals each (times in seconds). */
final class PlaybackFiles {

    /** The class: the whiteboard, a 3-page document at 10 s (page 0, then page 2 at 20 s), shapes, tools and notices. */
    static final String[] SIGNALS = {
            "{'message_type':'wb','doc':{'page_list':[{'width':800,'height':600,'url':'https://img.example/wb.png'}]}}",
            "{'message_type':'doc_add','offset_timestamp':10,'doc':{'id':'d1','name':'第一章','page_info':"
                    + "{'total_pages':3,'url':'https://doc.example/d1','width':1024,'height':768}}}",
            "{'message_type':'page_change','offset_timestamp':10,'doc_id':'d1','page':0}",
            "{'message_type':'shape_add','offset_timestamp':12,'doc_id':'d1','page':0,'shape':{'id':'s1','number':'1'}}",
            "{'message_type':'shape_add','offset_timestamp':13,'doc_id':'d1','page':1,'shape':{'id':'s9','number':'9'}}",
            "{'message_type':'question_pull_res','offset_timestamp':14,'list':[{'id':'10','status':1},"
                    + "{'id':'9','status':3},{'id':'11','status':2}]}",
            "{'message_type':'notice_res','offset_timestamp':15,'content':'上课了'}",
            "{'message_type':'shape_add','offset_timestamp':16,'doc_id':'d1','page':0,'shape':{'id':'s2','number':'2'}}",
            "{'message_type':'answer_start','offset_timestamp':16}",
            "{'message_type':'broadcast_receive','offset_timestamp':18,'key':'play_media','value':{'playing':true}}",
            "{'message_type':'media_publish','offset_timestamp':18,'audio_on':true}",
            "{'message_type':'page_change','offset_timestamp':20,'doc_id':'d1','page':2}",
            "{'message_type':'presenter_change','offset_timestamp':20,'presenter_id':'100'}",
            "{'message_type':'shape_del','offset_timestamp':22,'doc_id':'d1','page':0,'shape_id':'s1'}",
            "{'message_type':'doc_all_res','offset_timestamp':30,'doc_id':'d2','page':1,'doc_list':[{'id':'d2','name':'讲义'}]}",
            "{'message_type':'notice_change','offset_timestamp':30,'content':'休息'}",
    };

    /** The user file: student 101 in at 5 s and out at 25 s, assistant 102 in at 8 s. */
    static final String[] USERS = {
            "{'message_type':'user_count_change','offset_timestamp':0,'user_count':3}",
            "{'message_type':'user_in','offset_timestamp':5,'user':{'id':'101','type':0}}",
            "{'message_type':'user_in','offset_timestamp':8,'user':{'id':'102','type':2}}",
            "{'message_type':'user_out','offset_timestamp':25,'user_id':'101'}",
    };

    private PlaybackFiles() {
    }

    /** A chat message of the message file; fromType 0 is a student, 1 the teacher, 2 an assistant. */
    static String message(int time, int fromType, String content) {
        return "{'message_type':'message_send','offset_timestamp':" + time + ",'content':'" + content
                + "','to':'-1','from':{'type':" + fromType + "}}";
    }

    static File write(File dir, String name, String... signals) throws IOException {
        File file = new File(dir, name);
        String json = "[" + String.join(",\n", signals).replace('\'', '"') + "]";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
