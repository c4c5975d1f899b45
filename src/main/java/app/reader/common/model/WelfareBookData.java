/*
 * Plain fields describing a book offered in the welfare header; the class has no behaviour of its
 * own.
 */
package app.reader.common.model;

/**
 * The welfare header's book part: a book offered with its text and command.
 */
public class WelfareBookData {
    public String userText;
    public String userCommand;
    public String userType;
    public String title;
    public String bookId;
    public String coverImage;
}
