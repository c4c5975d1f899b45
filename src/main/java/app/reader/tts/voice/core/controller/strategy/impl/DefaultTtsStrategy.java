/*
 * Maps each paragraph to one narrator text, keeping order in a TreeMap.
 */
package app.reader.tts.voice.core.controller.strategy.impl;

import java.util.Map;
import java.util.TreeMap;

import app.reader.page.model.PageInfo;
import app.reader.tts.voice.core.controller.strategy.TtsStrategy;
import app.reader.tts.voice.core.model.PageData;

/** One voice reads it all: a text a paragraph. */
public class DefaultTtsStrategy implements TtsStrategy {
    @Override
    public Map<Integer, PageData> buildPageData(PageInfo pageInfo) {
        Map<Integer, PageData> pages = new TreeMap<>();
        // Keys run from 0 to n-1, one per paragraph; a null page gives an empty map.
        for (int i = 0; pageInfo != null && i < pageInfo.paragraphs.size(); i++) {
            pages.put(i, new PageData(pageInfo.paragraphs.get(i), PageData.NARRATOR));
        }
        return pages;
    }
}
