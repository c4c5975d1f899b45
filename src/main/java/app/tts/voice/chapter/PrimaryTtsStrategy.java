/*
 * Splits each paragraph at curly-quoted speech, tagging quoted runs as dialogue and the text
 * between them as narrator. All pieces are numbered in one sequence across paragraphs.
 */
package app.tts.voice.chapter;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.reader.page.model.PageInfo;
import app.reader.tts.voice.core.controller.strategy.TtsStrategy;
import app.reader.tts.voice.core.model.PageData;

/** Roles read apart (multi-role): what is said in quotes is a text of the dialogue voice, the rest the narrator's. */
public class PrimaryTtsStrategy implements TtsStrategy {
    /**
     * Needs both the opening and the closing curly quote, so an unclosed quote stays in narrator
     * text.
     */
    static final Pattern SPEECH = Pattern.compile("“[^”]*”");

    @Override
    public Map<Integer, PageData> buildPageData(PageInfo pageInfo) {
        Map<Integer, PageData> pages = new TreeMap<>();
        for (int i = 0; pageInfo != null && i < pageInfo.paragraphs.size(); i++) {
            String paragraph = pageInfo.paragraphs.get(i);
            Matcher speech = SPEECH.matcher(paragraph);
            int start = 0;
            while (speech.find()) {
                // Example: He said “Hi” and left gives "He said " (narrator), "“Hi”" (dialogue)
                // and " and left" (narrator), with the quotes kept.
                add(pages, paragraph.substring(start, speech.start()), PageData.NARRATOR);
                add(pages, speech.group(), PageData.DIALOGUE);
                start = speech.end();
            }
            add(pages, paragraph.substring(start), PageData.NARRATOR);
        }
        return pages;
    }

    static void add(Map<Integer, PageData> pages, String text, String role) {
        if (!text.isEmpty()) {
            // Keys come from the map size, so skipped empty pieces leave no gaps.
            pages.put(pages.size(), new PageData(text, role));
        }
    }
}
