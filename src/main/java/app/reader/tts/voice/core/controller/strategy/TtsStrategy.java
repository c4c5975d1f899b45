/*
 * Splits one page's paragraphs into speech texts, keyed by reading order, each with a role.
 */
package app.reader.tts.voice.core.controller.strategy;

import java.util.Map;

import app.reader.page.model.PageInfo;
import app.reader.tts.voice.core.model.PageData;

/** Cuts a chapter's paragraphs into the texts read aloud, in order. */
public interface TtsStrategy {
    Map<Integer, PageData> buildPageData(PageInfo pageInfo);
}
