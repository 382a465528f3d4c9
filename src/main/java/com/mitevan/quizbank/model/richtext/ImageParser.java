/*
 * Finds image markers in text and records one Image MatchInfo per match, keeping only the text
 * between fixed-length delimiters. The returned text is unchanged apart from what the base parse
 * does.
 */
package com.mitevan.quizbank.model.richtext;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for containing image or not
 */
public class ImageParser extends IParser {

    private final Pattern mPattern;

    public ImageParser(Context context) {
        this(context, null);
    }

    public ImageParser(Context context, IParser parser) {
        super(context, parser);
        // Patterns is initialised with this context before getInstance is called, so the image
        // pattern is read only after setup.
        Patterns.init(mContext);
        mPattern = Patterns.getInstance().mImagePattern;
        mNeedSplit = true;
    }

    @Override
    public CharSequence parse(CharSequence text) {
        // Matching runs on the text returned by the base parse, and that same text is returned.
        CharSequence _text = super.parse(text);
        Matcher matcher = mPattern.matcher(_text);

        while (matcher.find()) {

            MatchInfo.MatchType matchType = MatchInfo.MatchType.Image;
            checkAreaLegitimacy(_text, matchType, matcher.start(), matcher.end());

            String matchStr = matcher.group();
            // Drops the first 5 and last 7 characters: a 20-character match keeps indices 5 to 12.
            // Each match therefore needs at least 12 characters.
            String matchStrCore = matchStr.substring(5, matchStr.length() - 7);

            mMatchInfos.add(new MatchInfo(
                    ImageParser.this,
                    matcher.start(), matcher.end(),
                    matchType,
                    matchStrCore,
                    null
            ));
        }

        return _text;
    }
}
