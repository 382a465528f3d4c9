/*
 * Cuts rich text into ordered segments with a parser chain. It runs the chain and sorts all
 * matches by start. It then walks them, emitting plain text before each match whose parser asks
 * for splitting, followed by a segment holding the matched content. Matches from parsers that do
 * not split stay inside the surrounding plain text. Any text after the last split match becomes a
 * final plain segment.
 */
package com.mitevan.quizbank.model.richtext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用解析器把富文本切成依次排列的段：普通文字段和匹配段（如图片地址）
 */
public class ParseManager {

    public static class ParsedSegment {

        /**
         * Holds plain text for None segments, and the match content (such as an image address) for
         * match segments.
         */
        public final CharSequence text;
        public final MatchInfo.MatchType type;

        public ParsedSegment(CharSequence text, MatchInfo.MatchType type) {
            this.text = text;
            this.type = type;
        }
    }

    public ArrayList<ParsedSegment> parse(IParser parser, CharSequence text) {
        ArrayList<ParsedSegment> segments = new ArrayList<>();
        // Null text gives an empty list without running the parser; empty text runs the chain and
        // also ends empty.
        if (text == null) return segments;

        // Match offsets refer to the text returned by the chain, so the cuts below use parsed, not
        // the input text.
        CharSequence parsed = parser.parse(text);
        List<MatchInfo> infos = parser.getMatchInfos();
        Collections.sort(infos, new Comparator<MatchInfo>() {
            @Override
            public int compare(MatchInfo a, MatchInfo b) {
                // Subtraction is safe because checkAreaLegitimacy keeps every start at or above 0.
                return a.start - b.start;
            }
        });

        int last = 0;
        // Example: "ab<img=x></img>cd" with one image match [2, 15) gives "ab" as None, the match
        // content as Image, then "cd" as None.
        for (MatchInfo info : infos) {
            if (!info.parser.isNeedSplit()) continue;
            // Skips the empty plain segment when two split matches touch or the text starts with a
            // match.
            if (info.start > last) {
                segments.add(new ParsedSegment(parsed.subSequence(last, info.start), MatchInfo.MatchType.None));
            }
            // The match content replaces the matched span, so the original markup between start
            // and end is dropped.
            segments.add(new ParsedSegment(info.matchStr, info.type));
            last = info.end;
        }
        if (last < parsed.length()) {
            segments.add(new ParsedSegment(parsed.subSequence(last, parsed.length()), MatchInfo.MatchType.None));
        }
        return segments;
    }
}
