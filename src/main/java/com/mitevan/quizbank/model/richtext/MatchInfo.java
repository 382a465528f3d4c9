/*
 * Holds one immutable match in the text. It records the parser that found it and the half-open
 * range [start, end) in the parsed text. It also keeps the type, the matched content and an
 * optional extra object.
 */
package com.mitevan.quizbank.model.richtext;

/**
 * 解析器在文本中找到的一处匹配
 */
public class MatchInfo {

    public enum MatchType {
        None, Image
    }

    /**
     * ParseManager asks this parser whether the match becomes its own segment.
     */
    public final IParser parser;
    public final int start;
    public final int end;
    public final MatchType type;
    /** 匹配的内容，如图片地址 */
    public final String matchStr;
    /**
     * An untyped payload for whatever the finding parser needs to pass on; may be null.
     */
    public final Object extra;

    public MatchInfo(IParser parser, int start, int end, MatchType type, String matchStr, Object extra) {
        this.parser = parser;
        this.start = start;
        this.end = end;
        this.type = type;
        this.matchStr = matchStr;
        this.extra = extra;
    }
}
