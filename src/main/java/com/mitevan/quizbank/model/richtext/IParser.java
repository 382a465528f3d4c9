/*
 * Base class for a chain of rich-text parsers. Each parser wraps the previous one in mParser.
 * Calling parse on the last parser runs the chain from the innermost one outward, and each level
 * clears its own matches first. A subclass adds matches to mMatchInfos after the text comes back
 * from super.parse. getMatchInfos then gathers the whole chain innermost first, and ParseManager
 * reads that list to cut the text. checkAreaLegitimacy keeps matches inside the text and stops any
 * two matches in the chain from overlapping.
 */
package com.mitevan.quizbank.model.richtext;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本解析器的基类。解析器可以串起来：先由前一个解析器处理文本，再找自己的匹配
 */
public abstract class IParser {

    protected final Context mContext;
    /**
     * The previous parser in the chain, or null for the innermost one; it is fixed at
     * construction.
     */
    protected final IParser mParser;
    /** 为 true 时匹配到的部分在 ParseManager 中单独成段 */
    protected boolean mNeedSplit;
    /**
     * Matches found by this parser alone during the latest parse; cleared at the start of each
     * parse.
     */
    protected final List<MatchInfo> mMatchInfos = new ArrayList<>();

    public IParser(Context context, IParser parser) {
        mContext = context;
        mParser = parser;
    }

    /**
     * Clearing before delegating means a reused chain never keeps matches from an earlier text.
     * Subclasses must call this first, then add their own matches.
     */
    public CharSequence parse(CharSequence text) {
        mMatchInfos.clear();
        return mParser == null ? text : mParser.parse(text);
    }

    public boolean isNeedSplit() {
        return mNeedSplit;
    }

    /**
     * 这一串解析器的全部匹配
     */
    public List<MatchInfo> getMatchInfos() {
        // Builds a new list each time, innermost parser's matches first, so callers can sort or
        // change it without touching any parser's state.
        List<MatchInfo> infos = new ArrayList<>();
        if (mParser != null) infos.addAll(mParser.getMatchInfos());
        infos.addAll(mMatchInfos);
        return infos;
    }

    /**
     * 匹配区域须在文本之内，且不与已有的匹配重叠
     */
    protected void checkAreaLegitimacy(CharSequence text, MatchInfo.MatchType type, int start, int end) {
        if (start < 0 || end > text.length() || start > end) {
            throw new IllegalArgumentException(type + " match [" + start + ", " + end + ") is outside the text");
        }
        // Calls getMatchInfos, which copies the whole chain on every check, so the cost grows with
        // the number of matches already found.
        for (MatchInfo info : getMatchInfos()) {
            if (start < info.end && info.start < end) {
                throw new IllegalArgumentException(type + " match [" + start + ", " + end
                        + ") overlaps " + info.type + " match [" + info.start + ", " + info.end + ")");
            }
        }
    }
}
