package unnamed;

/**
 * Wraps a Chapter in a public field. The no-arg constructor leaves item null.
 */
public class ChapterItem {
    public Chapter item;

    public ChapterItem() {

    }

    public ChapterItem(Chapter chapter) {
        item = chapter;
    }
}
